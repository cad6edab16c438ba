/*
 * Holds the picnic tunables as one shared singleton, backed by a JSON file in the loader config
 * folder. Per-tier spawn caps, fuel costs and radii live in maps that fall back to each tier's own
 * values; everything else is a scalar with a private setter. Each public setter clamps its input
 * and then calls changed(), which fires onChange and rewrites the whole file from a Snapshot.
 * load() reads the file back through the same clamps; if the file cannot be read, fileError blocks
 * every write until a later load succeeds. The aura helpers build a linear multiplier ladder from
 * the full-table multiplier and the largest seat count of any tier.
 */
package com.sollavio.config

import com.sollavio.SollaVio
import com.sollavio.PicnicTier
import com.sollavio.PicnicTierGroup
import com.google.gson.GsonBuilder
import dev.architectury.platform.Platform
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale

/**
 * Every picnic tunable, backed by a JSON file in the loader config folder.
 */
object PicnicSettings {

    /**
     * Per-tier overrides. load() seeds every tier with putIfAbsent, so a reload keeps overrides
     * already held, and spawnCap() falls back to tier.spawnCap for any tier that has no entry.
     */
    private val spawnCaps = HashMap<PicnicTier, Int>()
    private val fuelCosts = HashMap<PicnicTier, Int>()
    private val radii = HashMap<PicnicTier, Double>()

    /**
     * Kept within 0..15 by setLight and by applySnapshot.
     */
    var lightLevel: Int = DEFAULT_LIGHT
        private set

    // Multiplier at a full table. The ladder rises linearly from 1.0 up to this, seat by seat.
    var auraFullTableMultiplier: Double = DEFAULT_AURA_MULTIPLIER
        private set

    var shinyAuraEnabled: Boolean = DEFAULT_SHINY_AURA_ENABLED
        private set

    var rerollEnabled: Boolean = DEFAULT_REROLL_ENABLED
        private set

    var deployPartyOnSit: Boolean = DEFAULT_DEPLOY_ON_SIT
        private set

    // Deploy distance range in blocks, capped at MAX_DEPLOY_DISTANCE.
    var deployDistanceMin: Double = DEFAULT_DEPLOY_DISTANCE_MIN
        private set
    var deployDistanceMax: Double = DEFAULT_DEPLOY_DISTANCE_MAX
        private set

    /**
     * Only a lower bound of 0 applies here; no ceiling is enforced by the setter or on load.
     */
    var actionDistance: Double = DEFAULT_ACTION_DISTANCE
        private set

    /**
     * Clamped to 0..MAX_FLYING_SPAWN_LIFT, so 0..64 blocks.
     */
    var flyingSpawnLift: Int = DEFAULT_FLYING_SPAWN_LIFT
        private set

    // Cooldowns are kept in seconds; the *CooldownTicks() functions convert them.
    var washEnabled: Boolean = DEFAULT_WASH_ENABLED
        private set
    var playEnabled: Boolean = DEFAULT_PLAY_ENABLED
        private set
    var battleSeekerEnabled: Boolean = DEFAULT_BATTLE_SEEKER_ENABLED
        private set
    var tmTeachEnabled: Boolean = DEFAULT_TM_TEACH_ENABLED
        private set
    var hazardsEnabled: Boolean = DEFAULT_HAZARDS_ENABLED
        private set
    var washFriendship: Int = DEFAULT_WASH_FRIENDSHIP
        private set
    /**
     * Both cooldowns are clamped to 0..3600 seconds on set and on load, which is at most 72000
     * ticks once converted.
     */
    var washCooldownSeconds: Double = DEFAULT_WASH_COOLDOWN
        private set
    var playCooldownSeconds: Double = DEFAULT_PLAY_COOLDOWN
        private set
    var washRequiresTable: Boolean = DEFAULT_WASH_REQUIRES_TABLE
        private set

    var slimeballFriendship: Int = DEFAULT_SLIMEBALL_FRIENDSHIP
        private set
    /**
     * A probability, clamped to 0.0..1.0 wherever it is assigned from outside.
     */
    var slimeballBreakChance: Double = DEFAULT_SLIMEBALL_BREAK_CHANCE
        private set
    var slimeballRequiresTable: Boolean = DEFAULT_SLIMEBALL_REQUIRES_TABLE
        private set

    var spawnAppropriateLvlTrainer: Boolean = DEFAULT_APPROPRIATE_TRAINER
        private set
    var trainerLevelGap: Int = DEFAULT_TRAINER_LEVEL_GAP
        private set

    // Rare protection flags per tier group.
    private val rareProtection = HashMap<PicnicTierGroup, RareProtection>()

    var pokeSnackBias: Boolean = DEFAULT_POKE_SNACK_BIAS
        private set

    var disableSeatedAggro: Boolean = DEFAULT_SEATED_AGGRO_OFF
        private set
    /**
     * Shares the MAX_REROLL_RADIUS ceiling with the per-tier radii, so it stays within 0..128.
     */
    var seatedRepelRadius: Double = DEFAULT_REPEL_RADIUS
        private set

    // Reroll cooldown, in seconds.
    var rerollCooldownSeconds: Double = DEFAULT_REROLL_COOLDOWN
        private set

    /**
     * A probability, clamped to 0.0..1.0 like slimeballBreakChance.
     */
    var tmCrossTeachChance: Double = DEFAULT_TM_TEACH_CHANCE
        private set

    /**
     * A group with no entry gets a fresh RareProtection each call, and that value is not stored in
     * the map.
     */
    fun protection(group: PicnicTierGroup): RareProtection =
        rareProtection[group] ?: RareProtection()

    fun protects(group: PicnicTierGroup, category: RareCategory): Boolean =
        protection(group).of(category)

    fun spawnCap(tier: PicnicTier): Int = spawnCaps[tier] ?: tier.spawnCap
    fun fuelCost(tier: PicnicTier): Int = fuelCosts[tier] ?: tier.fuelCost
    fun radius(tier: PicnicTier): Double = radii[tier] ?: tier.radius
    /**
     * Converts seconds to ticks at 20 per second, and toLong truncates. For example, 5.0 s gives
     * 100 ticks, and 0.07 s gives 1.4, which becomes 1 tick.
     */
    fun rerollCooldownTicks(): Long = (rerollCooldownSeconds * 20.0).toLong().coerceAtLeast(0)
    fun washCooldownTicks(): Long = (washCooldownSeconds * 20.0).toLong().coerceAtLeast(0)
    fun playCooldownTicks(): Long = (playCooldownSeconds * 20.0).toLong().coerceAtLeast(0)

    /** The highest seat count of any tier; a table this full gets the full multiplier. */
    val maxAuraSeats: Int = PicnicTier.entries.maxOf { it.seats }

    /** The step between seats, derived from the full table multiplier. */
    fun auraStep(): Double = (auraFullTableMultiplier - 1.0) / maxAuraSeats.coerceAtLeast(1)

    /** How strong the aura is with `seated` Pokemon; seats past maxAuraSeats count as a full table. */
    fun auraMultiplier(seated: Int): Double {
        // An empty table, or a negative count, gives no boost.
        if (seated <= 0) return 1.0
        // Seat counts are capped at maxAuraSeats, so at that count or beyond the result equals
        // auraFullTableMultiplier. With a step of 0.25 and 4 seats, seated = 6 gives 1.0 + 0.25 *
        // 4 = 2.0.
        return 1.0 + auraStep() * seated.coerceAtMost(maxAuraSeats.coerceAtLeast(1))
    }

    /** The multiplier for every seat count from 1 to maxAuraSeats. */
    fun auraLadder(): List<Double> = (1..maxAuraSeats).map { auraMultiplier(it) }

    /** The ladder as one line of text, seat by seat. */
    fun auraLadderText(): String =
        auraLadder().mapIndexed { i, m -> if (i == 0) "1 seat ${mult(m)}" else "${i + 1} ${mult(m)}" }
            .joinToString(" | ")

    // Fired whenever a tunable changes or the file is reloaded.
    @Volatile
    var onChange: (() -> Unit)? = null

    /**
     * The listener runs first; if it throws, the exception leaves changed() and save() is never
     * reached.
     */
    private fun changed() { onChange?.invoke(); save() }

    /**
     * Replaces the group's entry with the value returned by with(), starting from
     * protection(group), so a missing group starts from a default RareProtection.
     */
    fun setProtection(group: PicnicTierGroup, category: RareCategory, value: Boolean) { rareProtection[group] = protection(group).with(category, value); changed() }
    fun setPokeSnackBias(value: Boolean) { pokeSnackBias = value; changed() }
    fun setSpawnCap(tier: PicnicTier, value: Int) { spawnCaps[tier] = value.coerceAtLeast(0); changed() }
    fun setFuelCost(tier: PicnicTier, value: Int) { fuelCosts[tier] = value.coerceAtLeast(0); changed() }
    /**
     * Tier radii are clamped to 0..MAX_REROLL_RADIUS, the same bound applySnapshot uses.
     */
    fun setRadius(tier: PicnicTier, value: Double) { radii[tier] = value.coerceIn(0.0, MAX_REROLL_RADIUS); changed() }
    fun setLight(value: Int) { lightLevel = value.coerceIn(0, 15); changed() }
    fun setAuraFullTableMultiplier(value: Double) { auraFullTableMultiplier = value.coerceIn(1.0, MAX_AURA_MULTIPLIER); changed() }
    fun setShinyAuraEnabled(value: Boolean) { shinyAuraEnabled = value; changed() }
    fun setRerollEnabled(value: Boolean) { rerollEnabled = value; changed() }
    fun setDeployPartyOnSit(value: Boolean) { deployPartyOnSit = value; changed() }
    /**
     * Min is clamped first and then used as the floor for max, so the pair never inverts. min 10,
     * max 5 gives 10..10; min 40 gives 32, and max is forced to 32.
     */
    fun setDeployDistance(min: Double, max: Double) {
        deployDistanceMin = min.coerceIn(0.0, MAX_DEPLOY_DISTANCE)
        deployDistanceMax = max.coerceIn(deployDistanceMin, MAX_DEPLOY_DISTANCE)
        changed()
    }
    fun setActionDistance(value: Double) { actionDistance = value.coerceAtLeast(0.0); changed() }
    fun setFlyingSpawnLift(value: Int) { flyingSpawnLift = value.coerceIn(0, MAX_FLYING_SPAWN_LIFT); changed() }
    fun setWashEnabled(value: Boolean) { washEnabled = value; changed() }
    fun setPlayEnabled(value: Boolean) { playEnabled = value; changed() }
    fun setBattleSeekerEnabled(value: Boolean) { battleSeekerEnabled = value; changed() }
    fun setTmTeachEnabled(value: Boolean) { tmTeachEnabled = value; changed() }
    fun setHazardsEnabled(value: Boolean) { hazardsEnabled = value; changed() }
    fun setWashFriendship(value: Int) { washFriendship = value.coerceAtLeast(0); changed() }
    fun setWashCooldownSeconds(value: Double) { washCooldownSeconds = value.coerceIn(0.0, 3600.0); changed() }
    fun setPlayCooldownSeconds(value: Double) { playCooldownSeconds = value.coerceIn(0.0, 3600.0); changed() }
    fun setWashRequiresTable(value: Boolean) { washRequiresTable = value; changed() }
    fun setSlimeballFriendship(value: Int) { slimeballFriendship = value.coerceAtLeast(0); changed() }
    fun setSlimeballBreakChance(value: Double) { slimeballBreakChance = value.coerceIn(0.0, 1.0); changed() }
    fun setSlimeballRequiresTable(value: Boolean) { slimeballRequiresTable = value; changed() }
    fun setSpawnAppropriateLvlTrainer(value: Boolean) { spawnAppropriateLvlTrainer = value; changed() }
    fun setTrainerLevelGap(value: Int) { trainerLevelGap = value.coerceAtLeast(0); changed() }
    fun setDisableSeatedAggro(value: Boolean) { disableSeatedAggro = value; changed() }
    fun setSeatedRepelRadius(value: Double) { seatedRepelRadius = value.coerceIn(0.0, MAX_REROLL_RADIUS); changed() }
    fun setRerollCooldownSeconds(value: Double) { rerollCooldownSeconds = value.coerceIn(0.0, 3600.0); changed() }
    fun setTmCrossTeachChance(value: Double) { tmCrossTeachChance = value.coerceIn(0.0, 1.0); changed() }

    /** Back to the install defaults, and write them to disk. */
    fun resetToDefaults() {
        spawnCaps.clear(); fuelCosts.clear(); radii.clear()
        for (tier in PicnicTier.entries) { spawnCaps[tier] = tier.spawnCap; fuelCosts[tier] = tier.fuelCost; radii[tier] = tier.radius }
        lightLevel = DEFAULT_LIGHT
        auraFullTableMultiplier = DEFAULT_AURA_MULTIPLIER
        shinyAuraEnabled = DEFAULT_SHINY_AURA_ENABLED
        rerollEnabled = DEFAULT_REROLL_ENABLED
        deployPartyOnSit = DEFAULT_DEPLOY_ON_SIT
        deployDistanceMin = DEFAULT_DEPLOY_DISTANCE_MIN
        deployDistanceMax = DEFAULT_DEPLOY_DISTANCE_MAX
        actionDistance = DEFAULT_ACTION_DISTANCE
        flyingSpawnLift = DEFAULT_FLYING_SPAWN_LIFT
        washEnabled = DEFAULT_WASH_ENABLED
        playEnabled = DEFAULT_PLAY_ENABLED
        battleSeekerEnabled = DEFAULT_BATTLE_SEEKER_ENABLED
        tmTeachEnabled = DEFAULT_TM_TEACH_ENABLED
        hazardsEnabled = DEFAULT_HAZARDS_ENABLED
        washFriendship = DEFAULT_WASH_FRIENDSHIP
        washCooldownSeconds = DEFAULT_WASH_COOLDOWN
        playCooldownSeconds = DEFAULT_PLAY_COOLDOWN
        washRequiresTable = DEFAULT_WASH_REQUIRES_TABLE
        slimeballFriendship = DEFAULT_SLIMEBALL_FRIENDSHIP
        slimeballBreakChance = DEFAULT_SLIMEBALL_BREAK_CHANCE
        slimeballRequiresTable = DEFAULT_SLIMEBALL_REQUIRES_TABLE
        spawnAppropriateLvlTrainer = DEFAULT_APPROPRIATE_TRAINER
        trainerLevelGap = DEFAULT_TRAINER_LEVEL_GAP
        rareProtection.clear(); for (group in PicnicTierGroup.entries) rareProtection[group] = RareProtection()
        pokeSnackBias = DEFAULT_POKE_SNACK_BIAS
        disableSeatedAggro = DEFAULT_SEATED_AGGRO_OFF
        seatedRepelRadius = DEFAULT_REPEL_RADIUS
        rerollCooldownSeconds = DEFAULT_REROLL_COOLDOWN
        tmCrossTeachChance = DEFAULT_TM_TEACH_CHANCE
        changed()
    }

    private val gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Lazy, so the platform config folder is first looked up when the file is read or written, not
     * when the object is created.
     */
    private val path: Path by lazy { Platform.getConfigFolder().resolve("cobblemon_picnic.json") }

    // Set when the file will not read. From then on nothing is written: the broken file
    // stays on disk as the owner left it instead of being replaced with defaults.
    @Volatile
    var fileError: String? = null
        /**
         * Set only by a failed load and cleared only by a successful one. A failed write in save()
         * is logged but does not set it.
         */
        private set

    /**
     * Returns true when the file was read or freshly written, and false when reading or parsing
     * threw. On false, every value keeps what it held before the call.
     */
    fun load(): Boolean {
        // Seeds the tier maps without overwriting existing entries, so a reload keeps any values
        // already held.
        for (tier in PicnicTier.entries) { spawnCaps.putIfAbsent(tier, tier.spawnCap); fuelCosts.putIfAbsent(tier, tier.fuelCost); radii.putIfAbsent(tier, tier.radius) }
        return try {
            // A missing file is treated like an empty one.
            val text = if (Files.exists(path)) Files.readString(path) else ""
            // A blank file clears fileError before save(), because otherwise the write would be
            // refused; the current values, which are the defaults on first start, are then written
            // out. A non-blank file is parsed into a Snapshot, applied, and only then is the
            // listener told.
            if (text.isBlank()) { fileError = null; save() } else { applySnapshot(gson.fromJson(text, Snapshot::class.java)); fileError = null; onChange?.invoke() }
            true
        } catch (e: Exception) {
            // Falls back to the exception class name when there is no message, so fileError is
            // never null after a failure.
            fileError = e.message ?: e.javaClass.simpleName
            SollaVio.LOGGER.error("Could not read {}: {}. Running on the values already loaded, and NOT writing to the file until it is fixed and `/picnic reload` succeeds.", path, fileError)
            false
        }
    }

    /**
     * The file keys tiers and groups by enum name; keys that match no entry are ignored.
     */
    private fun applySnapshot(snap: Snapshot) {
        // Tiers missing from the file keep the value already held.
        for (tier in PicnicTier.entries) {
            // Negative caps and costs from the file become 0, matching the setters.
            snap.spawnCaps[tier.name]?.let { spawnCaps[tier] = it.coerceAtLeast(0) }
            snap.fuelCosts[tier.name]?.let { fuelCosts[tier] = it.coerceAtLeast(0) }
            // Values from the file are bounded as the setters bound them.
            snap.radii[tier.name]?.let { radii[tier] = it.coerceIn(0.0, MAX_REROLL_RADIUS) }
        }
        // Scalars always take the Snapshot value. A key missing from the file has already become
        // its DEFAULT_ constant through the data class defaults.
        lightLevel = snap.lightLevel.coerceIn(0, 15)
        auraFullTableMultiplier = snap.auraFullTableMultiplier.coerceIn(1.0, MAX_AURA_MULTIPLIER)
        shinyAuraEnabled = snap.shinyAuraEnabled
        rerollEnabled = snap.rerollEnabled
        deployPartyOnSit = snap.deployPartyOnSit
        deployDistanceMin = snap.deployDistanceMin.coerceIn(0.0, MAX_DEPLOY_DISTANCE)
        // Max is never allowed below min.
        deployDistanceMax = snap.deployDistanceMax.coerceIn(deployDistanceMin, MAX_DEPLOY_DISTANCE)
        actionDistance = snap.actionDistance.coerceAtLeast(0.0)
        flyingSpawnLift = snap.flyingSpawnLift.coerceIn(0, MAX_FLYING_SPAWN_LIFT)
        washEnabled = snap.washEnabled
        playEnabled = snap.playEnabled
        battleSeekerEnabled = snap.battleSeekerEnabled
        tmTeachEnabled = snap.tmTeachEnabled
        hazardsEnabled = snap.hazardsEnabled
        washFriendship = snap.washFriendship.coerceAtLeast(0)
        washCooldownSeconds = snap.washCooldownSeconds.coerceIn(0.0, 3600.0)
        playCooldownSeconds = snap.playCooldownSeconds.coerceIn(0.0, 3600.0)
        washRequiresTable = snap.washRequiresTable
        slimeballFriendship = snap.slimeballFriendship.coerceAtLeast(0)
        slimeballBreakChance = snap.slimeballBreakChance.coerceIn(0.0, 1.0)
        slimeballRequiresTable = snap.slimeballRequiresTable
        spawnAppropriateLvlTrainer = snap.spawnAppropriateLvlTrainer
        trainerLevelGap = snap.trainerLevelGap.coerceAtLeast(0)
        // Unlike tiers, a group missing from the file is reset to a default RareProtection rather
        // than keeping its previous value.
        for (group in PicnicTierGroup.entries) rareProtection[group] = snap.rareProtection[group.name] ?: RareProtection()
        pokeSnackBias = snap.pokeSnackBias
        disableSeatedAggro = snap.disableSeatedAggro
        seatedRepelRadius = snap.seatedRepelRadius.coerceIn(0.0, MAX_REROLL_RADIUS)
        rerollCooldownSeconds = snap.rerollCooldownSeconds.coerceIn(0.0, 3600.0)
        tmCrossTeachChance = snap.tmCrossTeachChance.coerceIn(0.0, 1.0)
    }

    /**
     * Writes the complete state each time, not a diff. Tiers read through spawnCap(), fuelCost()
     * and radius(), so every tier and group is present in the output even when its map has no
     * entry.
     */
    private fun save() {
        // While the file is unreadable, changes stay in memory only, and the broken file is left
        // untouched.
        if (fileError != null) {
            SollaVio.LOGGER.warn("Not writing {}: it could not be read ({}). The change holds until the server stops.", path, fileError)
            return
        }
        try {
            val snap = Snapshot(
                spawnCaps = PicnicTier.entries.associate { it.name to spawnCap(it) },
                fuelCosts = PicnicTier.entries.associate { it.name to fuelCost(it) },
                radii = PicnicTier.entries.associate { it.name to radius(it) },
                lightLevel = lightLevel,
                auraFullTableMultiplier = auraFullTableMultiplier,
                shinyAuraEnabled = shinyAuraEnabled,
                rerollEnabled = rerollEnabled,
                deployPartyOnSit = deployPartyOnSit,
                deployDistanceMin = deployDistanceMin,
                deployDistanceMax = deployDistanceMax,
                actionDistance = actionDistance,
                flyingSpawnLift = flyingSpawnLift,
                washEnabled = washEnabled,
                playEnabled = playEnabled,
                battleSeekerEnabled = battleSeekerEnabled,
                tmTeachEnabled = tmTeachEnabled,
                hazardsEnabled = hazardsEnabled,
                washFriendship = washFriendship,
                washCooldownSeconds = washCooldownSeconds,
                playCooldownSeconds = playCooldownSeconds,
                washRequiresTable = washRequiresTable,
                slimeballFriendship = slimeballFriendship,
                slimeballBreakChance = slimeballBreakChance,
                slimeballRequiresTable = slimeballRequiresTable,
                spawnAppropriateLvlTrainer = spawnAppropriateLvlTrainer,
                trainerLevelGap = trainerLevelGap,
                rareProtection = PicnicTierGroup.entries.associate { it.name to protection(it) },
                pokeSnackBias = pokeSnackBias,
                disableSeatedAggro = disableSeatedAggro,
                seatedRepelRadius = seatedRepelRadius,
                rerollCooldownSeconds = rerollCooldownSeconds,
                tmCrossTeachChance = tmCrossTeachChance,
            )
            // Creates the config folder if it does not exist yet, before writing.
            Files.createDirectories(path.parent)
            Files.writeString(path, gson.toJson(snap))
        } catch (e: Exception) {
            // Write failures are logged and swallowed, so a setter never throws because of disk
            // trouble.
            SollaVio.LOGGER.warn("Failed to write picnic config", e)
        }
    }

    // The file's shape. Every field has a default, so a file missing newer keys still loads.
    private data class Snapshot(
        val spawnCaps: Map<String, Int> = emptyMap(),
        val fuelCosts: Map<String, Int> = emptyMap(),
        val radii: Map<String, Double> = emptyMap(),
        val lightLevel: Int = DEFAULT_LIGHT,
        val auraFullTableMultiplier: Double = DEFAULT_AURA_MULTIPLIER,
        val shinyAuraEnabled: Boolean = DEFAULT_SHINY_AURA_ENABLED,
        val rerollEnabled: Boolean = DEFAULT_REROLL_ENABLED,
        val deployPartyOnSit: Boolean = DEFAULT_DEPLOY_ON_SIT,
        val deployDistanceMin: Double = DEFAULT_DEPLOY_DISTANCE_MIN,
        val deployDistanceMax: Double = DEFAULT_DEPLOY_DISTANCE_MAX,
        val actionDistance: Double = DEFAULT_ACTION_DISTANCE,
        val flyingSpawnLift: Int = DEFAULT_FLYING_SPAWN_LIFT,
        val washEnabled: Boolean = DEFAULT_WASH_ENABLED,
        val playEnabled: Boolean = DEFAULT_PLAY_ENABLED,
        val battleSeekerEnabled: Boolean = DEFAULT_BATTLE_SEEKER_ENABLED,
        val tmTeachEnabled: Boolean = DEFAULT_TM_TEACH_ENABLED,
        val hazardsEnabled: Boolean = DEFAULT_HAZARDS_ENABLED,
        val washFriendship: Int = DEFAULT_WASH_FRIENDSHIP,
        val washCooldownSeconds: Double = DEFAULT_WASH_COOLDOWN,
        val playCooldownSeconds: Double = DEFAULT_PLAY_COOLDOWN,
        val washRequiresTable: Boolean = DEFAULT_WASH_REQUIRES_TABLE,
        val slimeballFriendship: Int = DEFAULT_SLIMEBALL_FRIENDSHIP,
        val slimeballBreakChance: Double = DEFAULT_SLIMEBALL_BREAK_CHANCE,
        val slimeballRequiresTable: Boolean = DEFAULT_SLIMEBALL_REQUIRES_TABLE,
        val spawnAppropriateLvlTrainer: Boolean = DEFAULT_APPROPRIATE_TRAINER,
        val trainerLevelGap: Int = DEFAULT_TRAINER_LEVEL_GAP,
        val rareProtection: Map<String, RareProtection> = emptyMap(),
        val pokeSnackBias: Boolean = DEFAULT_POKE_SNACK_BIAS,
        val disableSeatedAggro: Boolean = DEFAULT_SEATED_AGGRO_OFF,
        val seatedRepelRadius: Double = DEFAULT_REPEL_RADIUS,
        val rerollCooldownSeconds: Double = DEFAULT_REROLL_COOLDOWN,
        val tmCrossTeachChance: Double = DEFAULT_TM_TEACH_CHANCE,
    )

    // The config file's name for display, relative to the game directory.
    val fileName: String get() = "config/${path.fileName}"

    /** A multiplier for display: "×1.50", not the raw float. */
    fun mult(m: Double): String = "×${dec(m)}"
    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server's default locale; 1.5
     * becomes "1.50".
     */
    private fun dec(v: Double): String = String.format(Locale.ROOT, "%.2f", v)

    /**
     * Within the 0..15 range that setLight enforces.
     */
    const val DEFAULT_LIGHT = 14
    const val DEFAULT_AURA_MULTIPLIER = 2.0
    // Clamp ceiling for the full table multiplier.
    const val MAX_AURA_MULTIPLIER = 100.0
    const val DEFAULT_SHINY_AURA_ENABLED = true
    const val DEFAULT_REROLL_ENABLED = true
    const val DEFAULT_DEPLOY_ON_SIT = true
    const val DEFAULT_DEPLOY_DISTANCE_MIN = 4.0
    const val DEFAULT_DEPLOY_DISTANCE_MAX = 7.0
    /**
     * Ceiling for both deploy distances; the floor is 0.
     */
    const val MAX_DEPLOY_DISTANCE = 32.0
    /**
     * Used as the ceiling for both the per-tier radii and seatedRepelRadius.
     */
    const val MAX_REROLL_RADIUS = 128.0
    const val DEFAULT_ACTION_DISTANCE = 25.0
    const val DEFAULT_FLYING_SPAWN_LIFT = 12
    /**
     * Ceiling for flyingSpawnLift, in blocks.
     */
    const val MAX_FLYING_SPAWN_LIFT = 64
    const val DEFAULT_WASH_COOLDOWN = 3.0
    const val DEFAULT_PLAY_COOLDOWN = 3.0
    const val DEFAULT_WASH_ENABLED = true
    const val DEFAULT_PLAY_ENABLED = true
    const val DEFAULT_BATTLE_SEEKER_ENABLED = true
    const val DEFAULT_TM_TEACH_ENABLED = true
    const val DEFAULT_HAZARDS_ENABLED = true
    const val DEFAULT_WASH_FRIENDSHIP = 50
    const val DEFAULT_WASH_REQUIRES_TABLE = true
    const val DEFAULT_SLIMEBALL_FRIENDSHIP = 5
    /**
     * A probability within the 0.0..1.0 range the setter enforces.
     */
    const val DEFAULT_SLIMEBALL_BREAK_CHANCE = 0.25
    const val DEFAULT_SLIMEBALL_REQUIRES_TABLE = true
    const val DEFAULT_APPROPRIATE_TRAINER = true
    const val DEFAULT_TRAINER_LEVEL_GAP = 8
    const val DEFAULT_REPEL_RADIUS = 30.0
    const val DEFAULT_REROLL_COOLDOWN = 5.0
    /**
     * A probability within the 0.0..1.0 range the setter enforces.
     */
    const val DEFAULT_TM_TEACH_CHANCE = 0.05
    const val DEFAULT_PROTECT_RARE = false
    const val DEFAULT_POKE_SNACK_BIAS = false
    /**
     * Default for disableSeatedAggro.
     */
    const val DEFAULT_SEATED_AGGRO_OFF = true
}
