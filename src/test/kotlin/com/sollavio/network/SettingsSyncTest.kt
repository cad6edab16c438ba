package com.sollavio.network

import com.sollavio.bootHost
import com.sollavio.config.PicnicSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SettingsSyncTest {
    @Test
    fun clientFollowsTheServerOnJoinAndAfterChanges() {
        val host = bootHost("fabric")
        assertEquals(SyncedSettings.current(), ClientSettings.current)
        host.run("/picnic config table actiondistance 40")
        host.run("/picnic config wash enabled false")
        host.tick()
        assertEquals(40.0, ClientSettings.current.actionDistance)
        assertEquals(false, ClientSettings.current.washEnabled)
        assertEquals(PicnicSettings.actionDistance, ClientSettings.current.actionDistance)
    }
}
