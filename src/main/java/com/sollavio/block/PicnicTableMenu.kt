package com.sollavio.block

import com.sollavio.SollaVio
import com.sollavio.PicnicConfig
import com.sollavio.PicnicTier
import com.sollavio.PicnicTierGroup
import com.sollavio.battle.RctTrainerSpawner
import com.sollavio.config.PicnicSettings
import com.sollavio.network.ClientSettings

import net.minecraft.world.Container
import net.minecraft.world.SimpleContainer
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.ContainerData
import net.minecraft.world.inventory.SimpleContainerData
import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack

/**
 * Container menu while a player has the picnic table open: a slot for the picnic fuel item
 * ([PicnicConfig.FUEL_ITEM]), a Battle Seeker slot beside it, plus the player's inventory and hotbar.
 * The bread slot holds up to the current tier group's [PicnicTierGroup.breadCapacity]; the seeker
 * slot only accepts input at picnic [PicnicTierGroup.EXPERT], with the feature enabled and the
 * trainer library available.
 *
 * The five [ContainerData] entries are: [0] spawn count, [1] min, [2] max, [3] fuel cost,
 * [4] the picnic tier's wire id.
 */
class PicnicTableMenu(
    containerId: Int,
    playerInventory: Inventory,
    private val container: Container,
    private val data: ContainerData,
) : AbstractContainerMenu(SollaVio.PICNIC_MENU, containerId) {

    /** Whether this menu runs on the client; decides which settings source the seeker gate reads. */
    private val onClient: Boolean = playerInventory.player.level().isClientSide

    init {
        // Slots 0 and 1 are hard-wired below, so a smaller container would fail later at slot
        // access; checking here fails at open time instead.
        checkContainerSize(container, PicnicTableBlockEntity.SLOT_COUNT)
        container.startOpen(playerInventory.player)

        // Bread slot capacity follows the current tier group's bread capacity.
        addSlot(object : Slot(container, PicnicTableBlockEntity.SLOT_BREAD, BREAD_SLOT_X, SLOT_Y) {
            override fun mayPlace(stack: ItemStack): Boolean = stack.`is`(PicnicConfig.FUEL_ITEM)
            // Read on every call rather than cached, so a tier change synced through the data
            // slots changes the cap without reopening the screen.
            override fun getMaxStackSize(): Int = breadCapacity
            override fun getMaxStackSize(stack: ItemStack): Int = breadCapacity
        })
        addSlot(object : Slot(container, PicnicTableBlockEntity.SLOT_SEEKER, SEEKER_SLOT_X, SLOT_Y) {
            // Only new placements are gated; an item already in the slot stays there and can still
            // be taken out after the gate closes.
            override fun mayPlace(stack: ItemStack): Boolean =
                seekerSlotUsable && SollaVio.isBattleSeeker(stack)
        })

        // Player inventory (3 rows × 9), Y=120. Slot indices the menu exposes: 0..1 fuel + seeker,
        // 2..28 main bag, 29..37 hotbar.
        for (row in 0 until 3) {
            for (col in 0 until 9) {
                // Inventory index col + row * 9 + 9 skips the hotbar (0..8). For example, row 2,
                // col 8 is index 35 at x 152, y 156.
                addSlot(Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, INV_Y + row * 18))
            }
        }
        // Hotbar, Y=178.
        for (col in 0 until 9) addSlot(Slot(playerInventory, col, 8 + col * 18, HOTBAR_Y))

        // Sync of the ContainerData (spawn count, bounds, fuel cost, tier wire id).
        addDataSlots(data)
    }

    /** Constructor backed by a fresh two-slot container and a five-entry data store. */
    constructor(containerId: Int, playerInventory: Inventory) :
        this(containerId, playerInventory, SimpleContainer(PicnicTableBlockEntity.SLOT_COUNT), SimpleContainerData(5))

    /** Current spawn count as set by the player. */
    val spawnCount: Int get() = data.get(0)

    /** Minimum spawn count. */
    val minCount: Int get() = data.get(1)

    /** Maximum spawn count at the table's current tier. */
    val maxCount: Int get() = data.get(2)

    /** Current fuel cost. */
    val fuelCost: Int get() = data.get(3)

    /** Current picnic tier (synced via ContainerData). */
    val tier: PicnicTier get() = PicnicTier.fromWireId(data.get(4))

    /** Current bread-slot capacity: the current tier group's [PicnicTierGroup.breadCapacity]. */
    val breadCapacity: Int get() = tier.group.breadCapacity

    /**
     * Whether the Battle Seeker slot should accept input right now: picnic [PicnicTierGroup.EXPERT],
     * the feature enabled, and the trainer library installed ([RctTrainerSpawner.isAvailable]).
     * Read per call so a config/tier change takes effect without reopening the GUI.
     */
    val seekerSlotUsable: Boolean
        get() = seekerEnabled() && tier.unlocks(PicnicTierGroup.EXPERT) &&
            RctTrainerSpawner.isAvailable()

    /** The feature gate comes from the synced client settings on the client and from the server
     *  settings on the server. */
    private fun seekerEnabled(): Boolean =
        if (onClient) ClientSettings.current.battleSeekerEnabled else PicnicSettings.battleSeekerEnabled

    /**
     * Ids 0/1 nudge the spawn count down/up by one, 2/3 jump to minCount/maxCount. All re-clamp to
     * [minCount]..[maxCount].
     */
    override fun clickMenuButton(player: Player, id: Int): Boolean {
        // Returning false for unknown ids leaves the data untouched and tells the caller that the
        // click was not handled.
        val next = when (id) {
            0 -> spawnCount - 1          // Down 1
            1 -> spawnCount + 1          // Up 1
            2 -> minCount                // Spin to min
            3 -> maxCount                // Spin to max
            else -> return false
        }
        // Clamping last also repairs a count that a tier change left outside a narrowed range. If
        // minCount were above maxCount, coerceIn would throw.
        data.set(0, next.coerceIn(minCount, maxCount))
        return true
    }

    /** Shift-click: container slots move to the player's inventory; inventory items go to the fuel
     *  slot if bread, else to the seeker slot if a usable seeker item, else nowhere. */
    override fun quickMoveStack(player: Player, index: Int): ItemStack {
        val slot = slots[index]
        if (!slot.hasItem()) return ItemStack.EMPTY
        val source = slot.item
        val copy = source.copy()
        // The first two menu slots belong to the table container; everything from here up to
        // slots.size is the player's inventory and hotbar.
        val containerEnd = PicnicTableBlockEntity.SLOT_COUNT
        val invEnd = slots.size
        when {
            index < containerEnd -> {
                // Container → player inventory.
                if (!moveItemStackTo(source, containerEnd, invEnd, true)) return ItemStack.EMPTY
            }

            // Player inventory → fuel slot (if bread) else seeker slot (if a usable seeker item),
            // else nothing.
            source.`is`(PicnicConfig.FUEL_ITEM) -> if (!moveItemStackTo(source, 0, 1, false)) return ItemStack.EMPTY
            // The same gate as the seeker slot's mayPlace, so a shift-click cannot bypass the tier
            // or feature check.
            seekerSlotUsable && SollaVio.isBattleSeeker(source) ->
                if (!moveItemStackTo(source, 1, 2, false)) return ItemStack.EMPTY

            else -> return ItemStack.EMPTY
        }
        // An emptied source slot is cleared explicitly; a partial move marks the slot changed so
        // the remainder syncs.
        if (source.isEmpty) slot.setByPlayer(ItemStack.EMPTY) else slot.setChanged()
        // Returning EMPTY when nothing moved stops the shift-click loop in the caller from
        // repeating endlessly.
        if (source.count == copy.count) return ItemStack.EMPTY
        slot.onTake(player, source)
        return copy
    }

    /** Keep open while the container reports still-valid. */
    override fun stillValid(player: Player): Boolean = container.stillValid(player)

    /** On the server, split an overstacked carried item back into the player's inventory when the
     *  screen closes. */
    override fun removed(player: Player) {
        val carried = carried
        // The bread slot can hold more than an item's normal stack size, so the carried stack may
        // be overstacked. Splitting it into maxStackSize pieces keeps every inventory stack legal.
        // For example, 100 bread at max 64 returns as 64 + 36.
        if (!onClient && carried.count > carried.maxStackSize) {
            // The carried slot is cleared before splitting so the stack is never both carried and
            // placed back in the inventory.
            setCarried(ItemStack.EMPTY)
            while (!carried.isEmpty) {
                player.inventory.placeItemBackInInventory(carried.split(carried.maxStackSize))
            }
        }
        // This runs after the split, so the base handling sees an empty carried stack instead of
        // dropping the oversized one.
        super.removed(player)
        container.stopOpen(player)
    }

    companion object {

        /** Bread-slot X position. Y is [SLOT_Y] for both slots. */
        const val BREAD_SLOT_X = 62

        /** Battle-Seeker-slot X position, beside the bread slot. */
        const val SEEKER_SLOT_X = 98

        /** Shared Y for both picnic-input slots. */
        const val SLOT_Y = 68

        /** Y for the player's main inventory (3 rows × 9). */
        const val INV_Y = 120

        /** Y for the player's hotbar. */
        const val HOTBAR_Y = 178

        /** Total GUI height the table screen draws (title bar → bottom of hotbar). */
        const val IMAGE_HEIGHT = 204
    }
}
