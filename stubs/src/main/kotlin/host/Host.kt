// Stand-in host (the game that loads the mod): one server with a flat world and one player, the
// client's view of that player, server ticks, chat commands and the console verbs that drive them.
package host

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.google.gson.JsonParser
import com.mojang.authlib.GameProfile
import com.mojang.blaze3d.platform.Window
import com.mojang.brigadier.CommandDispatcher
import dev.architectury.event.events.client.ClientGuiEvent
import dev.architectury.event.events.client.ClientTickEvent
import dev.architectury.event.events.common.CommandRegistrationEvent
import dev.architectury.event.events.common.LifecycleEvent
import dev.architectury.event.events.common.PlayerEvent
import dev.architectury.event.events.common.TickEvent
import dev.architectury.networking.NetworkManager
import dev.architectury.platform.Platform
import dev.architectury.registry.client.keymappings.KeyMappingRegistry
import dev.architectury.registry.client.level.entity.EntityRendererRegistry
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry
import dev.architectury.registry.client.rendering.RenderTypeRegistry
import dev.architectury.registry.menu.MenuRegistry
import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.utils.Env
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.MultiPlayerGameMode
import net.minecraft.client.player.LocalPlayer
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.BlockPos
import net.minecraft.core.Registry
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.FireBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import java.awt.image.BufferedImage
import java.io.File
import java.io.PrintStream
import java.nio.file.Path
import java.util.UUID
import javax.imageio.ImageIO

class Host(
    loader: String,
    val client: Boolean = true,
    var op: Boolean = true,
    val configDir: Path = Path.of("run", "config"),
    val out: PrintStream = System.out,
) {
    class Verb(val usage: String, val run: (List<String>) -> Unit)

    val loader: Loader = when (loader) {
        "fabric" -> FabricLoader()
        "neoforge" -> NeoForgeLoader()
        else -> throw IllegalArgumentException("loader must be fabric or neoforge, not $loader")
    }
    val server = MinecraftServer()
    val dispatcher = CommandDispatcher<CommandSourceStack>()
    val profile = GameProfile(UUID.nameUUIDFromBytes("Player".toByteArray()), "Player")
    lateinit var player: ServerPlayer
    var minecraft: Minecraft? = null
    val verbs = linkedMapOf<String, Verb>()

    val level: ServerLevel get() = player.serverLevel()

    fun boot(): Host {
        Platform.setConfigFolder(configDir)
        Platform.setEnvironment(if (client) Env.CLIENT else Env.SERVER)
        registerVanilla()
        loadLanguage()
        if (client) minecraft = Minecraft(Window(427, 240))
        loader.start(client)
        CommandRegistrationEvent.EVENT.invoker().register(dispatcher, RegistryAccess.EMPTY,
            if (client) CommandRegistrationEvent.Selection.INTEGRATED else CommandRegistrationEvent.Selection.DEDICATED)
        for (world in server.allLevels) for (x in -GROUND..GROUND) for (z in -GROUND..GROUND) world.setBlock(BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3)
        player = ServerPlayer(server, server.overworld(), profile)
        player.setPos(0.5, 64.0, 0.5)
        server.playerList.players += player
        NetworkManager.serverContext = NetworkManager.context({ player }, server::execute)
        minecraft?.let { mc ->
            mc.level = ClientLevel(server.overworld())
            mc.player = LocalPlayer(mc.level, profile)
            // A menu button click goes straight onto the server's task queue with no packet,
            // unlike the game, where the client sends it over the connection; it still applies
            // only when the player's open menu has the same container id.
            mc.gameMode = MultiPlayerGameMode { containerId, buttonId -> server.execute { player.containerMenu?.takeIf { it.containerId == containerId }?.clickMenuButton(player, buttonId) } }
            mc.setSingleplayerServer(true)
            NetworkManager.clientContext = java.util.function.Function { NetworkManager.context({ mc.player }) { it.run() } }
        }
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server)
        PlayerEvent.PLAYER_JOIN.invoker().join(player)
        installVerbs()
        return this
    }

    /** Vanilla blocks and items under their field names, so they resolve by id both ways. */
    private fun registerVanilla() {
        fun <T> fields(owner: Class<*>, type: Class<T>, registry: Registry<in T>) = owner.fields
            .filter { type.isAssignableFrom(it.type) && !registry.containsKey(ResourceLocation.withDefaultNamespace(it.name.lowercase())) }
            .forEach { Registry.register(registry, ResourceLocation.withDefaultNamespace(it.name.lowercase()), type.cast(it.get(null))) }
        fields(Blocks::class.java, Block::class.java, BuiltInRegistries.BLOCK)
        fields(Items::class.java, Item::class.java, BuiltInRegistries.ITEM)
    }

    /** The vanilla line a menu screen draws, then the mod's English lines. */
    private fun loadLanguage() {
        // Only this one vanilla translation key is set, unlike the game, which loads every vanilla
        // line of the chosen language, so any other vanilla key has no entry here.
        Component.LANGUAGE["container.inventory"] = "Inventory"
        val text = javaClass.classLoader.getResource("assets/${loader.modId}/lang/en_us.json")?.readText() ?: return
        JsonParser.parseString(text).asJsonObject.entrySet().forEach { (k, v) -> Component.LANGUAGE[k] = v.asString }
    }

    fun tick(n: Int = 1) = repeat(n) {
        server.tickCount++
        server.allLevels.forEach { it.gameTime = it.gameTime + 1 }
        server.runQueuedTasks()
        for (world in server.allLevels) {
            world.entities.filter { !it.isRemoved }.forEach { it.tick() }
            world.entities.removeIf { it.isRemoved }
            world.players().forEach { it.tick() }
            for (be in world.blockEntities()) tickBlockEntity(world, be)
        }
        TickEvent.SERVER_POST.invoker().tick(server)
        // The client tick runs once right after each server tick, in lockstep, unlike the game,
        // where the client ticks on its own thread, separate from the integrated server's thread.
        minecraft?.let { ClientTickEvent.CLIENT_POST.invoker().tick(it) }
    }

    private fun <T : BlockEntity> tickBlockEntity(world: ServerLevel, be: T) {
        val block = be.blockState.block as? EntityBlock ?: return
        @Suppress("UNCHECKED_CAST")
        block.getTicker(world, be.blockState, be.type as BlockEntityType<T>)?.tick(world, be.blockPos, be.blockState, be)
    }

    /** The player as the source of a typed command (op level 4, or 0 for a non-op). */
    fun commandSource() = CommandSourceStack(player, if (op) 4 else 0)

    /** Runs one console line: a chat command when it starts with `/`, else a verb. */
    fun run(line: String) {
        val text = line.trim()
        val words = text.split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return
        try {
            if (text.startsWith("/")) {
                dispatcher.execute(text.drop(1), commandSource())
            } else {
                val verb = verbs[words[0]] ?: return out.println("unknown: ${words[0]} (try help)")
                verb.run(words.drop(1))
            }
        } catch (e: Exception) {
            out.println("error: ${e.message ?: e}")
        }
    }

    fun modIds(key: ResourceKey<out Registry<*>>): List<String> =
        DeferredRegister.getRegistry(key as ResourceKey<Registry<Any>>).keySet().filter { it.namespace == loader.modId }.map { it.path }.sorted()

    /** What the mod registered, as the console prints it after boot. */
    fun registrations(): List<String> = buildList {
        for ((name, key) in listOf("blocks" to Registries.BLOCK, "items" to Registries.ITEM, "block entities" to Registries.BLOCK_ENTITY_TYPE,
            "entities" to Registries.ENTITY_TYPE, "menus" to Registries.MENU, "effects" to Registries.MOB_EFFECT,
            "data components" to Registries.DATA_COMPONENT_TYPE, "recipe serializers" to Registries.RECIPE_SERIALIZER)) {
            val ids = modIds(key)
            add("$name (${ids.size}): ${ids.joinToString(", ")}")
        }
        add("commands: ${dispatcher.root.children.joinToString(", ") { "/" + it.name }}")
        add("packets: ${NetworkManager.registered().joinToString(", ")}")
        val modBlocks = BuiltInRegistries.BLOCK.keySet().filter { it.namespace == loader.modId }.map { BuiltInRegistries.BLOCK.get(it) }
        val fire = Blocks.FIRE as FireBlock
        val flammable = modBlocks.mapNotNull { block ->
            fire.getIgniteOdds(block).takeIf { loader is NeoForgeLoader && it > 0 }?.let { "$it, ${fire.getBurnOdds(block)}" }
                ?: FlammableBlockRegistry.getDefaultInstance().get(block)?.let { "${it.burn()}, ${it.spread()}" }
        }
        add("flammable: ${flammable.size} blocks (${flammable.distinct().joinToString("; ")})")
        if (!client) { add("client: none (dedicated server)"); return@buildList }
        val neo = loader as? NeoForgeLoader
        add("client key mappings: ${keyMappings().joinToString(", ") { it.name }}")
        add("client menu screens: ${MenuRegistry.SCREEN_FACTORIES.size + (neo?.screens?.screens?.size ?: 0)}")
        add("client block entity renderers: ${BlockEntityRendererRegistry.RENDERERS.size + (neo?.renderers?.blockEntityRenderers?.size ?: 0)}")
        add("client entity renderers: ${EntityRendererRegistry.RENDERERS.size + (neo?.renderers?.entityRenderers?.size ?: 0)}")
        add("client item extensions: ${neo?.extensions?.itemExtensions?.size ?: 0}")
        add("client cutout blocks: ${RenderTypeRegistry.BLOCK_LAYERS.size}")
        add("client hud hooks: ${ClientGuiEvent.RENDER_HUD.listeners().size}")
        add("client wheel hooks: ${CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.size}")
        val configScreen = neo?.container?.getCustomExtension(IConfigScreenFactory::class.java)?.isPresent
            ?: (loader as FabricLoader).modMenu.isNotEmpty()
        add("config screen: ${if (configScreen) "yes" else "no"}")
    }

    /** The key mappings the mod registered, through Architectury or the NeoForge event. */
    fun keyMappings(): List<KeyMapping> = KeyMappingRegistry.MAPPINGS + ((loader as? NeoForgeLoader)?.keys?.mappings ?: emptyList())

    private fun installVerbs() {
        installTableVerbs()
        installRerollVerbs()
        installCareVerbs()
        installClientVerbs()
        installCraftingVerbs()
        installSeatVerbs()
        installLootVerbs()
        verbs["help"] = Verb("help") { verbs.values.forEach { out.println("  " + it.usage) } }
        verbs["tick"] = Verb("tick [n]  advance n server ticks") { tick(it.firstOrNull()?.toInt() ?: 1); out.println("tick ${server.tickCount}") }
        verbs["status"] = Verb("status  inventory, effects and messages of the player") { status().forEach(out::println) }
        verbs["registered"] = Verb("registered  what the mod registered") { registrations().forEach(out::println) }
    }

    fun status(): List<String> = buildList {
        val inv = player.inventory
        add("player ${profile.name} at ${player.blockPosition()} in ${level.dimension().location()}")
        add("inventory: " + (0 until inv.containerSize).filter { !inv.getItem(it).isEmpty }
            .joinToString(", ") { "$it=${inv.getItem(it).count} ${BuiltInRegistries.ITEM.getKey(inv.getItem(it).item)}" }.ifEmpty { "empty" })
        add("effects: " + player.activeEffects.joinToString(", ") { "${DeferredRegister.getRegistry(Registries.MOB_EFFECT).getKey(it.effect.value())} ${it.amplifier} (${it.duration} ticks)" }.ifEmpty { "none" })
        add("messages: ${player.systemMessages.size}")
        player.systemMessages.takeLast(5).forEach { add("  " + it.string) }
    }

    /** The client, for verbs that need one. */
    val mc: Minecraft get() = minecraft ?: error("no client (dedicated server)")

    /** The entities of type [T] in the player's level that are not removed. */
    inline fun <reified T : Entity> liveEntities(): List<T> = level.entities.filterIsInstance<T>().filter { !it.isRemoved }

    /** Draws a gui-sized image with [draw] and saves it as a PNG at [file]; returns the graphics it drew with. */
    fun savePng(file: File, draw: (GuiGraphics) -> Unit): GuiGraphics {
        val image = BufferedImage(mc.window.guiScaledWidth, mc.window.guiScaledHeight, BufferedImage.TYPE_INT_ARGB)
        val graphics = GuiGraphics(image).also(draw)
        file.absoluteFile.parentFile?.mkdirs()
        ImageIO.write(image, "png", file)
        return graphics
    }

    companion object {
        const val GROUND = 24
    }
}

/** The block position a verb's first three words give. */
fun blockPos(a: List<String>) = BlockPos(a[0].toInt(), a[1].toInt(), a[2].toInt())

/** An entity's position as the verbs print it. */
fun xyz(e: Entity) = "%.1f %.1f %.1f".format(e.x, e.y, e.z)
