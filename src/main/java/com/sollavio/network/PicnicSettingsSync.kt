package com.sollavio.network

import com.sollavio.config.PicnicSettings
import dev.architectury.event.events.common.LifecycleEvent
import dev.architectury.event.events.common.PlayerEvent
import dev.architectury.networking.NetworkManager
import dev.architectury.platform.Platform
import dev.architectury.utils.Env
import java.util.concurrent.atomic.AtomicBoolean
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

/**
 * Server-authoritative settings sync. In the client environment it registers the inbound receiver
 * that caches the snapshot in [ClientSettings]; otherwise it only registers the payload type. In
 * both, it tracks the running server, pushes the current settings on join, and re-broadcasts them
 * to every connected player whenever they change.
 */
object PicnicSettingsSync {
    @Volatile
    private var server: MinecraftServer? = null
    /**
     * True from the moment a broadcast is queued until the queued task starts running on the
     * server thread, or the server stops.
     */
    private val queued = AtomicBoolean(false)

    fun register() {
        // The client registers the receiver (which also registers the type); the server only needs the type.
        if (Platform.getEnvironment() == Env.CLIENT) {
            NetworkManager.registerReceiver(
                NetworkManager.Side.S2C,
                SettingsSyncPayload.TYPE,
                SettingsSyncPayload.CODEC
            ) { payload, _ ->
                ClientSettings.update(payload.settings)
            }
        } else {
            NetworkManager.registerS2CPayloadType(SettingsSyncPayload.TYPE, SettingsSyncPayload.CODEC)
        }
        LifecycleEvent.SERVER_STARTED.register { running -> server = running }
        LifecycleEvent.SERVER_STOPPING.register { server = null; queued.set(false) }
        PlayerEvent.PLAYER_JOIN.register { player -> send(player) }
        PicnicSettings.onChange = { broadcast() }
    }

    private fun broadcast() {
        // Changes made while no server is running are not sent; players joining later get the
        // current settings on join instead.
        val running = server ?: return
        // Coalesce rapid edits: ignore callers while one broadcast is already queued.
        if (!queued.compareAndSet(false, true)) return
        // The send runs on the server thread, whatever thread reported the change.
        running.execute {
            // Cleared before sending, so an edit made during this send queues one more broadcast
            // rather than being lost.
            queued.set(false)
            running.playerList.players.forEach { send(it) }
        }
    }

    private fun send(player: ServerPlayer) {
        // Reads the settings at send time, so a coalesced broadcast carries the latest values, not
        // those of the first edit.
        NetworkManager.sendToPlayer(player, SettingsSyncPayload(SyncedSettings.current()))
    }
}
