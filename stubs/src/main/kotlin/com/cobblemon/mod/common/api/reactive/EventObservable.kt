// Stand-in for Cobblemon (an event stream with priority-ordered subscribers): written from the mod's calls.
package com.cobblemon.mod.common.api.reactive

import com.cobblemon.mod.common.api.Priority

class EventObservable<T> {
    private val subscribers = mutableListOf<Pair<Priority, (T) -> Unit>>()

    @Synchronized
    fun subscribe(priority: Priority, handler: (T) -> Unit) {
        subscribers += priority to handler
        subscribers.sortBy { it.first.ordinal }
    }

    val size: Int get() = subscribers.size

    fun emit(event: T): T {
        val snapshot = synchronized(this) { subscribers.map { it.second } }
        snapshot.forEach { it(event) }
        return event
    }
}
