// Stand-in host (the two mod loaders): Fabric reads fabric.mod.json and calls its entrypoints;
// NeoForge finds the @Mod class, constructs it with the mod bus and posts the mod-bus events.
package host

import com.google.gson.JsonParser
import dev.architectury.platform.Platform
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.EventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.client.event.EntityRenderersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent
import java.io.File
import java.net.JarURLConnection
import java.net.URL

/** What a loader started: the mod id and, on a client, the client-side registrations it saw. */
interface Loader {
    val modId: String
    fun start(client: Boolean)
}

private fun resourceText(name: String): String =
    Thread.currentThread().contextClassLoader.getResource(name)?.readText() ?: error("$name is not on the classpath")

/** Every file name in the classpath root (a jar or a folder) where [url], the resource [name], was found. */
fun classpathNames(url: URL, name: String): List<String> {
    if (url.protocol == "jar") return (url.openConnection() as JarURLConnection).jarFile.entries().toList().map { it.name }
    val root = generateSequence(File(url.toURI())) { it.parentFile }.elementAt(name.count { it == '/' } + 1)
    return root.walk().filter { it.isFile }.map { it.relativeTo(root).invariantSeparatorsPath }.toList()
}

class FabricLoader : Loader {
    private val json = JsonParser.parseString(resourceText("fabric.mod.json")).asJsonObject
    override val modId: String = json["id"].asString
    /** The `modmenu` entrypoints, kept for the mod list. */
    val modMenu = mutableListOf<Any>()

    private fun entrypoints(kind: String): List<Any> =
        json.getAsJsonObject("entrypoints")?.getAsJsonArray(kind)?.map {
            // Only a plain class name with a no-argument constructor works here, and any adapter
            // is ignored; Fabric also accepts Class::member references and language adapters.
            Class.forName(if (it.isJsonObject) it.asJsonObject["value"].asString else it.asString).getDeclaredConstructor().newInstance()
        } ?: emptyList()

    override fun start(client: Boolean) {
        Platform.LOADED_MODS += modId
        entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
        if (client) {
            entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
            modMenu.addAll(entrypoints("modmenu"))
        }
    }
}

class NeoForgeLoader : Loader {
    private val toml = "META-INF/neoforge.mods.toml"
    override val modId: String = Regex("""modId\s*=\s*"([^"]+)"""").find(resourceText(toml))?.groupValues?.get(1)
        ?: error("no modId in $toml")
    val bus = EventBus()
    val container = ModContainer()
    val renderers = EntityRenderersEvent.RegisterRenderers()
    val screens = RegisterMenuScreensEvent()
    val keys = RegisterKeyMappingsEvent()
    val extensions = RegisterClientExtensionsEvent()

    /** The class names in the classpath root that holds the mods.toml. */
    private fun classNames(): Sequence<String> =
        classpathNames(Thread.currentThread().contextClassLoader.getResource(toml)!!, toml).asSequence()
            .filter { it.endsWith(".class") }.map { it.removeSuffix(".class").replace('/', '.') }

    private fun post(event: Any) {
        bus.post(event)
        (event as? ParallelDispatchEvent)?.runEnqueuedWork()
    }

    override fun start(client: Boolean) {
        Platform.LOADED_MODS += modId
        FMLEnvironment.dist = if (client) Dist.CLIENT else Dist.DEDICATED_SERVER
        val loader = Thread.currentThread().contextClassLoader
        val modClass = classNames().map { Class.forName(it, false, loader) }
            .firstOrNull { it.getAnnotation(Mod::class.java)?.value == modId } ?: error("no @Mod(\"$modId\") class")
        // Only the (IEventBus, ModContainer) constructor is accepted here; NeoForge also takes
        // other orders and subsets of these and Dist.
        modClass.getConstructor(net.neoforged.bus.api.IEventBus::class.java, ModContainer::class.java).newInstance(bus, container)
        post(FMLCommonSetupEvent())
        if (client) listOf(renderers, screens, keys, extensions, FMLClientSetupEvent()).forEach(::post)
    }
}
