package com.sollavio.block

import com.sollavio.SollaVio
import com.sollavio.PicnicConfig
import com.sollavio.PicnicTier
import com.sollavio.PicnicVariants
import com.sollavio.config.PicnicSettings
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.HolderLookup
import net.minecraft.core.NonNullList
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.NbtOps
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket
import net.minecraft.world.Container
import net.minecraft.world.ContainerHelper
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.ContainerData
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity
import net.minecraft.world.level.block.state.BlockState

class PicnicTableBlockEntity(pos: BlockPos, state: BlockState) :
    BaseContainerBlockEntity(SollaVio.PICNIC_TABLE_ENTITY, pos, state) {

    companion object {
        const val SLOT_BREAD = 0
        const val SLOT_SEEKER = 1
        const val SLOT_COUNT = 2
        private const val BREAD_TAG = "Bread"
    }

    /** Falls back to BASIC when the block isn't a picnic table block. */
    val tier: PicnicTier = (state.block as? PicnicTableBlock)?.tier ?: PicnicTier.BASIC

    /** Active slot configuration. */
    var variants: PicnicVariants = PicnicVariants.EMPTY
        set(value) {
            field = value
            setChanged()
        }

    /** Block facing; non-horizontal values fall back to NORTH. */
    var facing: Direction = Direction.NORTH
        set(value) {
            field = if (value.axis.isHorizontal) value else Direction.NORTH
            setChanged()
        }

    /** Game-time of the last reroll. */
    var lastRerollTick: Long = Long.MIN_VALUE

    // Slot 0 holds the fuel ("bread"), slot 1 the Battle Seeker.
    private var items: NonNullList<ItemStack> = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY)

    var spawnCount: Int = PicnicSettings.spawnCap(tier)
        set(value) {
            // Every write, including NBT load and the menu's data slot, is clamped against the
            // tier's current spawn cap.
            field = PicnicConfig.clampCount(value, PicnicSettings.spawnCap(tier))
            setChanged()
        }

    private val dataAccess = object : ContainerData {
        // Index layout is shared with the menu: 0 spawn count, 2 cap, 3 fuel cost, 4 tier wire id;
        // any index past 3 falls through to the tier id.
        override fun get(index: Int): Int = when (index) {
            0 -> spawnCount
            1 -> 0 // unused, always 0
            2 -> PicnicSettings.spawnCap(tier)
            3 -> PicnicSettings.fuelCost(tier)
            else -> tier.wireId
        }

        override fun set(index: Int, value: Int) {
            // Only the spawn count is writable from the menu side; the other slots are derived
            // from tier and settings.
            if (index == 0) spawnCount = value
        }

        // Must match the five indices answered by get, or the menu will sync too few values.
        override fun getCount(): Int = 5
    }

    fun getDataAccess(): ContainerData = dataAccess

    /**
     * Takes the tier's [PicnicSettings.fuelCost] worth of items from the fuel slot. Returns true
     * when the cost is 0 or less or the fuel was taken, false when the slot holds too few.
     */
    fun consumeFuel(): Boolean {
        val cost = PicnicSettings.fuelCost(tier)
        // A zero or negative cost never touches the slot, so an empty fuel slot still passes.
        if (cost <= 0) return true
        val slot = getItem(SLOT_BREAD)
        // All-or-nothing: a partial stack is never drained.
        if (slot.count < cost) return false
        slot.shrink(cost)
        setChanged()
        return true
    }

    // ---- Container ----

    override fun getContainerSize(): Int = SLOT_COUNT

    /**
     * Caps every slot, including the seeker slot, at the tier's bread capacity.
     */
    override fun getMaxStackSize(): Int = tier.group.breadCapacity

    override fun getItems(): NonNullList<ItemStack> = items

    override fun setItems(items: NonNullList<ItemStack>) {
        this.items = items
    }

    // ---- Input gates: the bread slot only takes the configured FUEL item; the Battle-feature
    // slot only takes a Battle Seeker, and only while that feature is enabled. ----

    override fun canPlaceItem(slot: Int, stack: ItemStack): Boolean = when (slot) {
        // Gates hopper and shift-click insertion as well as menu placement.
        SLOT_BREAD -> stack.`is`(PicnicConfig.FUEL_ITEM)
        SLOT_SEEKER -> PicnicSettings.battleSeekerEnabled && SollaVio.isBattleSeeker(stack)
        else -> false
    }

    override fun getDefaultName(): Component =
        Component.translatable("container.cobblemon_picnic.${tier.blockId}")

    override fun createMenu(containerId: Int, inventory: Inventory): AbstractContainerMenu =
        PicnicTableMenu(containerId, inventory, this, dataAccess)

    override fun stillValid(player: Player): Boolean = Container.stillValidBlockEntity(this, player)

    // ---- Persistence ----

    override fun loadAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.loadAdditional(tag, registries)
        // A fresh list is needed so a slot missing from the tag reads as empty instead of keeping
        // the previous contents.
        items = NonNullList.withSize(containerSize, ItemStack.EMPTY)
        ContainerHelper.loadAllItems(tag, items, registries)
        // The count under BREAD_TAG overrides whatever the item list loaded for slot 0; it is
        // clamped to the capacity, and a count of 0 leaves the slot empty.
        if (tag.contains(BREAD_TAG)) {
            val amount = tag.getInt(BREAD_TAG).coerceIn(0, tier.group.breadCapacity)
            items[SLOT_BREAD] = if (amount > 0) ItemStack(PicnicConfig.FUEL_ITEM, amount) else ItemStack.EMPTY
        }
        // Goes through the setter, so the stored value is clamped again against the current cap.
        if (tag.contains("SpawnCount")) spawnCount = tag.getInt("SpawnCount")
        if (tag.contains("Facing")) facing = Direction.from2DDataValue(tag.getInt("Facing"))
        if (tag.contains("Variants")) {
            // A Variants value that fails to decode leaves the current variants unchanged instead
            // of failing the load.
            PicnicVariants.CODEC.parse(NbtOps.INSTANCE, tag.get("Variants"))
                .result().ifPresent { variants = it }
        }
    }

    override fun saveAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(tag, registries)
        // The fuel slot is left out of the item list and stored as a plain count under BREAD_TAG.
        val persisted = NonNullList.withSize(containerSize, ItemStack.EMPTY)
        // Only the seeker is written as an item, so the fuel survives as a bare count and is
        // rebuilt as the configured fuel item on load.
        persisted[SLOT_SEEKER] = items[SLOT_SEEKER]
        ContainerHelper.saveAllItems(tag, persisted, registries)
        tag.putInt(BREAD_TAG, items[SLOT_BREAD].count)
        tag.putInt("SpawnCount", spawnCount)
        tag.putInt("Facing", facing.get2DDataValue())
        PicnicVariants.CODEC.encodeStart(NbtOps.INSTANCE, variants)
            .result().ifPresent { tag.put("Variants", it) }
    }

    /**
     * The client receives the same fields as the save, fuel count included.
     */
    override fun getUpdateTag(registries: HolderLookup.Provider): CompoundTag = saveWithoutMetadata(registries)

    override fun getUpdatePacket(): Packet<ClientGamePacketListener>? = ClientboundBlockEntityDataPacket.create(this)
}
