package com.sollavio

import host.Host
import java.nio.file.Files

/** Boots the mod in the stand-in host through [loader], with a fresh config folder. */
fun bootHost(loader: String, client: Boolean = true): Host =
    Host(loader, client = client, configDir = Files.createTempDirectory("picnic-config")).boot()

/** The messages the player is sent while [action] runs, as text. */
fun Host.said(action: () -> Unit): List<String> {
    // Counts the existing messages first so only the ones sent during action are returned.
    val before = player.systemMessages.size
    action()
    return player.systemMessages.drop(before).map { it.string }
}

/** The player's messages from running [lines], as text. */
fun Host.messagesOf(vararg lines: String): List<String> = said { lines.forEach(::run) }
