// Stand-in host (console verbs for player actions on blocks, menus and screens, saving the world).
package host

import com.google.gson.JsonParser
import host.Host.Verb
import com.mojang.serialization.JsonOps
import dev.architectury.event.events.common.InteractionEvent
import dev.architectury.registry.menu.MenuRegistry
import dev.architectury.registry.registries.DeferredRegister
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.ItemInteractionResult
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.Property
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import java.io.File

private fun rl(id: String) = ResourceLocation.parse(id)

/** Puts [count] of item [id] in the inventory; [data] is `component=json` (a registered data component). */
fun Host.give(id: String, count: Int = 1, data: String? = null) {
    val item = BuiltInRegistries.ITEM.get(rl(id)) ?: error("no item $id")
    val stack = ItemStack(item, count)
    data?.let {
        @Suppress("UNCHECKED_CAST")
        val type = DeferredRegister.getRegistry(Registries.DATA_COMPONENT_TYPE).get(rl(it.substringBefore('='))) as? DataComponentType<Any>
            ?: error("no data component ${it.substringBefore('=')}")
        stack.set(type, type.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(it.substringAfter('='))).getOrThrow())
    }
    if (!player.inventory.add(stack)) player.drop(stack, false)
}

fun Host.select(slot: Int) {
    require(slot in 0..8) { "hotbar slot is 0-8" }
    player.inventory.selected = slot
    minecraft?.player?.inventory?.selected = slot
}

var Host.sneaking: Boolean
    get() = player.isShiftKeyDown
    set(value) { player.isShiftKeyDown = value; minecraft?.player?.isShiftKeyDown = value }

fun Host.look(yaw: Float, pitch: Float) {
    for (p in listOfNotNull<Player>(player, minecraft?.player)) p.moveTo(p.x, p.y, p.z, yaw, pitch)
}

/** Right-click on [pos]'s [face] with the main hand, the way the game runs it. */
fun Host.rightClick(pos: BlockPos, face: Direction = Direction.UP) {
    val hand = InteractionHand.MAIN_HAND
    if (InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, hand, pos, face).isInterrupted) return syncMenu()
    val stack = player.getItemInHand(hand)
    val state = level.getBlockState(pos)
    val hit = BlockHitResult(Vec3(pos.x + 0.5 + face.stepX * 0.5, pos.y + 0.5 + face.stepY * 0.5, pos.z + 0.5 + face.stepZ * 0.5), face, pos)
    if (!(player.isShiftKeyDown && !stack.isEmpty)) {
        val r = state.block.useItemOn(stack, state, level, pos, player, hand, hit)
        // Unlike the game's server-side use, which goes on to the held item's own use when the
        // block does not consume the action, this path stops at any block result other than
        // passing on: SKIP_DEFAULT_BLOCK_INTERACTION or FAIL from useItemOn, and FAIL from
        // useWithoutItem, return here without reaching the item.
        if (r != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) return syncMenu()
        if (state.useWithoutItem(level, player, hit) != InteractionResult.PASS) return syncMenu()
    }
    // Only block items act on the block here, while the game calls every held item's useOn at this
    // point, so any other held item does nothing.
    val item = stack.item as? BlockItem ?: return
    val target = if (state.canBeReplaced()) pos else pos.relative(face)
    val ctx = BlockPlaceContext(level, player, target)
    if (!level.getBlockState(target).canBeReplaced(ctx)) return
    val placing = item.block.getStateForPlacement(ctx) ?: return
    if (!level.setBlock(target, placing, Block.UPDATE_ALL)) return
    item.block.setPlacedBy(level, target, level.getBlockState(target), player, stack)
    if (!player.hasInfiniteMaterials()) stack.shrink(1)
}

/** Left-click on [pos]: the event on the client side, then on the server side; breaks the block unless interrupted. */
fun Host.leftClick(pos: BlockPos, face: Direction = Direction.UP) {
    val hand = InteractionHand.MAIN_HAND
    minecraft?.player?.let { if (InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(it, hand, pos, face).isInterrupted) return }
    if (InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(player, hand, pos, face).isInterrupted) return
    // The game breaks a block through the player's game mode, which runs the block's destroy hooks
    // and drops its loot; this removes the block through Level.removeBlock, without those steps.
    level.removeBlock(pos, false)
}

/** A block's state and its block entity's saved data, as text. */
fun Host.show(pos: BlockPos): String {
    val state = level.getBlockState(pos)
    val be = level.getBlockEntity(pos)
    return "${pos.x} ${pos.y} ${pos.z} ${BuiltInRegistries.BLOCK.getKey(state.block)} $state" +
        (be?.let { " ${it.javaClass.simpleName}${it.saveWithoutMetadata(level.registryAccess())}" } ?: "")
}

/** Sets [pos] to block [id] with `name=value` [props]. */
fun Host.setblock(pos: BlockPos, id: String, vararg props: String) {
    val block = BuiltInRegistries.BLOCK.get(rl(id)) ?: error("no block $id")
    var state = block.defaultBlockState()
    for (p in props) {
        val property = block.stateDefinition.getProperty(p.substringBefore('=')) ?: error("no property ${p.substringBefore('=')}")
        state = withValue(state, property, p.substringAfter('='))
    }
    level.setBlock(pos, state, Block.UPDATE_ALL)
}

private fun <T : Comparable<T>> withValue(state: BlockState, property: Property<T>, value: String): BlockState =
    state.setValue(property, property.getValue(value).orElseThrow { IllegalArgumentException("bad value $value for $property") })

/** The client's side of a menu the server opened: client menu from the menu type, screen from the screen factory. */
private fun Host.openClient(server: AbstractContainerMenu, title: Component) {
    val mc = minecraft ?: return
    val local = mc.player ?: return
    val menu = server.type.create(server.containerId, local.inventory)
    local.containerMenu = menu
    val factory = MenuRegistry.SCREEN_FACTORIES[menu.type] ?: (loader as? NeoForgeLoader)?.screens?.screens?.get(menu.type)
    syncMenu()
    @Suppress("UNCHECKED_CAST")
    val screen = when (factory) {
        is MenuRegistry.ScreenFactory<*, *> -> (factory as MenuRegistry.ScreenFactory<AbstractContainerMenu, Screen>).create(menu, local.inventory, title)
        is net.neoforged.neoforge.client.event.RegisterMenuScreensEvent.ScreenConstructor<*, *> ->
            (factory as net.neoforged.neoforge.client.event.RegisterMenuScreensEvent.ScreenConstructor<AbstractContainerMenu, Screen>).create(menu, local.inventory, title)
        else -> null
    }
    mc.setScreen(screen)
}

/** Copies the server menu's data slots, slots and carried stack to the client menu. */
fun Host.syncMenu() {
    val s = player.containerMenu ?: return
    val c = minecraft?.player?.containerMenu?.takeIf { it.containerId == s.containerId } ?: return
    s.dataSlots.zip(c.dataSlots).forEach { (a, b) -> repeat(minOf(a.count, b.count)) { b.set(it, a.get(it)) } }
    s.slots.zip(c.slots).forEach { (a, b) -> b.container.setItem(b.containerSlot, a.item.copy()) }
    c.carried = s.carried.copy()
}

/** Left-click at gui position ([x], [y]) on the open screen: a button, else a slot (pick up / put down). */
fun Host.clickScreen(x: Int, y: Int) {
    val screen = minecraft?.screen ?: error("no screen open")
    if (!screen.mouseClicked(x.toDouble(), y.toDouble(), 0) && screen is AbstractContainerScreen<*>) {
        val (left, top) = listOf("leftPos", "topPos").map { f -> AbstractContainerScreen::class.java.getDeclaredField(f).also { it.isAccessible = true }.getInt(screen) }
        val index = screen.menu.slots.indexOfFirst { x - left in it.x until it.x + 16 && y - top in it.y until it.y + 16 }
        if (index >= 0) server.execute { player.containerMenu?.let { pickup(it, index) } }
    }
    server.runQueuedTasks()
    syncMenu()
}

private fun Host.pickup(menu: AbstractContainerMenu, index: Int) {
    val slot = menu.getSlot(index)
    val carried = menu.carried
    val held = slot.item
    when {
        // No mayPickup check is made here, unlike the game's slot click, which leaves a slot the
        // player may not take from untouched.
        carried.isEmpty -> if (!held.isEmpty) { menu.carried = held.copy(); slot.setByPlayer(ItemStack.EMPTY); slot.onTake(player, menu.carried) }
        // Where the slot refuses the carried stack, the game still merges a matching slot item
        // into the carried stack, as when taking from a result slot; here the click does nothing.
        !slot.mayPlace(carried) -> return
        held.isEmpty -> slot.setByPlayer(carried.split(slot.getMaxStackSize(carried)))
        ItemStack.isSameItemSameComponents(held, carried) -> {
            val add = minOf(carried.count, slot.getMaxStackSize(carried) - held.count).coerceAtLeast(0)
            held.grow(add); carried.shrink(add); slot.setChanged()
        }
        carried.count <= slot.getMaxStackSize(carried) -> { slot.setByPlayer(carried); menu.carried = held }
    }
    if (menu.carried.isEmpty) menu.carried = ItemStack.EMPTY
}

/** Shift-click menu slot [index] on the server, repeated while it moves the same item. */
fun Host.shiftClick(index: Int) {
    val menu = player.containerMenu ?: error("no menu open")
    var moved = menu.quickMoveStack(player, index)
    while (!moved.isEmpty && menu.getSlot(index).item.item == moved.item) moved = menu.quickMoveStack(player, index)
    syncMenu()
}

fun Host.closeScreen() {
    minecraft?.let { it.player?.closeContainer(); it.setScreen(null) }
    player.closeContainer()
}

/** Renders the open screen into a PNG at [file]. */
fun Host.saveScreen(file: File) {
    val screen = mc.screen ?: error("no screen open")
    savePng(file) { screen.render(it, -1, -1, 0f) }
}

/** Saves every block entity of every level and loads it back as a new block entity; returns how many. */
fun Host.reloadBlockEntities(): Int {
    closeScreen()
    return server.allLevels.sumOf { world ->
        world.blockEntities().map { it.blockPos to it.saveWithFullMetadata(world.registryAccess()) }.onEach { (pos, tag) ->
            world.removeBlockEntity(pos)
            BlockEntity.loadStatic(pos, world.getBlockState(pos), tag, world.registryAccess())?.let(world::setBlockEntity)
        }.size
    }
}

fun Host.installTableVerbs() {
    player.onOpenMenu = java.util.function.BiConsumer { menu, title -> openClient(menu, title) }
    verbs["give"] = Verb("give <item id> [count] [component=json]  put items in the inventory") { a ->
        give(a[0], a.getOrNull(1)?.toInt() ?: 1, a.getOrNull(2))
        out.println("gave ${a.getOrNull(1) ?: 1} ${a[0]}; hotbar: " + (0..8).filter { !player.inventory.getItem(it).isEmpty }.joinToString { "$it=${player.inventory.getItem(it)}" })
    }
    verbs["select"] = Verb("select <0-8>  select a hotbar slot") { a -> select(a[0].toInt()); out.println("holding ${player.getItemInHand(InteractionHand.MAIN_HAND)}") }
    verbs["sneak"] = Verb("sneak [on|off]  sneak or stand") { a -> sneaking = a.firstOrNull() != "off"; out.println("sneaking $sneaking") }
    verbs["look"] = Verb("look <yaw> [pitch]  set the look direction (yaw 0 south, 90 west, 180 north, 270 east)") { a ->
        look(a[0].toFloat(), a.getOrNull(1)?.toFloat() ?: 0f); out.println("facing ${player.direction.getName()}")
    }
    verbs["use"] = Verb("use <x y z> [face]  right-click a block (face: up, down, north, ...)") { a ->
        val menu = player.containerMenu
        rightClick(blockPos(a), a.getOrNull(3)?.let { Direction.valueOf(it.uppercase()) } ?: Direction.UP)
        if (player.containerMenu !== menu) printMenu()
    }
    verbs["hit"] = Verb("hit <x y z>  left-click a block; prints the items it dropped") { a ->
        val before = level.entities.toSet()
        leftClick(blockPos(a))
        out.println("now ${show(blockPos(a))}; dropped: " + level.entities.filter { it !in before && it is ItemEntity }.joinToString { "${(it as ItemEntity).item}" }.ifEmpty { "nothing" })
    }
    verbs["creative"] = Verb("creative [on|off]  infinite materials (items are not used up)") { a -> player.infiniteMaterials = a.firstOrNull() != "off"; out.println("infinite materials ${player.infiniteMaterials}") }
    verbs["show"] = Verb("show <x y z>  a block's state and block entity data") { a -> out.println(show(blockPos(a))) }
    verbs["setblock"] = Verb("setblock <x y z> <block id> [prop=value...]  set a block") { a -> setblock(blockPos(a), a[3], *a.drop(4).toTypedArray()); out.println(show(blockPos(a))) }
    verbs["click"] = Verb("click <x> <y>  click the open screen at a gui position") { a -> clickScreen(a[0].toInt(), a[1].toInt()); printMenu() }
    verbs["shiftclick"] = Verb("shiftclick <slot>  shift-click a slot of the open menu") { a -> shiftClick(a[0].toInt()); printMenu() }
    verbs["close"] = Verb("close  close the open screen") { closeScreen(); out.println("closed") }
    verbs["screenshot"] = Verb("screenshot <file.png>  save the open screen as a PNG") { a -> saveScreen(File(a[0])); out.println("saved ${a[0]}") }
    verbs["reload"] = Verb("reload  save and reload the world's block entities") { out.println("reloaded ${reloadBlockEntities()} block entities") }
}

private fun Host.printMenu() {
    val menu = player.containerMenu ?: return out.println("no menu open")
    out.println("menu ${menu.containerId}: data ${menu.dataSlots.flatMap { d -> (0 until d.count).map(d::get) }}, slots " +
        menu.slots.withIndex().filter { it.value.hasItem() }.joinToString { "${it.index}=${it.value.item}" } + ", carried ${menu.carried}")
}
