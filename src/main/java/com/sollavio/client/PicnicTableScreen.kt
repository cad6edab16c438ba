package com.sollavio.client

import com.sollavio.SollaVio
import com.sollavio.Compat
import com.sollavio.block.PicnicTableMenu
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items

/**
 * GUI for the placed picnic table container. Entirely procedural: plain fills and bevels, so there is
 * no texture and it stays crisp at any GUI scale. The count buttons send inventory button clicks to
 * the menu.
 */
class PicnicTableScreen(menu: PicnicTableMenu, playerInventory: Inventory, title: Component) :
    AbstractContainerScreen<PicnicTableMenu>(menu, playerInventory, title) {

    /**
     * Panel size: 176 wide to fit nine 18-pixel slot columns, 204 tall for the counter panel,
     * table slots, inventory and hotbar.
     */
    init {
        imageWidth = 176
        imageHeight = PicnicTableMenu.IMAGE_HEIGHT
    }

    override fun init() {
        super.init()
        titleLabelX = 8
        titleLabelY = 6
        inventoryLabelX = 8
        // Sits just above the first inventory row at y 120.
        inventoryLabelY = 108

        // Button row is vertically centred on the 22-pixel counter box at y 28.
        val cy = topPos + 30
        // Count controls: menu button ids 2, 0, 1, 3 from left to right.
        addRenderableWidget(button("\u00AB", leftPos + 14, cy) { sendButton(2) })
        // The outer buttons (ids 2 and 3) flank the step buttons; the counter box spans x 52 to
        // 124 between them.
        addRenderableWidget(button("\u2212", leftPos + 32, cy) { sendButton(0) })
        addRenderableWidget(button("+", leftPos + 126, cy) { sendButton(1) })
        addRenderableWidget(button("\u00BB", leftPos + 144, cy) { sendButton(3) })
    }

    /** One small square vanilla button with a text label. */
    private fun button(label: String, x: Int, y: Int, onPress: () -> Unit): Button {
        return Button.builder(Component.literal(label)) { onPress() }.bounds(x, y, 18, 18).build()
    }

    private fun sendButton(id: Int) {
        // No-op if the client has no game mode, as on a screen opened without a connected player.
        minecraft?.gameMode?.handleInventoryButtonClick(menu.containerId, id)
    }

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(graphics, mouseX, mouseY, partialTick)
        // Hints draw after the slots and items, so they overlay the empty slot background.
        renderSlotHints(graphics)
        // Tooltips come last so they sit above the hint overlay.
        renderTooltip(graphics, mouseX, mouseY)
    }

    override fun renderBg(graphics: GuiGraphics, partialTick: Float, mouseX: Int, mouseY: Int) {
        val x = leftPos
        val y = topPos

        // Panel: flat fill + crisp bevel so it reads on any GUI scale.
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFFC6C6C6.toInt())
        // -1 is opaque white, used for the highlight edges of the bevel.
        graphics.fill(x, y, x + imageWidth, y + 1, -1)
        graphics.fill(x, y, x + 1, y + imageHeight, -1)
        graphics.fill(x + imageWidth - 1, y, x + imageWidth, y + imageHeight, 0xFF555555.toInt())
        graphics.fill(x, y + imageHeight - 1, x + imageWidth, y + imageHeight, 0xFF555555.toInt())

        // Counter display panel.
        graphics.fill(x + 5, y + PANEL_TOP, x + imageWidth - 5, y + PANEL_BOTTOM, 0xFF3B3B42.toInt())
        graphics.fill(x + 5, y + PANEL_TOP, x + imageWidth - 5, y + PANEL_TOP + 1, 0xFF23232A.toInt())
        graphics.fill(x + 5, y + PANEL_BOTTOM - 1, x + imageWidth - 5, y + PANEL_BOTTOM, 0xFF6E6E78.toInt())

        // Counter value box.
        bevelInset(graphics, x + 52, y + 28, 72, 22)

        // Slots: table slots, then the player inventory rows and the hotbar.
        slot(graphics, x + PicnicTableMenu.BREAD_SLOT_X, y + PicnicTableMenu.SLOT_Y) // fuel (bread)
        // Both table slots sit at y 68, matching the hint positions in renderSlotHints.
        slot(graphics, x + PicnicTableMenu.SEEKER_SLOT_X, y + PicnicTableMenu.SLOT_Y) // seeker
        for (row in 0 until 3) {
            for (col in 0 until 9) {
                // Three rows of nine at 18-pixel pitch, starting 12 pixels below the inventory
                // label.
                slot(graphics, x + 8 + col * 18, y + PicnicTableMenu.INV_Y + row * 18)
            }
        }
        for (col in 0 until 9) {
            // Hotbar is 4 pixels below the last inventory row (120 + 2*18 + 18 = 174, then 178).
            slot(graphics, x + 8 + col * 18, y + PicnicTableMenu.HOTBAR_Y)
        }

    }

    private fun slot(graphics: GuiGraphics, x: Int, y: Int) {
        // The frame extends one pixel past the 16x16 item area on each side; dark top-left and
        // light bottom-right make it look sunken.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B.toInt())
        graphics.fill(x - 1, y - 1, x + 17, y, 0xFF373737.toInt())
        graphics.fill(x - 1, y - 1, x, y + 17, 0xFF373737.toInt())
        graphics.fill(x + 16, y - 1, x + 17, y + 17, -1)
        graphics.fill(x - 1, y + 16, x + 17, y + 17, -1)
    }

    private fun bevelInset(graphics: GuiGraphics, x: Int, y: Int, w: Int, h: Int) {
        graphics.fill(x, y, x + w, y + h, 0xFF2B2B2B.toInt())
        graphics.fill(x, y, x + w, y + 1, 0xFF161616.toInt())
        graphics.fill(x, y, x + 1, y + h, 0xFF161616.toInt())
        graphics.fill(x + w - 1, y, x + w, y + h, 0xFF6E6E6E.toInt())
        graphics.fill(x, y + h - 1, x + w, y + h, 0xFF6E6E6E.toInt())
    }

    override fun renderLabels(graphics: GuiGraphics, mouseX: Int, mouseY: Int) {
        super.renderLabels(graphics, mouseX, mouseY)

        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_picnic.count"), imageWidth / 2, 19, 0xE8E8F0)
        // Drawn at y 34, inside the counter box that spans y 28 to 50.
        graphics.drawCenteredString(font, Component.literal("${menu.spawnCount}  /  ${menu.maxCount}"), imageWidth / 2, 34, 0xFFFFFF)

        // Slot captions; the seeker one is dimmed while that slot can't be used.
        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_picnic.fuel_hint"), 70, LABEL_Y, 0xE8E8F0)
        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_picnic.seeker_hint"),
            106, LABEL_Y, if (menu.seekerSlotUsable) 0xE8E8F0 else 0x7A7A84)

        // Zero or negative cost shows the free label rather than a cost of zero.
        val costLabel = if (menu.fuelCost <= 0) Component.translatable("gui.cobblemon_picnic.fuel_free")
            else Component.translatable("gui.cobblemon_picnic.fuel_cost", menu.fuelCost)
        graphics.drawCenteredString(font, costLabel, imageWidth / 2, COST_Y, 0xE8E8F0)
    }

    /** Draws a ghost item in each table slot that is still empty, showing what belongs there. */
    private fun renderSlotHints(graphics: GuiGraphics) {
        hint(graphics, 0, PicnicTableMenu.BREAD_SLOT_X, ItemStack(Items.BREAD))
        if (menu.seekerSlotUsable) {
            // No ghost is shown while the seeker slot is unusable, matching the dimmed caption.
            hint(graphics, 1, PicnicTableMenu.SEEKER_SLOT_X, seekerStack())
        }
    }

    private fun hint(graphics: GuiGraphics, slot: Int, slotX: Int, ghost: ItemStack) {
        // Slot indices 0 and 1 are the fuel and seeker slots; a filled slot or empty ghost gets no
        // hint.
        if (menu.getSlot(slot).hasItem() || ghost.isEmpty) return
        val gx = leftPos + slotX
        val gy = topPos + PicnicTableMenu.SLOT_Y
        graphics.renderItem(ghost, gx, gy)
        // Darken the ghost item so it reads as a hint, not a real stack.
        graphics.pose().pushPose()
        // Lifts the fill above the rendered item so the dark overlay covers it instead of drawing
        // beneath.
        graphics.pose().translate(0.0, 0.0, 250.0)
        graphics.fill(gx, gy, gx + 16, gy + 16, 0xAA2B2B2B.toInt())
        graphics.pose().popPose()
    }

    /**
     * The seeker hint shows the same item the slot accepts: the Lumymon battle seeker when
     * [Compat.hidesBattleSeeker] is set and that item is registered, otherwise ours.
     */
    private fun seekerStack(): ItemStack {
        if (Compat.hidesBattleSeeker) {
            val theirs = BuiltInRegistries.ITEM
                .getOptional(SollaVio.LUMYMON_BATTLE_SEEKER_ID)
            // Falls back to our own seeker item when the other item is not registered.
            if (theirs.isPresent) return ItemStack(theirs.get())
        }
        return ItemStack(SollaVio.BATTLE_SEEKER_ITEM)
    }

    private companion object {
        const val PANEL_TOP = 16
        const val PANEL_BOTTOM = 102
        const val LABEL_Y = 56
        const val COST_Y = 90
    }
}
