/*
 * Runs callbacks after a delay counted in server ticks; schedule stores a due tick, and tick runs
 * every task whose due tick has passed.
 */
package com.sollavio.event

import net.minecraft.server.MinecraftServer

object PicnicScheduler {
    private val tasks = ArrayList<Task>()

    fun schedule(server: MinecraftServer, delayTicks: Int, task: () -> Unit) {
        tasks.add(Task(server.tickCount.toLong() + delayTicks, task))
    }

    fun tick(server: MinecraftServer) {
        if (tasks.isEmpty()) return
        val now = server.tickCount.toLong()
        val iter = tasks.iterator()
        // Due tasks are collected before any runs, so a task can schedule another without altering
        // the list mid-iteration.
        val due = ArrayList<Task>()
        while (iter.hasNext()) {
            val t = iter.next()
            if (t.dueTick <= now) {
                due.add(t)
                iter.remove()
            }
        }
        due.forEach {
            // A throwing task is dropped and the remaining due tasks still run.
            try {
                it.run()
            } catch (e: Exception) {
            }
        }
    }

    private class Task(val dueTick: Long, val run: () -> Unit)
}
