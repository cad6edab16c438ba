package com.sollavio.command

import com.sollavio.config.KeyedSetting
import com.sollavio.config.Knob
import com.sollavio.config.PicnicFeature
import com.sollavio.config.PicnicSettings
import com.sollavio.config.Setting
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.sollavio.stats.PicnicStats
import net.minecraft.ChatFormatting
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.network.chat.Component

/**
 * `/picnic` - the admin command for Cobblemon Picnic.
 *
 * Every picnic setting lives under `/picnic config`:
 *
 * ```
 * /picnic config                                    every setting, with current values
 * /picnic config <feature>                          one group
 * /picnic config <feature> <setting> <value>        set one setting
 * /picnic config <feature> <setting> default        put one setting back to its default
 * /picnic config <feature> <setting> <key> <value>  set one entry of a keyed setting
 * /picnic config <feature> reset                    put a whole group back to its defaults
 * /picnic reset                                     put EVERY setting back to its default
 * ```
 *
 * The groups and settings are the [PicnicFeature] knobs, so this listing is generated from them.
 *
 * **Permission: op level 2** for `config`, `reload`, `reset` and `stats reset`.
 */
object PicnicCommand {

    private const val VALUE = "value"
    private const val DEFAULT = "default"
    private const val RESET = "reset"

    fun register(dispatcher: CommandDispatcher<CommandSourceStack>) {
        val root = Commands.literal("picnic")
            .executes(::printSettings)

        root.then(configBranch())

        // /picnic stats - aggregate stats, optionally filtered.
        root.then(
            Commands.literal("stats")
                .executes { ctx ->
                    ctx.source.sendSuccess({ Component.literal("--- Picnic stats ---") }, false)
                    // Each line is wrapped in its own lambda; sendSuccess builds the component
                    // only when it is delivered.
                    for (line in PicnicStats.summary()) ctx.source.sendSuccess({ Component.literal(line) }, false)
                    1
                }
                // Clears the stored aggregates.
                .then(
                    Commands.literal(RESET)
                        .requires { src -> src.hasPermission(2) }
                        .executes { ctx ->
                            PicnicStats.resetAggregates()
                            // This message is broadcast to other ops because clearing the
                            // aggregates affects everyone's stats.
                            ctx.source.sendSuccess({ Component.literal("Picnic stats reset.") }, true)
                            1
                        }
                )
                // The filtered views.
                .then(statsFilter("player", StringArgumentType::word) { PicnicStats.Filter.ByPlayer(it) })
                .then(statsFilter("dimension", StringArgumentType::string) { PicnicStats.Filter.ByDimension(it) })
                .then(statsFilter(
                    "species",
                    StringArgumentType::word,
                    suggestions = { PicnicStats.knownSpecies() },
                ) { PicnicStats.Filter.BySpecies(it) })
                .then(
                    Commands.literal("shiny")
                        .executes { ctx -> printLines(ctx, PicnicStats.filteredSummary(PicnicStats.Filter.Shiny)) }
                )
        )

        // /picnic reload - re-read the config file, for hand edits made without restarting.
        root.then(
            Commands.literal("reload")
                .requires { src -> src.hasPermission(2) }
                .executes { ctx ->
                    if (PicnicSettings.load()) {
                        ctx.source.sendSuccess({ Component.literal("Picnic config reloaded.") }, true)
                        1
                    } else {
                        // On failure the command returns 0, so Brigadier reports no success and
                        // anything chained on this result sees the reload as failed.
                        ctx.source.sendFailure(Component.literal(
                            "Could not read ${PicnicSettings.fileName}: ${PicnicSettings.fileError}. " +
                            "Nothing was changed - fix the file and run /picnic reload again."
                        ))
                        0
                    }
                }
        )

        // /picnic reset - every setting back to its default.
        root.then(
            Commands.literal(RESET)
                .requires { src -> src.hasPermission(2) }
                .executes { ctx ->
                    PicnicSettings.resetToDefaults()
                    ctx.source.sendSuccess({ Component.literal("Every picnic setting is back to its default.") }, true)
                    // The reset changes memory first; if the file could not be read, this warns
                    // that the defaults were not written.
                    warnIfUnsaved(ctx)
                    1
                }
        )

        dispatcher.register(root)
    }

    // --- /picnic config -----------------------------------------------------------------------------------

    /** The whole settings tree, generated from [PicnicFeature] - a feature that registers knobs appears here too. */
    private fun configBranch(): LiteralArgumentBuilder<CommandSourceStack> {
        // The permission check sits on the config literal, so every node below it, including each
        // group reset, needs op level 2.
        val config = Commands.literal("config")
            .requires { src -> src.hasPermission(2) }
            .executes(::printSettings)

        // The tree is built once, at registration, so a feature or knob added later only shows up
        // after the command is registered again.
        for (feature in PicnicFeature.entries) {
            val node = Commands.literal(feature.id)
                .executes { ctx -> printLines(ctx, feature.describe()) }
            // Each group gets its own reset literal next to its knob names, so a knob named
            // "reset" would clash with it.
            node.then(
                Commands.literal(RESET).executes { ctx ->
                    feature.reset()
                    ctx.source.sendSuccess({ Component.literal("${feature.id} is back to its defaults.") }, true)
                    // Show the group's values after the reset.
                    for (line in feature.describe()) ctx.source.sendSuccess({ gray(line) }, false)
                    // Called after the listing, so the save warning is the last line the sender
                    // sees.
                    warnIfUnsaved(ctx)
                    1
                }
            )
            for (knob in feature.knobs) node.then(knobNode(feature, knob))
            config.then(node)
        }
        return config
    }

    /**
     * The casts are unchecked: each knob is handed on with its own type, so the value parsed by
     * knob.type.argument() is the value knob.set receives.
     */
    @Suppress("UNCHECKED_CAST")
    private fun knobNode(feature: PicnicFeature, knob: Knob): LiteralArgumentBuilder<CommandSourceStack> =
        when (knob) {
            is Setting<*> -> settingNode(feature, knob as Setting<Any>)
            is KeyedSetting<*, *> -> keyedNode(feature, knob as KeyedSetting<Any, Any>)
        }

    /**
     * Both the value branch and the default branch finish by reporting the knob's new value, so
     * the sender always sees what is in effect.
     */
    private fun <T : Any> settingNode(feature: PicnicFeature, knob: Setting<T>): LiteralArgumentBuilder<CommandSourceStack> =
        Commands.literal(knob.name)
            .then(Commands.argument(VALUE, knob.type.argument()).executes { ctx ->
                knob.set(knob.type.read(ctx, VALUE))
                settingReport(feature, knob, ctx)
            })
            .then(Commands.literal(DEFAULT).executes { ctx ->
                knob.reset()
                settingReport(feature, knob, ctx)
            })

    private fun <K : Any, T : Any> keyedNode(feature: PicnicFeature, knob: KeyedSetting<K, T>): LiteralArgumentBuilder<CommandSourceStack> {
        val node = Commands.literal(knob.name)
        // Keys are fixed at registration in the same way: each key becomes its own literal, so
        // only keys known now can be typed.
        for (key in knob.keys) {
            node.then(Commands.literal(knob.keyName(key))
                .then(Commands.argument(VALUE, knob.type.argument()).executes { ctx ->
                    knob.set(key, knob.type.read(ctx, VALUE))
                    keyedReport(feature, knob, key, ctx)
                })
                .then(Commands.literal(DEFAULT).executes { ctx ->
                    knob.set(key, knob.default(key))
                    keyedReport(feature, knob, key, ctx)
                }))
        }
        return node
    }

    // --- Output -------------------------------------------------------------------------------------------

    private fun printSettings(ctx: CommandContext<CommandSourceStack>): Int {
        ctx.source.sendSuccess({ Component.literal("--- Picnic settings ---") }, false)
        for (feature in PicnicFeature.entries) printLines(ctx, feature.describe())
        ctx.source.sendSuccess({
            Component.literal("/picnic config <feature> <setting> <value|default>").withStyle(ChatFormatting.DARK_GRAY)
        }, false)
        // Listing the settings also warns about an unreadable file, so an op browsing values
        // learns that edits would not persist.
        warnIfUnsaved(ctx)
        return 1
    }

    /** Reports a change, with its optional note, and warns if it could not be saved. */
    private fun confirm(ctx: CommandContext<CommandSourceStack>, line: String, note: (() -> String)?): Int {
        // Passing true broadcasts the change to other ops, while the note and the save warning go
        // only to the sender.
        ctx.source.sendSuccess({ Component.literal(line) }, true)
        note?.let { text -> ctx.source.sendSuccess({ gray(text()) }, false) }
        warnIfUnsaved(ctx)
        return 1
    }

    /** Tells the sender when the config file could not be read, so changes are not being saved. */
    private fun warnIfUnsaved(ctx: CommandContext<CommandSourceStack>) {
        // A null fileError means the file was read, so there is nothing to warn about and the
        // warning line is skipped.
        val error = PicnicSettings.fileError ?: return
        ctx.source.sendSuccess({
            Component.literal(
                "Not saved: ${PicnicSettings.fileName} could not be read ($error). " +
                "Fix it and run /picnic reload."
            ).withStyle(ChatFormatting.RED)
        }, false)
    }

    private fun gray(text: String): Component = Component.literal(text).withStyle(ChatFormatting.GRAY)

    private fun statsFilter(
        name: String,
        argument: () -> ArgumentType<String>,
        suggestions: (() -> Collection<String>)? = null,
        toFilter: (String) -> PicnicStats.Filter,
    ): LiteralArgumentBuilder<CommandSourceStack> {
        // The argument name must match the one read by getString below.
        var arg = Commands.argument(VALUE, argument())
        // Only the species filter supplies suggestions; the others take free text and show no
        // suggestion list.
        if (suggestions != null) arg = arg.suggests { _, builder ->
            for (s in suggestions()) builder.suggest(s)
            builder.buildFuture()
        }
        // The filter is built from the raw string, so a name that matches nothing yields whatever
        // filteredSummary prints for an empty match, not an error.
        return Commands.literal(name).then(arg.executes { ctx ->
            printLines(ctx, PicnicStats.filteredSummary(toFilter(StringArgumentType.getString(ctx, VALUE))))
        })
    }

    private fun printLines(ctx: CommandContext<CommandSourceStack>, lines: List<String>): Int {
        for (line in lines) ctx.source.sendSuccess({ Component.literal(line) }, false)
        return 1
    }

    private fun <T : Any> settingReport(feature: PicnicFeature, knob: Setting<T>, ctx: CommandContext<CommandSourceStack>): Int =
        confirm(ctx, "${feature.id} ${knob.describe()}", knob.note)

    private fun <K : Any, T : Any> keyedReport(
        feature: PicnicFeature,
        knob: KeyedSetting<K, T>,
        key: K,
        ctx: CommandContext<CommandSourceStack>,
    ): Int =
        confirm(ctx, "${feature.id} ${knob.name} ${knob.keyName(key)}=${knob.type.format(knob.get(key))}", null)
}
