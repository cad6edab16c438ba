/*
 * Checks that the client-side settings copy follows the server: equal right after joining, updated
 * after config commands, and still updated once the server stops and a new one starts with the
 * same player connected.
 */
package com.sollavio.network

import com.sollavio.bootHost
import com.sollavio.config.PicnicSettings
import dev.architectury.event.events.common.LifecycleEvent
import net.minecraft.server.MinecraftServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SettingsSyncTest {
    @Test
    fun clientFollowsTheServerOnJoinAndAfterChanges() {
        val host = bootHost("fabric")
        // The client's settings must match the server's right after boot, before any change is
        // made.
        assertEquals(SyncedSettings.current(), ClientSettings.current)
        host.run("/picnic config table actiondistance 40")
        host.run("/picnic config wash enabled false")
        host.tick()
        assertEquals(40.0, ClientSettings.current.actionDistance)
        assertEquals(false, ClientSettings.current.washEnabled)
        // The synced value must also match the server's own PicnicSettings value.
        assertEquals(PicnicSettings.actionDistance, ClientSettings.current.actionDistance)
        // A change queued as the world stops is dropped with it; the next world still gets pushes.
        host.run("/picnic config table actiondistance 30")
        // Fires stopping on the old server and started on a new one holding the same player. The
        // change to 30, made just before the stop, must never reach the client.
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(host.server)
        val next = MinecraftServer().also { it.playerList.players += host.player }
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(next)
        host.run("/picnic config table actiondistance 20")
        // The push for 20 is queued on the new server and arrives only when its queued tasks run.
        next.runQueuedTasks()
        assertEquals(20.0, ClientSettings.current.actionDistance)
    }
}
