// Stand-in host (its console): boots the mod through the chosen loader, prints what it
// registered, then runs typed lines: `/...` chat commands, or verbs (`help` lists them).
package host

import dev.architectury.networking.NetworkManager
import java.nio.file.Path

fun main(args: Array<String>) {
    val loader = args.firstOrNull { !it.startsWith("--") } ?: "fabric"
    val config = args.firstOrNull { it.startsWith("--config=") }?.substringAfter('=')?.let { Path.of(it) } ?: Path.of("run", "config")
    NetworkManager.trace = java.util.function.BiConsumer { side, payload ->
        val fields = payload.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .joinToString(", ") { it.isAccessible = true; "${it.name}=${it.get(payload)}" }
        println("[packet ${if (side == NetworkManager.Side.S2C) "to client" else "to server"}] ${payload.javaClass.simpleName}($fields)")
    }
    val host = Host(loader, client = "--server" !in args, op = "--non-op" !in args, configDir = config).boot()
    println("started ${host.loader.modId} on $loader (${if (host.client) "client with integrated server" else "dedicated server"}${if (host.op) "" else ", player is not an op"})")
    host.registrations().forEach(::println)
    while (true) {
        print("> ")
        System.out.flush()
        val line = readLine() ?: break
        if (line.trim() == "quit") break
        host.run(line)
    }
}
