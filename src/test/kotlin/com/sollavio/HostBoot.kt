package com.sollavio

import host.Host
import java.nio.file.Files

/** Boots the mod in the stand-in host through [loader], with a fresh config folder. */
fun bootHost(loader: String, client: Boolean = true): Host =
    Host(loader, client = client, configDir = Files.createTempDirectory("picnic-config")).boot()

/** The player's messages from here on, as text. */
fun Host.messagesOf(vararg lines: String): List<String> {
    val before = player.systemMessages.size
    lines.forEach(::run)
    return player.systemMessages.drop(before).map { it.string }
}
