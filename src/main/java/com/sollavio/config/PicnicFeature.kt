/*
 * Builds the catalogue of picnic features, each an enum entry whose knobs wrap getters and setters
 * on PicnicSettings together with a value type and its bounds. The helpers at the top make the
 * shapes that recur: an `enabled` flag, one integer per PicnicTier, and one decimal per
 * PicnicTier. A feature's knob list is built on first access to `knobs`, and after that both reset
 * and describe walk that same list. Every read and write goes straight through to PicnicSettings,
 * so the enum keeps no setting values of its own.
 */
package com.sollavio.config

import com.sollavio.PicnicTier
import com.sollavio.PicnicTierGroup

/**
 * Upper bound for the whole-number knobs: spawn caps, fuel costs, friendship amounts and the
 * trainer level gap. Whole passes both ends to IntegerArgumentType.integer, so commands accept 0
 * to 10,000 inclusive.
 */
private const val MAX_COUNT = 10_000
/**
 * Upper bound for the table's action distance and nothing else.
 */
private const val MAX_DISTANCE = 512.0
/**
 * Upper bound shared by the reroll, wash and play cooldowns, whose backing settings are named in
 * seconds, so each can be set to at most an hour.
 */
private const val MAX_SECONDS = 3600.0

/** An on/off knob named `enabled`. */
internal fun enabled(
    initial: Boolean,
    read: () -> Boolean,
    write: (Boolean) -> Unit,
    note: (() -> String)? = null,
): Setting<Boolean> = Setting("enabled", SettingType.Flag, initial, read, write, note)

/**
 * Builds one integer per PicnicTier, bounded 0..MAX_COUNT and keyed by the tier's lowercased enum
 * name. The default, read and write functions each take the tier. Passing PicnicTier::spawnCap as
 * the default makes reset write each tier's own spawnCap back through write.
 */
internal fun perTier(
    name: String,
    default: (PicnicTier) -> Int,
    read: (PicnicTier) -> Int,
    write: (PicnicTier, Int) -> Unit,
): KeyedSetting<PicnicTier, Int> =
    KeyedSetting(name, PicnicTier.entries, { it.name.lowercase() }, SettingType.Whole(0, MAX_COUNT), default, read, write)

/**
 * Works like perTier but for decimals, capped at PicnicSettings.MAX_REROLL_RADIUS rather than a
 * local constant; only the reroll radius uses it.
 */
internal fun perTierDistance(
    name: String,
    default: (PicnicTier) -> Double,
    read: (PicnicTier) -> Double,
    write: (PicnicTier, Double) -> Unit,
): KeyedSetting<PicnicTier, Double> = KeyedSetting(
    name, PicnicTier.entries, { it.name.lowercase() }, SettingType.Decimal(0.0, PicnicSettings.MAX_REROLL_RADIUS), default, read, write,
)

/** The deploy distance range from [PicnicSettings], as one readable line. */
internal fun deployBand(): String =
    "party lands ${PicnicSettings.deployDistanceMin} to ${PicnicSettings.deployDistanceMax} blocks out"

/**
 * A configurable feature: its id, an optional detail line and its knobs,
 * built lazily in display order.
 */
internal enum class PicnicFeature(
    val id: String,
    /** Extra line appended by [describe]; null adds none. */
    val detail: (() -> String)? = null,
    knobs: () -> List<Knob>
) {
    // Per-tier spawn cap, fuel cost and radius, followed by one protection
    // setting per rare category, keyed by tier group.
    REROLL("reroll", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_REROLL_ENABLED, { PicnicSettings.rerollEnabled }, PicnicSettings::setRerollEnabled),
            Setting(
                "cooldown",
                SettingType.Decimal(0.0, MAX_SECONDS),
                PicnicSettings.DEFAULT_REROLL_COOLDOWN,
                { PicnicSettings.rerollCooldownSeconds },
                PicnicSettings::setRerollCooldownSeconds
            ),
            Setting(
                "flyinglift",
                SettingType.Whole(0, PicnicSettings.MAX_FLYING_SPAWN_LIFT),
                PicnicSettings.DEFAULT_FLYING_SPAWN_LIFT,
                { PicnicSettings.flyingSpawnLift },
                PicnicSettings::setFlyingSpawnLift,
                { "0 keeps re-rolled fliers on the ground; this never changes which Pokemon spawn" }
            ),
            perTier("spawncap", PicnicTier::spawnCap, PicnicSettings::spawnCap, PicnicSettings::setSpawnCap),
            perTier("fuelcost", PicnicTier::fuelCost, PicnicSettings::fuelCost, PicnicSettings::setFuelCost),
            perTierDistance("radius", PicnicTier::radius, PicnicSettings::radius, PicnicSettings::setRadius)
        ) + RareCategory.entries.map { category ->
            val key = category.label.lowercase()
            // Adds one protection knob per RareCategory, named "protect" plus the lowercased
            // label, so the label "ultraBeast" becomes "protectultrabeast". Its keys are tier
            // groups. Reset writes DEFAULT_PROTECT_RARE to every group, and each write changes
            // only the category captured by this lambda.
            KeyedSetting(
                "protect$key",
                PicnicTierGroup.entries,
                { it.name.lowercase() },
                SettingType.Flag,
                { PicnicSettings.DEFAULT_PROTECT_RARE },
                { PicnicSettings.protects(it, category) },
                { group, value -> PicnicSettings.setProtection(group, category, value) }
            )
        }
    }),
    /**
     * Has only its switch, so describe prints one line such as "snackbias: enabled=true".
     */
    SNACK_BIAS("snackbias", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_POKE_SNACK_BIAS, { PicnicSettings.pokeSnackBias }, PicnicSettings::setPokeSnackBias)
        )
    }),
    /**
     * The chance is a Decimal in 0..1, so describe prints 0.25 as "0.25" and 1.0 as "1". For 1.0,
     * "1.0000" loses its zeros to give "1.", and then its point to give "1".
     */
    TM_TEACH("tmteach", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_TM_TEACH_ENABLED, { PicnicSettings.tmTeachEnabled }, PicnicSettings::setTmTeachEnabled),
            Setting(
                "chance",
                SettingType.Decimal(0.0, 1.0),
                PicnicSettings.DEFAULT_TM_TEACH_CHANCE,
                { PicnicSettings.tmCrossTeachChance },
                PicnicSettings::setTmCrossTeachChance
            )
        )
    }),
    /**
     * This is the only feature with a detail, passed here as the second positional argument. The
     * lambda is evaluated again on each describe, so the line follows the current multiplier and
     * seat count. The multiplier knob's note shows the same ladder text, and its lower bound of
     * 1.0 keeps the full-table multiplier from going below 1.
     */
    SHINY_AURA("shinyaura", {
        "full table ${PicnicSettings.mult(PicnicSettings.auraFullTableMultiplier)} at ${PicnicSettings.maxAuraSeats} seats: " +
            PicnicSettings.auraLadderText()
    }, knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_SHINY_AURA_ENABLED, { PicnicSettings.shinyAuraEnabled }, PicnicSettings::setShinyAuraEnabled),
            Setting(
                "multiplier",
                SettingType.Decimal(1.0, PicnicSettings.MAX_AURA_MULTIPLIER),
                PicnicSettings.DEFAULT_AURA_MULTIPLIER,
                { PicnicSettings.auraFullTableMultiplier },
                PicnicSettings::setAuraFullTableMultiplier,
                { PicnicSettings.auraLadderText() }
            )
        )
    }),
    // Min and max distance are always written together, each keeping the other's current value.
    DEPLOY("deploy", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_DEPLOY_ON_SIT, { PicnicSettings.deployPartyOnSit }, PicnicSettings::setDeployPartyOnSit),
            Setting(
                "mindistance",
                SettingType.Decimal(0.0, PicnicSettings.MAX_DEPLOY_DISTANCE),
                PicnicSettings.DEFAULT_DEPLOY_DISTANCE_MIN,
                { PicnicSettings.deployDistanceMin },
                { PicnicSettings.setDeployDistance(it, PicnicSettings.deployDistanceMax) },
                ::deployBand
            ),
            Setting(
                "maxdistance",
                SettingType.Decimal(0.0, PicnicSettings.MAX_DEPLOY_DISTANCE),
                PicnicSettings.DEFAULT_DEPLOY_DISTANCE_MAX,
                { PicnicSettings.deployDistanceMax },
                { PicnicSettings.setDeployDistance(PicnicSettings.deployDistanceMin, it) },
                ::deployBand
            )
        )
    }),
    /**
     * The repel radius reuses MAX_REROLL_RADIUS as its bound, the same cap as the per-tier reroll
     * radius.
     */
    PEACEFUL("peaceful", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_SEATED_AGGRO_OFF, { PicnicSettings.disableSeatedAggro }, PicnicSettings::setDisableSeatedAggro),
            Setting(
                "radius",
                SettingType.Decimal(0.0, PicnicSettings.MAX_REROLL_RADIUS),
                PicnicSettings.DEFAULT_REPEL_RADIUS,
                { PicnicSettings.seatedRepelRadius },
                PicnicSettings::setSeatedRepelRadius
            )
        )
    }),
    /**
     * Friendship and cooldown share their bounds with PLAY. Knob names such as "cooldown" and
     * "requirestable" repeat across features, so a name is unique only within one feature.
     */
    WASH("wash", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_WASH_ENABLED, { PicnicSettings.washEnabled }, PicnicSettings::setWashEnabled),
            Setting(
                "friendship",
                SettingType.Whole(0, MAX_COUNT),
                PicnicSettings.DEFAULT_WASH_FRIENDSHIP,
                { PicnicSettings.washFriendship },
                PicnicSettings::setWashFriendship
            ),
            Setting(
                "cooldown",
                SettingType.Decimal(0.0, MAX_SECONDS),
                PicnicSettings.DEFAULT_WASH_COOLDOWN,
                { PicnicSettings.washCooldownSeconds },
                PicnicSettings::setWashCooldownSeconds
            ),
            Setting(
                "requirestable",
                SettingType.Flag,
                PicnicSettings.DEFAULT_WASH_REQUIRES_TABLE,
                { PicnicSettings.washRequiresTable },
                PicnicSettings::setWashRequiresTable
            )
        )
    }),
    /**
     * Break chance is a probability in 0..1, printed with at most four decimals.
     */
    PLAY("play", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_PLAY_ENABLED, { PicnicSettings.playEnabled }, PicnicSettings::setPlayEnabled),
            Setting(
                "friendship",
                SettingType.Whole(0, MAX_COUNT),
                PicnicSettings.DEFAULT_SLIMEBALL_FRIENDSHIP,
                { PicnicSettings.slimeballFriendship },
                PicnicSettings::setSlimeballFriendship
            ),
            Setting(
                "breakchance",
                SettingType.Decimal(0.0, 1.0),
                PicnicSettings.DEFAULT_SLIMEBALL_BREAK_CHANCE,
                { PicnicSettings.slimeballBreakChance },
                PicnicSettings::setSlimeballBreakChance
            ),
            Setting(
                "cooldown",
                SettingType.Decimal(0.0, MAX_SECONDS),
                PicnicSettings.DEFAULT_PLAY_COOLDOWN,
                { PicnicSettings.playCooldownSeconds },
                PicnicSettings::setPlayCooldownSeconds
            ),
            Setting(
                "requirestable",
                SettingType.Flag,
                PicnicSettings.DEFAULT_SLIMEBALL_REQUIRES_TABLE,
                { PicnicSettings.slimeballRequiresTable },
                PicnicSettings::setSlimeballRequiresTable
            )
        )
    }),
    /**
     * The note on its switch is shown beside the enabled value; the level gap is capped by
     * MAX_COUNT like the other counts.
     */
    BATTLE_SEEKER("battleseeker", knobs = {
        listOf(
            enabled(
                PicnicSettings.DEFAULT_BATTLE_SEEKER_ENABLED,
                { PicnicSettings.battleSeekerEnabled },
                PicnicSettings::setBattleSeekerEnabled,
                { "chests pick this up at the next /reload or restart" }
            ),
            Setting(
                "matchlevel",
                SettingType.Flag,
                PicnicSettings.DEFAULT_APPROPRIATE_TRAINER,
                { PicnicSettings.spawnAppropriateLvlTrainer },
                PicnicSettings::setSpawnAppropriateLvlTrainer
            ),
            Setting(
                "levelgap",
                SettingType.Whole(0, MAX_COUNT),
                PicnicSettings.DEFAULT_TRAINER_LEVEL_GAP,
                { PicnicSettings.trainerLevelGap },
                PicnicSettings::setTrainerLevelGap
            )
        )
    }),
    /**
     * Like SNACK_BIAS, it has only its on/off switch.
     */
    HAZARDS("hazards", knobs = {
        listOf(
            enabled(PicnicSettings.DEFAULT_HAZARDS_ENABLED, { PicnicSettings.hazardsEnabled }, PicnicSettings::setHazardsEnabled)
        )
    }),
    // Settings of the table block itself; it has no on/off switch.
    TABLE("table", knobs = {
        listOf(
            Setting(
                "light",
                SettingType.Whole(0, 15),
                PicnicSettings.DEFAULT_LIGHT,
                { PicnicSettings.lightLevel },
                PicnicSettings::setLight,
                { "re-place the tables or trigger a block update to relight them" }
            ),
            Setting(
                "actiondistance",
                SettingType.Decimal(0.0, MAX_DISTANCE),
                PicnicSettings.DEFAULT_ACTION_DISTANCE,
                { PicnicSettings.actionDistance },
                PicnicSettings::setActionDistance
            )
        )
    });

    /**
     * lazy(knobs) runs the constructor's builder once, on first access, in Kotlin's default
     * synchronized mode, so every later reset and describe sees the same Knob objects. Nothing
     * inside a builder runs when the enum entries are created.
     */
    val knobs: List<Knob> by lazy(knobs)

    /** Resets every knob to its default. */
    fun reset() = knobs.forEach(Knob::reset)

    /** One line with the id and all plain settings, then one per keyed setting and the detail, if any. */
    fun describe(): List<String> = buildList {
        // Only single-valued Setting knobs go on the header line, in list order; for REROLL that
        // is enabled, cooldown and flyinglift.
        val flat = knobs.filterIsInstance<Setting<*>>()
        // Settings are joined with two spaces, so TM_TEACH gives "tmteach: enabled=true
        // chance=0.25".
        add("$id: ${flat.joinToString("  ") { it.describe() }}")
        // Each KeyedSetting gets its own line, indented by two spaces. REROLL therefore adds three
        // per-tier lines followed by one protect line per RareCategory.
        knobs.filterIsInstance<KeyedSetting<*, *>>()
            .forEach { add("  ${it.describe()}") }
        // The detail is invoked fresh on each describe. A null detail adds no line, so only
        // SHINY_AURA ends with one.
        detail?.let { add("  ${it()}") }
    }
}
