package com.sollavio.config

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.DoubleArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.context.CommandContext
import java.util.Locale

/** Reads one typed value off a parsed command. */
sealed class SettingType<T : Any> {
    /** The brigadier argument a setting of this type takes. */
    abstract fun argument(): ArgumentType<T>

    /**
     * The name must match the one the argument was registered under in the command tree, or
     * brigadier throws.
     */
    abstract fun read(ctx: CommandContext<*>, name: String): T

    /** How a value shows up in a listing command. */
    open fun format(value: T): String = value.toString()

    object Flag : SettingType<Boolean>() {
        override fun argument(): ArgumentType<Boolean> = BoolArgumentType.bool()

        override fun read(ctx: CommandContext<*>, name: String): Boolean = BoolArgumentType.getBool(ctx, name)
    }

    /**
     * Bounds are enforced only when a command is parsed; values written straight through set skip
     * them.
     */
    class Whole(private val min: Int, private val max: Int) : SettingType<Int>() {
        override fun argument(): ArgumentType<Int> = IntegerArgumentType.integer(min, max)

        override fun read(ctx: CommandContext<*>, name: String): Int = IntegerArgumentType.getInteger(ctx, name)
    }

    /**
     * Locale.ROOT keeps a dot separator in every locale. For example, 2.5 formats as "2.5000" and
     * shows as "2.5", and 3.0 shows as "3".
     */
    class Decimal(private val min: Double, private val max: Double) : SettingType<Double>() {
        override fun argument(): ArgumentType<Double> = DoubleArgumentType.doubleArg(min, max)

        override fun read(ctx: CommandContext<*>, name: String): Double = DoubleArgumentType.getDouble(ctx, name)

        // Up to four decimals, with trailing zeros and a bare decimal point dropped.
        override fun format(value: Double): String = "%.4f".format(Locale.ROOT, value).trimEnd('0').trimEnd('.')
    }
}
