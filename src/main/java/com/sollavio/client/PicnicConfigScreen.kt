/*
 * Builds the mod's settings screen with Cloth Config, grouping entries into general, tier, aura,
 * interaction, battle and protection categories. Each entry opens on the value currently held by
 * PicnicSettings, carries a default for Cloth's reset button, and hands the edited value to a
 * PicnicSettings setter when the user saves. The top of the general category shows warnings chosen
 * by notices() from the client's connection state and from any error PicnicSettings recorded while
 * reading its file. The shiny-aura multiplier is explained twice, by ladderTooltip and ladderLine,
 * which use the same even-step formula so the two agree.
 */
package com.sollavio.client

import com.sollavio.PicnicTier
import com.sollavio.PicnicTierGroup
import com.sollavio.config.PicnicSettings
import com.sollavio.config.RareCategory
import me.shedaniel.clothconfig2.api.ConfigBuilder
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import java.util.Locale
import java.util.Optional

/**
 * Builds the Cloth Config screen for the picnic settings; every entry saves straight
 * into [PicnicSettings].
 */
object PicnicConfigScreen {

    /**
     * Entries appear in the order they are added here, and Cloth returns to parent when the screen
     * is closed. Nothing is written until the user saves, at which point each entry's save
     * consumer pushes its value into PicnicSettings.
     */
    fun create(parent: Screen): Screen {
        val builder = ConfigBuilder.create().setParentScreen(parent).setTitle(
            Component.translatable("title.cobblemon_picnic.config")
        )
        val entry = builder.entryBuilder()

        val general = builder.getOrCreateCategory(Component.translatable("category.cobblemon_picnic.general"))
        // Notices go in before any option so they sit at the very top of the category; when
        // notices() returns an empty list, the category simply starts with the first toggle.
        for (notice in notices()) general.addEntry(entry.startTextDescription(notice).build())
        general.addEntry(
            entry.startBooleanToggle(Component.literal("Spawn re-roll enabled"), PicnicSettings.rerollEnabled)
                .setDefaultValue(PicnicSettings.DEFAULT_REROLL_ENABLED)
                .setTooltip(
                    Component.literal("Off: right-clicking a table never despawns or spawns Pokémon"),
                    Component.literal("and costs no bread. Seats, the shiny aura, baskets, the"),
                    Component.literal("Battle Seeker and the care interactions all keep working."),
                )
                .setSaveConsumer { PicnicSettings.setRerollEnabled(it) }
                .build(),
        )
        // The slider is bounded to 0..15, the range of Minecraft light levels, so out-of-range
        // values cannot be entered here.
        general.addEntry(
            entry.startIntSlider(Component.literal("Light level"), PicnicSettings.lightLevel, 0, 15)
                .setDefaultValue(PicnicSettings.DEFAULT_LIGHT)
                .setSaveConsumer { PicnicSettings.setLight(it) }
                .build(),
        )
        general.addEntry(
            entry.startBooleanToggle(Component.literal("Deploy party on sit"), PicnicSettings.deployPartyOnSit)
                .setDefaultValue(PicnicSettings.DEFAULT_DEPLOY_ON_SIT)
                .setSaveConsumer { PicnicSettings.setDeployPartyOnSit(it) }
                .build(),
        )
        // Min and max share one setter, setDeployDistance, which takes both bounds. So this
        // consumer pairs the new minimum with whatever maximum PicnicSettings holds at the moment
        // it runs, and the max entry below does the mirror image.
        general.addEntry(
            entry.startDoubleField(Component.literal("Party deploy distance, min (blocks)"),
                PicnicSettings.deployDistanceMin).setMin(0.0).setMax(PicnicSettings.MAX_DEPLOY_DISTANCE).setDefaultValue(PicnicSettings.DEFAULT_DEPLOY_DISTANCE_MIN)
                .setSaveConsumer { PicnicSettings.setDeployDistance(it, PicnicSettings.deployDistanceMax) }
                .build(),
        )
        general.addEntry(
            entry.startDoubleField(Component.literal("Party deploy distance, max (blocks)"),
                PicnicSettings.deployDistanceMax).setMin(0.0).setMax(PicnicSettings.MAX_DEPLOY_DISTANCE).setDefaultValue(PicnicSettings.DEFAULT_DEPLOY_DISTANCE_MAX)
                .setSaveConsumer { PicnicSettings.setDeployDistance(PicnicSettings.deployDistanceMin, it) }
                .build(),
        )
        // Bounded to 0..MAX_FLYING_SPAWN_LIFT; the default is set after the tooltip, but builder
        // call order does not matter here.
        general.addEntry(
            entry.startIntField(Component.literal("Flying spawn lift (blocks)"), PicnicSettings.flyingSpawnLift)
                .setMin(0).setMax(PicnicSettings.MAX_FLYING_SPAWN_LIFT)
                .setTooltip(
                    Component.literal("How high a re-rolled Pokémon that can fly is lifted off the"),
                    Component.literal("ground it spawned on. 0 keeps them all grounded. This only"),
                    Component.literal("moves what already spawned — it never changes which Pokémon"),
                    Component.literal("a re-roll produces, so natural rates and snack bias hold."),
                )
                .setDefaultValue(PicnicSettings.DEFAULT_FLYING_SPAWN_LIFT)
                .setSaveConsumer { PicnicSettings.setFlyingSpawnLift(it) }
                .build(),
        )
        // Only a lower bound of 0 is set on this field, so any non-negative distance is accepted.
        general.addEntry(
            entry.startDoubleField(Component.literal("Action distance (blocks)"), PicnicSettings.actionDistance)
                .setMin(0.0).setDefaultValue(PicnicSettings.DEFAULT_ACTION_DISTANCE).setSaveConsumer { PicnicSettings.setActionDistance(it) }.build(),
        )
        // Cooldown runs from 0 (no cooldown) up to 3600 seconds, which is one hour.
        general.addEntry(
            entry.startDoubleField(Component.literal("Reroll cooldown (seconds)"),
                PicnicSettings.rerollCooldownSeconds).setMin(0.0).setMax(3600.0).setDefaultValue(PicnicSettings.DEFAULT_REROLL_COOLDOWN)
                .setSaveConsumer { PicnicSettings.setRerollCooldownSeconds(it) }
                .build(),
        )
        general.addEntry(
            entry.startBooleanToggle(Component.literal("Dimension hazards"), PicnicSettings.hazardsEnabled)
                .setDefaultValue(PicnicSettings.DEFAULT_HAZARDS_ENABLED)
                .setTooltip(
                    Component.literal("Off: no table burns in the Nether, scorches, spills water or"),
                    Component.literal("drifts in the End. Every table is plain furniture wherever it is."),
                )
                .setSaveConsumer { PicnicSettings.setHazardsEnabled(it) }
                .build(),
        )

        val tiers = builder.getOrCreateCategory(Component.translatable("category.cobblemon_picnic.tiers"))
        for (tier: PicnicTier in PicnicTier.entries) {
            // Display name comes from the enum constant: only the first letter stays upper case
            // and underscores are kept, so a constant named FOO_BAR shows as "Foo_bar".
            val name = tier.name.lowercase().replaceFirstChar { it.uppercase() }
            // Each tier gets two fields, so this category holds twice as many entries as
            // PicnicTier has constants. The shown value comes from PicnicSettings, but the default
            // comes from the tier's own spawnCap and fuelCost. Reset therefore restores the enum's
            // built-in figure rather than any stored override.
            tiers.addEntry(
                entry.startIntField(Component.literal("$name spawn cap"), PicnicSettings.spawnCap(tier))
                    .setMin(0).setDefaultValue(tier.spawnCap)
                    .setSaveConsumer { PicnicSettings.setSpawnCap(tier, it) }
                    .build(),
            )
            tiers.addEntry(
                entry.startIntField(Component.literal("$name fuel cost"), PicnicSettings.fuelCost(tier))
                    .setMin(0).setDefaultValue(tier.fuelCost)
                    .setSaveConsumer { PicnicSettings.setFuelCost(tier, it) }
                    .build(),
            )
        }

        val aura = builder.getOrCreateCategory(Component.translatable("category.cobblemon_picnic.aura"))
        aura.addEntry(
            entry.startBooleanToggle(Component.literal("Shiny aura enabled"), PicnicSettings.shinyAuraEnabled)
                .setDefaultValue(PicnicSettings.DEFAULT_SHINY_AURA_ENABLED)
                .setSaveConsumer { PicnicSettings.setShinyAuraEnabled(it) }
                .build(),
        )
        // The multiplier is what a FULL table gets, and every rung is spaced evenly between
        // an empty one and that. The tooltip and the description both run off the same maths.
        aura.addEntry(
            entry.startDoubleField(Component.literal("Shiny odds at a full table (×)"),
                PicnicSettings.auraFullTableMultiplier).setMin(1.0).setMax(PicnicSettings.MAX_AURA_MULTIPLIER).setDefaultValue(PicnicSettings.DEFAULT_AURA_MULTIPLIER)
                .setTooltipSupplier { Optional.of(ladderTooltip(it)) }
                .setSaveConsumer { PicnicSettings.setAuraFullTableMultiplier(it) }
                .build(),
        )
        // The description is rendered once, from the multiplier stored when the screen was built.
        // Unlike the tooltip above, which is recomputed from the field's current value, it does
        // not follow unsaved edits until the screen is reopened.
        aura.addEntry(
            entry.startTextDescription(Component.literal(ladderLine(PicnicSettings.auraFullTableMultiplier))).build(),
        )

        val inter = builder.getOrCreateCategory(Component.translatable("category.cobblemon_picnic.interactions"))
        inter.addEntry(
            entry.startBooleanToggle(Component.literal("Washing enabled"), PicnicSettings.washEnabled)
                .setDefaultValue(PicnicSettings.DEFAULT_WASH_ENABLED)
                .setTooltip(Component.literal("Off: Wash leaves the wheel and a poke-sponge does nothing."))
                .setSaveConsumer { PicnicSettings.setWashEnabled(it) }
                .build(),
        )
        // Friendship gains have a minimum of 0 and no maximum.
        inter.addEntry(
            entry.startIntField(Component.literal("Wash friendship"), PicnicSettings.washFriendship)
                .setMin(0).setDefaultValue(PicnicSettings.DEFAULT_WASH_FRIENDSHIP)
                .setSaveConsumer { PicnicSettings.setWashFriendship(it) }
                .build(),
        )
        inter.addEntry(
            entry.startBooleanToggle(Component.literal("Wash requires table"), PicnicSettings.washRequiresTable)
                .setDefaultValue(PicnicSettings.DEFAULT_WASH_REQUIRES_TABLE)
                .setTooltip(
                    Component.literal("On: the Wash option is only offered on the interaction"),
                    Component.literal("wheel while you're near a picnic table."),
                )
                .setSaveConsumer { PicnicSettings.setWashRequiresTable(it) }
                .build(),
        )
        inter.addEntry(
            entry.startDoubleField(Component.literal("Wash cooldown (seconds, per Pokémon)"),
                PicnicSettings.washCooldownSeconds).setMin(0.0).setMax(3600.0).setDefaultValue(PicnicSettings.DEFAULT_WASH_COOLDOWN)
                .setSaveConsumer { PicnicSettings.setWashCooldownSeconds(it) }
                .build(),
        )
        inter.addEntry(
            entry.startBooleanToggle(Component.literal("Playing fetch enabled"), PicnicSettings.playEnabled)
                .setDefaultValue(PicnicSettings.DEFAULT_PLAY_ENABLED)
                .setTooltip(Component.literal("Off: Play leaves the wheel and a fetchball cannot be thrown."))
                .setSaveConsumer { PicnicSettings.setPlayEnabled(it) }
                .build(),
        )
        inter.addEntry(
            entry.startIntField(Component.literal("Slime ball friendship"), PicnicSettings.slimeballFriendship)
                .setMin(0).setDefaultValue(PicnicSettings.DEFAULT_SLIMEBALL_FRIENDSHIP)
                .setSaveConsumer { PicnicSettings.setSlimeballFriendship(it) }
                .build(),
        )
        // Break chance is a probability, so it is held to 0.0..1.0; for example, 0.25 reads as a
        // one-in-four chance.
        inter.addEntry(
            entry.startDoubleField(Component.literal("Slime ball break chance"),
                PicnicSettings.slimeballBreakChance).setMin(0.0).setMax(1.0).setDefaultValue(PicnicSettings.DEFAULT_SLIMEBALL_BREAK_CHANCE)
                .setSaveConsumer { PicnicSettings.setSlimeballBreakChance(it) }
                .build(),
        )
        inter.addEntry(
            entry.startBooleanToggle(Component.literal("Slime ball requires table"),
                PicnicSettings.slimeballRequiresTable)
                .setDefaultValue(PicnicSettings.DEFAULT_SLIMEBALL_REQUIRES_TABLE)
                .setTooltip(
                    Component.literal("On: the Play option is only offered on the interaction"),
                    Component.literal("wheel while you're near a picnic table."),
                )
                .setSaveConsumer { PicnicSettings.setSlimeballRequiresTable(it) }
                .build(),
        )
        inter.addEntry(
            entry.startDoubleField(Component.literal("Play cooldown (seconds, per Pokémon)"),
                PicnicSettings.playCooldownSeconds).setMin(0.0).setMax(3600.0).setDefaultValue(PicnicSettings.DEFAULT_PLAY_COOLDOWN)
                .setSaveConsumer { PicnicSettings.setPlayCooldownSeconds(it) }
                .build(),
        )
        inter.addEntry(
            entry.startBooleanToggle(Component.literal("Party TM cross-teaching enabled"),
                PicnicSettings.tmTeachEnabled).setDefaultValue(PicnicSettings.DEFAULT_TM_TEACH_ENABLED)
                .setSaveConsumer { PicnicSettings.setTmTeachEnabled(it) }
                .build(),
        )
        // Like the break chance, the cross-teach chance is a probability clamped to 0..1.
        inter.addEntry(
            entry.startDoubleField(Component.literal("Party TM cross-teach chance (0..1)"),
                PicnicSettings.tmCrossTeachChance)
                .setMin(0.0).setMax(1.0).setDefaultValue(PicnicSettings.DEFAULT_TM_TEACH_CHANCE)
                .setSaveConsumer { PicnicSettings.setTmCrossTeachChance(it) }
                .build(),
        )

        val battle = builder.getOrCreateCategory(Component.translatable("category.cobblemon_picnic.battle"))
        battle.addEntry(
            entry.startBooleanToggle(Component.literal("Battle Seeker enabled"), PicnicSettings.battleSeekerEnabled)
                .setDefaultValue(PicnicSettings.DEFAULT_BATTLE_SEEKER_ENABLED)
                .setTooltip(
                    Component.literal("Off: the table's seeker slot is locked and a loaded seeker"),
                    Component.literal("summons nobody. Chests stop holding one after /reload."),
                )
                .setSaveConsumer { PicnicSettings.setBattleSeekerEnabled(it) }
                .build(),
        )
        battle.addEntry(
            entry.startBooleanToggle(Component.literal("Match trainer level to party"),
                PicnicSettings.spawnAppropriateLvlTrainer)
                .setDefaultValue(PicnicSettings.DEFAULT_APPROPRIATE_TRAINER)
                .setSaveConsumer { PicnicSettings.setSpawnAppropriateLvlTrainer(it) }
                .build(),
        )
        // The gap only has a lower bound of 0; it sits next to the level-matching toggle in this
        // category.
        battle.addEntry(
            entry.startIntField(Component.literal("Trainer level gap"), PicnicSettings.trainerLevelGap)
                .setMin(0).setDefaultValue(PicnicSettings.DEFAULT_TRAINER_LEVEL_GAP)
                .setSaveConsumer { PicnicSettings.setTrainerLevelGap(it) }
                .build(),
        )

        // One protection toggle per tier group and rare category, followed by the seating options.
        val protect = builder.getOrCreateCategory(Component.literal("Protection & seating"))
        // The nested loops add one toggle for every pairing of tier group and rare category, so
        // there are groups × categories toggles. All of them share the default
        // DEFAULT_PROTECT_RARE.
        for (group in PicnicTierGroup.entries) {
            // Capitalised the same way as tier names: lower-case the whole name, then upper-case
            // only its first character.
            val rung = group.name.lowercase().replaceFirstChar { it.uppercase() }
            for (category in RareCategory.entries) {
                // Category labels are fully lower-cased so they read naturally mid-sentence in
                // "re-roll keeps …".
                val label = category.label.lowercase()
                protect.addEntry(
                    entry.startBooleanToggle(
                        Component.literal("$rung table: re-roll keeps $label"),
                        PicnicSettings.protects(group, category),
                    )
                        .setDefaultValue(PicnicSettings.DEFAULT_PROTECT_RARE)
                        .setSaveConsumer { PicnicSettings.setProtection(group, category, it) }
                        .build(),
                )
            }
        }
        protect.addEntry(
            entry.startBooleanToggle(
                Component.literal("Re-roll follows nearby poke-snack bias"), PicnicSettings.pokeSnackBias,
            )
                .setDefaultValue(PicnicSettings.DEFAULT_POKE_SNACK_BIAS)
                .setSaveConsumer { PicnicSettings.setPokeSnackBias(it) }
                .build(),
        )
        protect.addEntry(
            entry.startBooleanToggle(
                Component.literal("Mobs flee the table when seated"), PicnicSettings.disableSeatedAggro,
            )
                .setDefaultValue(PicnicSettings.DEFAULT_SEATED_AGGRO_OFF)
                .setSaveConsumer { PicnicSettings.setDisableSeatedAggro(it) }
                .build(),
        )
        // The repel radius is capped by MAX_REROLL_RADIUS rather than a constant of its own, so
        // changing that cap also changes the limit here.
        protect.addEntry(
            entry.startDoubleField(
                Component.literal("Seated mob-repel radius (blocks)"), PicnicSettings.seatedRepelRadius,
            )
                .setMin(0.0).setMax(PicnicSettings.MAX_REROLL_RADIUS).setDefaultValue(PicnicSettings.DEFAULT_REPEL_RADIUS)
                .setSaveConsumer { PicnicSettings.setSeatedRepelRadius(it) }
                .build(),
        )

        // build() turns every category and entry added above into the screen that callers open.
        return builder.build()
    }

    /**
     * The warnings that belong at the top of the screen rather than in a tooltip: where your
     * saves actually land, and whether they currently land anywhere at all.
     */
    private fun notices(): List<Component> {
        // The result is empty when the player is not on a remote server and no file error is
        // recorded; create() then adds no notice lines.
        val notices = mutableListOf<Component>()
        val mc = Minecraft.getInstance()
        // A non-null level means a world is loaded, and the lack of an integrated server means
        // that world is remote. From the title screen, where level is null, this warning is never
        // shown.
        if (mc.level != null && !mc.hasSingleplayerServer()) {
            notices.add(
                Component.literal(
                    "You are playing on a server. These are this game's own settings - " +
                        "the server uses its own, which an operator changes with /picnic config.",
                ).withStyle(ChatFormatting.GOLD),
            )
        }
        // A non-null fileError means the settings file failed to read. The error text is included
        // in the red line, next to fileName, so the user can see which file failed and why.
        PicnicSettings.fileError?.let {
            notices.add(
                Component.literal(
                    "${PicnicSettings.fileName} could not be read ($it). Changes made here " +
                        "are not saved until the file is fixed.",
                ).withStyle(ChatFormatting.RED),
            )
        }
        return notices
    }

    /** The full rung table, one line per number of seated players. */
    private fun ladderTooltip(fullTable: Double): Array<Component> {
        // Seat count is read live from PicnicSettings each time the tooltip is built, so rung
        // lines always match the configured table size.
        val seats = PicnicSettings.maxAuraSeats
        // An empty table is ×1.00 and a full one is fullTable, with equal steps in between. For
        // example, fullTable 4.0 and 3 seats gives a step of 1.0. coerceAtLeast(1) keeps the
        // division finite when seats is 0.
        val step = (fullTable - 1.0) / seats.coerceAtLeast(1)
        // With 4.0 and 3 seats the rungs read ×2.00, ×3.00 and ×4.00, so the last rung always
        // equals fullTable. If seats is 0 or less, the range 1..seats is empty and only the header
        // line remains.
        val rungs = (1..seats).map { n -> Component.literal("  $n seated: ${mult(1.0 + step * n)}") }
        // The header comes first, and the result is returned as an array because Cloth's tooltip
        // takes an array of lines, one per row.
        return (listOf(
            Component.literal("Every seated player adds ${dec(step)}× to the shiny odds:"),
        ) + rungs).toTypedArray()
    }

    /** The same ladder, squeezed onto one line for the screen itself. */
    private fun ladderLine(fullTable: Double): String {
        val seats = PicnicSettings.maxAuraSeats
        // Same step as ladderTooltip, including the guard against zero seats, so the screen line
        // and the tooltip show identical figures.
        val step = (fullTable - 1.0) / seats.coerceAtLeast(1)
        // Rungs are joined with two spaces. With 4.0 and 3 seats this gives "1:×2.00  2:×3.00
        // 3:×4.00".
        val rungs = (1..seats).joinToString("  ") { n -> "$n:${mult(1.0 + step * n)}" }
        return "Seated players multiply your shiny odds — $rungs (a full table is $seats seats)."
    }

    /**
     * mult prefixes the multiplication sign and relies on dec for the number, e.g. 2.0 becomes
     * "×2.00".
     */
    private fun mult(m: Double): String = "×" + dec(m)
    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the player's language, and %.2f
     * rounds to two places, so 1.5 becomes "1.50".
     */
    private fun dec(v: Double): String = String.format(Locale.ROOT, "%.2f", v)
}
