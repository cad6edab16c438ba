package com.sollavio.config

/**
 * A single-valued knob backed by a getter and a setter, with an optional note shown beside it.
 */
class Setting<T : Any>(
    name: String,
    val type: SettingType<T>,
    val default: T,
    private val read: () -> T,
    private val write: (T) -> Unit,
    val note: (() -> String)? = null,
) : Knob(name) {

    fun get(): T = read()

    fun set(value: T) = write(value)

    /**
     * Restores the default through the same writer as set, so the writer's side effects run.
     */
    override fun reset() {
        write(default)
    }

    /**
     * Shows the live value, not the default; the note is not included.
     */
    override fun describe(): String = "$name=${type.format(read())}"
}
