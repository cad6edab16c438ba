package com.sollavio.config

/**
 * A knob that fans out across [keys] with a per-key value — one command level, several values.
 */
class KeyedSetting<K : Any, T : Any>(
    name: String,
    val keys: List<K>,
    val keyName: (K) -> String,
    val type: SettingType<T>,
    val default: (K) -> T,
    private val read: (K) -> T,
    private val write: (K, T) -> Unit,
) : Knob(name) {

    fun get(key: K): T = read(key)

    fun set(key: K, value: T) = write(key, value)

    override fun reset() {
        // Goes through the same writer as set, once per key in list order, so any side effects of
        // a write run for every key.
        keys.forEach { write(it, default(it)) }
    }

    /**
     * Reads each key live at call time; keys are joined by two spaces after the knob name.
     */
    override fun describe(): String =
        "$name: " + keys.joinToString("  ") { "${keyName(it)}=${type.format(read(it))}" }
}
