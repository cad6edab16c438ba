// Stand-in host (console verbs for the config screen, tooltips and render passes).
package host

import com.mojang.blaze3d.vertex.PoseStack
import com.terraformersmc.modmenu.api.ModMenuApi
import dev.architectury.registry.client.level.entity.EntityRendererRegistry
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry
import dev.architectury.registry.registries.DeferredRegister
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry
import me.shedaniel.clothconfig2.gui.ClothConfigScreen
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.renderer.LevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.block.BlockRenderDispatcher
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemDisplayContext
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.block.entity.BlockEntity
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import org.joml.Vector3f
import java.util.Locale

/** The mod list, the screen the config screen is opened from and returns to. */
class ModListScreen : Screen(Component.literal("Mods"))

/** Opens the mod's config screen from the mod list: Mod Menu's factory on Fabric, the config-screen extension point on NeoForge. */
fun Host.openConfigScreen(): ClothConfigScreen {
    val list = ModListScreen().also(mc::setScreen)
    val screen = when (val l = loader) {
        is FabricLoader -> (l.modMenu.firstOrNull() as? ModMenuApi ?: error("no modmenu entrypoint")).modConfigScreenFactory.create(list)
        is NeoForgeLoader -> l.container.getCustomExtension(IConfigScreenFactory::class.java)
            .orElseThrow { IllegalStateException("no config screen extension") }.createScreen(l.container, list)
        else -> error("unknown loader")
    }
    mc.setScreen(screen)
    return screen as ClothConfigScreen
}

val Host.configScreen: ClothConfigScreen get() = mc.screen as? ClothConfigScreen ?: error("the config screen is not open (config open)")

private fun entryLine(n: Int, e: AbstractConfigListEntry<*>): String {
    val label = e.fieldName.string
    if (e.value == null) return "  - $label" + ((e.fieldName as? MutableComponent)?.styles?.takeIf { it.isNotEmpty() }?.joinToString(",", " (", ")") { it.name.lowercase() } ?: "")
    return "  $n. $label = ${e.value} (default ${e.defaultValue})" + (e.error.map { " error: ${it.string}" }.orElse(""))
}

fun Host.configLines(): List<String> = buildList {
    add(configScreen.title.string)
    var n = 0
    for (c in configScreen.categories) {
        add("[${c.name.string}]")
        c.entries.forEach { add(entryLine(++n, it)) }
    }
}

/** Changes one entry of the open screen, found by number or label: `3 false`, `Wash friendship 12`. */
fun Host.setConfig(args: List<String>): String {
    require(args.size >= 2) { "config set <n|label> <value>" }
    val entries = configScreen.categories.flatMap { it.entries }
    val key = args.dropLast(1).joinToString(" ")
    val i = key.toIntOrNull()?.minus(1) ?: entries.indexOfFirst { it.fieldName.string.equals(key, true) }
        .takeIf { it >= 0 } ?: entries.indexOfFirst { it.fieldName.string.startsWith(key, true) }
    @Suppress("UNCHECKED_CAST")
    val e = entries.getOrNull(i)?.takeIf { it.value != null } as? AbstractConfigListEntry<Any> ?: error("no entry $key")
    val raw = args.last()
    e.value = when (e.value) {
        is Boolean -> raw.toBooleanStrict()
        is Int -> raw.toInt()
        is Double -> raw.toDouble()
        else -> raw
    }
    return entryLine(i + 1, e)
}

/** The held item's tooltip as the client shows it: its name, then what the item adds, with Shift held or not. */
fun Host.tooltip(shift: Boolean): List<String> {
    val stack = player.inventory.getSelected()
    if (stack.isEmpty) return listOf("empty hand")
    val lines = mutableListOf<Component>(stack.item.description)
    // Shift is a flag set here around the call, unlike the game, where Screen.hasShiftDown reads
    // the key state from the window, so the tooltip sees Shift held only for the length of this
    // call.
    Screen.setShiftDown(shift)
    try {
        stack.item.appendHoverText(stack, object : Item.TooltipContext {}, lines, object : TooltipFlag {})
    } finally {
        Screen.setShiftDown(false)
    }
    return lines.map { it.string }
}

private fun describe(d: BlockRenderDispatcher.Drawn): String {
    val state = d.state
    val props = state.toString().substringAfter('[', "").removeSuffix("]").split(',')
        .filter { it.isNotEmpty() && !it.endsWith("=false") }.joinToString(",") { it.removeSuffix("=true") }
    val centre = d.pose.transformPosition(Vector3f(0.5f, 0.5f, 0.5f))
    val scale = d.pose.getScale(Vector3f()).x.let { if (Math.abs(it - 1f) < 1e-4f) 1f else it }
    val yaw = Math.floorMod(Math.round(Math.toDegrees(Math.atan2(d.pose.m02().toDouble(), d.pose.m00().toDouble()))).toInt(), 360)
    fun f(v: Float) = if (scale == 1f) Math.floor(v + 1e-4).toInt().toString() else String.format(Locale.ROOT, "%.2f", v)
    return "  ${BuiltInRegistries.BLOCK.getKey(state.block).path}${if (props.isEmpty()) "" else "[$props]"} at ${f(centre.x)},${f(centre.y)},${f(centre.z)}" +
        (if (yaw != 0) " turned " + (if (yaw % 90 == 0) listOf("south", "west", "north", "east")[yaw / 90] else "$yaw") else "") + (if (scale != 1f) String.format(Locale.ROOT, " scale %.2f", scale) else "") + " light ${Integer.toHexString(d.light)}"
}

/**
 * One render pass: the registered block-entity renderers for block entities within [radius] of the player (posed at
 * their world position), entity renderers for entities near the player, and on NeoForge the held item's client extension.
 */
fun Host.renderPass(itemLight: Int = LevelRenderer.getLightColor(level, player.blockPosition()), radius: Int = 16): List<String> = buildList {
    val dispatcher = mc.blockRenderer
    val buffers = object : MultiBufferSource {}
    val neo = loader as? NeoForgeLoader
    fun drawn(what: String, draw: () -> Unit) {
        dispatcher.drawn.clear()
        draw()
        add("$what: ${dispatcher.drawn.size} draws")
        dispatcher.drawn.forEach { add(describe(it)) }
    }
    for (be in level.blockEntities().filter { it.blockPos.distSqr(player.blockPosition()) < radius * radius }) {
        @Suppress("UNCHECKED_CAST")
        val provider = (BlockEntityRendererRegistry.RENDERERS[be.type] ?: neo?.renderers?.blockEntityRenderers?.get(be.type))
            as? BlockEntityRendererProvider<BlockEntity> ?: continue
        drawn("${DeferredRegister.getRegistry(Registries.BLOCK_ENTITY_TYPE).getKey(be.type)} at ${be.blockPos.x},${be.blockPos.y},${be.blockPos.z}") {
            val pose = PoseStack()
            pose.translate(be.blockPos.x.toDouble(), be.blockPos.y.toDouble(), be.blockPos.z.toDouble())
            // A new renderer is built from its provider for each block entity on each pass, unlike
            // the game, which creates one renderer per type when resources reload and reuses it,
            // so a renderer that keeps state between frames starts fresh here every time.
            provider.create(BlockEntityRendererProvider.Context(dispatcher))
                .render(be, 0f, pose, buffers, LevelRenderer.getLightColor(level, be.blockPos), OverlayTexture.NO_OVERLAY)
        }
    }
    for (e in level.entities.filter { it.distanceToSqr(player) < radius * radius }) {
        @Suppress("UNCHECKED_CAST")
        val provider = (EntityRendererRegistry.RENDERERS.entries.firstOrNull { it.key.get() == e.type }?.value
            ?: neo?.renderers?.entityRenderers?.get(e.type)) as? EntityRendererProvider<Entity> ?: continue
        drawn("entity ${DeferredRegister.getRegistry(Registries.ENTITY_TYPE).getKey(e.type)} at ${e.blockPosition().x},${e.blockPosition().y},${e.blockPosition().z}") {
            val pose = PoseStack()
            pose.translate(e.x, e.y, e.z)
            provider.create(EntityRendererProvider.Context()).render(e, e.yRot, 0f, pose, buffers, LevelRenderer.getLightColor(level, e.blockPosition()))
        }
    }
    val held = player.inventory.getSelected()
    val ext = if (held.isEmpty) null else neo?.extensions?.itemExtensions?.get(held.item)
    if (ext != null) drawn("held ${BuiltInRegistries.ITEM.getKey(held.item)} (light ${Integer.toHexString(itemLight)})") {
        ext.customRenderer.renderByItem(held, ItemDisplayContext.NONE, PoseStack(), buffers, itemLight, OverlayTexture.NO_OVERLAY)
    }
    if (isEmpty()) add("nothing to render")
}

fun Host.installClientVerbs() {
    verbs["config"] = Host.Verb("config [open|list|set <n|label> <value>|save|close]  the mod's config screen, opened from the mod list") { args ->
        when (args.firstOrNull() ?: "open") {
            "open" -> { openConfigScreen(); configLines().forEach(out::println) }
            "list" -> configLines().forEach(out::println)
            "set" -> out.println(setConfig(args.drop(1)))
            "save" -> out.println(if (configScreen.save()) { configScreen.onClose(); "saved; back to ${mc.screen?.title?.string}" } else "not saved: an entry is out of bounds")
            "close" -> { configScreen.onClose(); out.println("closed without saving; back to ${mc.screen?.title?.string}") }
            else -> out.println("config open|list|set|save|close")
        }
    }
    verbs["connect"] = Host.Verb("connect local|remote|none  the client's world: singleplayer, a remote server, or none (title screen)") { args ->
        when (args.firstOrNull()) {
            "local", "remote" -> { if (mc.level == null) mc.level = ClientLevel(server.overworld()); mc.setSingleplayerServer(args[0] == "local") }
            "none" -> mc.level = null
            else -> return@Verb out.println("connect local|remote|none")
        }
        out.println("client: ${args[0]}")
    }
    verbs["tooltip"] = Host.Verb("tooltip [shift]  the held item's tooltip, with Shift held or not") { args ->
        tooltip(args.firstOrNull() == "shift").forEach(out::println)
    }
    verbs["render"] = Host.Verb("render [itemLight]  list a render pass over block entities, entities and the held item near the player") { args ->
        (args.firstOrNull()?.let { renderPass(Integer.decode(it)) } ?: renderPass()).forEach(out::println)
    }
}
