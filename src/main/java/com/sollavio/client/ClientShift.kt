package com.sollavio.client

import net.minecraft.client.gui.screens.Screen

/** Whether the player is holding Shift right now, read from the live input state. */
object ClientShift {
    /**
     * This reads the keyboard state directly, so it only means something on the client thread.
     */
    fun down(): Boolean = Screen.hasShiftDown()
}
