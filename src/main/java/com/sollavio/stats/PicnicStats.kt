/*
 * Records picnic re-rolls: each recordReroll call updates the in-memory aggregate, appends one
 * JSON line describing the event to a log file, then rewrites the aggregate file. load restores
 * the aggregate from disk, and summary reports only those in-memory totals. filteredSummary
 * ignores the aggregate and rescans the whole event log, recounting it for a player, dimension,
 * species or shiny filter. Both files sit in the platform config folder, and the single agg
 * instance is the state shared by every method.
 */
package com.sollavio.stats

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sollavio.SollaVio
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dev.architectury.platform.Platform
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer

/**
 * Persistent tracking of picnic re-rolls (despawn + re-spawn events).
 *
 * Aggregates are kept in memory and rewritten on every event; each re-roll is also appended
 * to a line-based event log.
 */
object PicnicStats {
    /**
     * Disabling HTML escaping writes characters such as '<' or '=' in names and snack NBT as they
     * are, not as unicode escapes.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Lazy, so the platform config folder is not queried until a file is first touched.
     */
    private val statsPath: Path by lazy {
        Platform.getConfigFolder().resolve("cobblemon_picnic_stats.json")
    }
    private val eventsPath: Path by lazy {
        Platform.getConfigFolder().resolve("cobblemon_picnic_events.jsonl")
    }

    /**
     * Gson maps these property names straight to keys in the stats file, so renaming one makes
     * older files load that value as its default. Because every parameter has a default, keys
     * missing from the file also fall back to zero or an empty map.
     */
    private data class Aggregate(
        var rerolls: Long = 0,
        var pokemonSpawned: Long = 0,
        var pokemonDespawned: Long = 0,
        var shiniesSpawned: Long = 0,
        var legendariesSpawned: Long = 0,
        var snacksConsumed: Long = 0,
        var speciesSpawned: MutableMap<String, Long> = HashMap()
    )

    /**
     * Replaced wholesale by load and resetAggregates, so any reference to the old speciesSpawned
     * map stops seeing updates after either call.
     */
    private var agg = Aggregate()
    /**
     * Caps how many shiny find lines filteredSummary prints.
     */
    private const val MAX_HIGHLIGHTS = 10

    /**
     * A missing file, a read or parse failure, or a null result from Gson (as for an empty file)
     * all leave the current aggregate in place.
     */
    fun load() {
        try {
            if (Files.exists(statsPath)) {
                gson.fromJson(Files.readString(statsPath), Aggregate::class.java)?.let { agg = it }
            }
        } catch (e: Exception) {
            SollaVio.LOGGER.warn("Failed to read picnic stats; starting fresh", e)
        }
    }

    fun recordReroll(
        level: ServerLevel,
        player: ServerPlayer,
        despawned: List<Pokemon>,
        spawned: List<Pokemon>,
        snackPos: BlockPos?,
        snackData: String?,
        spawnTrace: List<String> = emptyList()
    ) {
        // Counters are bumped before the event is built so rerollNumber in the log equals the new
        // total; the very first call writes rerollNumber 1.
        agg.rerolls++
        agg.pokemonSpawned += spawned.size
        agg.pokemonDespawned += despawned.size
        agg.shiniesSpawned += spawned.count { it.shiny }
        agg.legendariesSpawned += spawned.count { it.isLegendary() || it.isMythical() }
        // A snack counts as consumed only when snackData is given, whatever snackPos is; the log
        // records its nbt only when both are present.
        if (snackData != null) agg.snacksConsumed++
        for (p in spawned) {
            // Inserts 1 for a new species or adds 1 to its existing count.
            agg.speciesSpawned.merge(p.species.name, 1L) { a, b -> a + b }
        }

        // Write a single line of structured event data.
        val evt = JsonObject().apply {
            addProperty("tick", level.gameTime)
            addProperty("rerollNumber", agg.rerolls)
            addProperty("player", player.gameProfile.name)
            addProperty("playerUuid", player.uuid.toString())
            addProperty("dimension", level.dimension().location().toString())
            // These are the player's block coordinates, not the snack's.
            addProperty("x", player.blockX)
            addProperty("y", player.blockY)
            addProperty("z", player.blockZ)
            add("despawned", snapshots(despawned))
            add("spawned", snapshots(spawned))
            if (spawnTrace.isNotEmpty()) {
                add("spawnTrace", JsonArray().apply { spawnTrace.forEach { add(it) } })
            }
            if (snackPos != null) {
                add("snack", JsonObject().apply {
                    addProperty("x", snackPos.x)
                    addProperty("y", snackPos.y)
                    addProperty("z", snackPos.z)
                    if (snackData != null) addProperty("nbt", snackData)
                })
            }
        }
        // The log line is written before the aggregate; each write catches its own failure, so one
        // failing does not stop the other.
        appendEvent(gson.toJson(evt))
        saveAggregate()
    }

    /**
     * Built from the in-memory aggregate only, so it reflects everything since the last load or
     * reset.
     */
    fun summary(): List<String> = buildList {
        add("Rerolls: ${agg.rerolls}")
        add("Pokémon spawned: ${agg.pokemonSpawned}  ·  despawned: ${agg.pokemonDespawned}")
        // Integer division: 950 spawns with 3 shinies prints "≈1 in 316".
        val rate = if (agg.shiniesSpawned > 0) " (≈1 in ${agg.pokemonSpawned / agg.shiniesSpawned})" else ""
        add("Shinies spawned: ${agg.shiniesSpawned}$rate")
        add("Legendaries/Mythicals: ${agg.legendariesSpawned}")
        add("Snacks consumed: ${agg.snacksConsumed}")
        add("Distinct species: ${agg.speciesSpawned.size}")
        // Species with equal counts keep HashMap iteration order.
        val sorted = agg.speciesSpawned.entries.sortedByDescending { it.value }
        if (sorted.isEmpty()) add("No spawns recorded yet.")
        else {
            add("Most common: ${sorted.take(5).joinToString(", ") { "${it.key} x${it.value}" }}")
            // The five least common, rarest first; with fewer than ten species the two lists
            // overlap, and with three species all three appear in both.
            val rare = sorted.takeLast(5).reversed()
            add("Rarest: ${rare.joinToString(", ") { "${it.key} x${it.value}" }}")
        }
    }

    /** Slices of the persisted event log used by [filteredSummary]. */
    sealed interface Filter {
        /**
         * ByPlayer and ByDimension select whole events, while BySpecies and Shiny select
         * individual spawned entries within each event.
         */
        data class ByPlayer(val name: String) : Filter
        data class ByDimension(val id: String) : Filter
        data class BySpecies(val name: String) : Filter
        data object Shiny : Filter
    }

    /**
     * Read the persisted event log, filter it, and produce a counted subset summary. The log
     * is one JSON object per line (see [recordReroll]).
     */
    fun filteredSummary(filter: Filter): List<String> {
        // The check happens before any counting, so an absent log gives this message rather than
        // the "Nothing recorded" one.
        if (!Files.exists(eventsPath)) return listOf("No re-rolls have been recorded yet.")

        var totalRerolls = 0L
        var totalSpawns = 0L
        var totalDespawns = 0L
        var totalShinies = 0L
        var totalLegendaries = 0L
        val perSpecies = HashMap<String, Long>()
        val shinyHighlights = ArrayList<String>()

        try {
            Files.newBufferedReader(eventsPath).use { reader ->
                reader.lineSequence().forEach { line ->
                    val obj = parseEvent(line) ?: return@forEach
                    if (!matchesEvent(obj, filter)) return@forEach
                    val spawnedArr = obj.getAsJsonArray("spawned") ?: JsonArray()
                    val matchingSpawns = spawnedArr.mapNotNull { it as? JsonObject }
                        .filter { matchesPokemon(it, filter) }
                    // For player and dimension filters, events that spawned nothing still count as
                    // re-rolls.
                    if (filter is Filter.BySpecies || filter is Filter.Shiny) {
                        // When filtering by species or shininess, only re-rolls with a matching spawn count.
                        if (matchingSpawns.isEmpty()) return@forEach
                    }
                    totalRerolls++
                    totalSpawns += matchingSpawns.size
                    // Despawns are counted for the whole matched event, not narrowed by species or
                    // shininess.
                    totalDespawns += obj.getAsJsonArray("despawned")?.size() ?: 0
                    for (p in matchingSpawns) {
                        // Entries lacking a species are still in totalSpawns but add nothing to
                        // species, shiny or legendary counts.
                        val species = p.get("species")?.asString ?: continue
                        perSpecies.merge(species, 1L) { a, b -> a + b }
                        val shiny = p.get("shiny")?.asBoolean ?: false
                        if (shiny) {
                            totalShinies++
                            if (shinyHighlights.size < MAX_HIGHLIGHTS) shinyHighlights.add(describeFind(obj, p))
                        }
                        if (p.get("legendary")?.asBoolean == true) totalLegendaries++
                    }
                }
            }
        } catch (e: Exception) {
            SollaVio.LOGGER.warn("Failed to read the picnic event log", e)
            return listOf("The event log could not be read — see the server log.")
        }

        // Also reached when the log exists but no event passes the filter.
        if (totalRerolls == 0L) return listOf("Nothing recorded for ${describe(filter)}.")

        return buildList {
            add("--- ${describe(filter)} ---")
            add("Re-rolls: $totalRerolls")
            add("Pokémon spawned: $totalSpawns  ·  despawned: $totalDespawns")
            // Same integer division as in summary, over the filtered spawns.
            val ratio = if (totalShinies > 0) " (≈1 in ${totalSpawns / totalShinies})" else ""
            add("Shinies: $totalShinies$ratio  ·  Legendaries/Mythicals: $totalLegendaries")
            add("Distinct species: ${perSpecies.size}")
            val top = perSpecies.entries.sortedByDescending { it.value }.take(5)
            if (top.isNotEmpty()) {
                add("Most common: ${top.joinToString(", ") { "${it.key} x${it.value}" }}")
            }
            shinyHighlights.forEach { add("  ✦ $it") }
        }
    }

    private fun parseEvent(line: String): JsonObject? =
        try { JsonParser.parseString(line) as? JsonObject } catch (e: Exception) { null }

    /**
     * A missing key gives a null string, which never equals the non-null filter value, so such
     * events are rejected.
     */
    private fun matchesEvent(evt: JsonObject, filter: Filter): Boolean = when (filter) {
        is Filter.ByPlayer -> evt.get("player")?.asString.equals(filter.name, ignoreCase = true)
        is Filter.ByDimension -> evt.get("dimension")?.asString.equals(filter.id, ignoreCase = true)
        else -> true
    }

    /**
     * A spawn with no shiny flag counts as not shiny.
     */
    private fun matchesPokemon(p: JsonObject, filter: Filter): Boolean = when (filter) {
        is Filter.BySpecies -> p.get("species")?.asString.equals(filter.name, ignoreCase = true)
        is Filter.Shiny -> p.get("shiny")?.asBoolean ?: false
        else -> true
    }

    private fun describe(filter: Filter): String = when (filter) {
        is Filter.ByPlayer -> "Picnic stats for ${filter.name}"
        is Filter.ByDimension -> "Picnic stats in ${filter.id}"
        is Filter.BySpecies -> "Picnic stats for ${filter.name}"
        is Filter.Shiny -> "Shinies from picnic re-rolls"
    }

    /**
     * Parts are omitted when their keys are absent, and coordinates only appear when all three are
     * present; level 12 at 10, 64, -3 in re-roll 42 reads "<species> (lvl 12) — <dimension> at 10,
     * 64, -3, re-roll #42".
     */
    private fun describeFind(evt: JsonObject, p: JsonObject): String {
        val species = p.get("species")?.asString ?: "?"
        val levelOf = p.get("level")?.asInt
        val dim = evt.get("dimension")?.asString ?: "?"
        val x = evt.get("x")?.asInt; val y = evt.get("y")?.asInt; val z = evt.get("z")?.asInt
        val rr = evt.get("rerollNumber")?.asLong
        val sb = StringBuilder()
        sb.append("$species")
        if (levelOf != null) sb.append(" (lvl $levelOf)")
        sb.append(" — $dim")
        if (x != null && y != null && z != null) sb.append(" at $x, $y, $z")
        if (rr != null) sb.append(", re-roll #$rr")
        return sb.toString()
    }

    /** Live species keys seen so far. */
    fun knownSpecies(): Collection<String> = agg.speciesSpawned.keys

    /**
     * Clears and rewrites only the stats file; the event log is untouched, so filteredSummary
     * still counts earlier re-rolls.
     */
    fun resetAggregates() {
        agg = Aggregate()
        saveAggregate()
    }

    private fun snapshots(pokemon: List<Pokemon>): JsonArray = JsonArray().apply {
        pokemon.forEach { add(snapshot(it)) }
    }

    /**
     * species, shiny, legendary and level are the keys filteredSummary and describeFind read back;
     * legendary also covers mythicals.
     */
    private fun snapshot(p: Pokemon): JsonObject = JsonObject().apply {
        addProperty("species", p.species.name)
        addProperty("speciesId", p.species.resourceIdentifier.toString())
        addProperty("nature", p.nature.name.toString())
        addProperty("gender", p.gender.name)
        addProperty("shiny", p.shiny)
        addProperty("legendary", p.isLegendary() || p.isMythical())
        addProperty("level", p.level)
        add("ivs", JsonObject().apply {
            // getOrDefault gives a value even for a stat with no IV set.
            addProperty("hp", p.ivs.getOrDefault(Stats.HP))
            addProperty("atk", p.ivs.getOrDefault(Stats.ATTACK))
            addProperty("def", p.ivs.getOrDefault(Stats.DEFENCE))
            addProperty("spa", p.ivs.getOrDefault(Stats.SPECIAL_ATTACK))
            addProperty("spd", p.ivs.getOrDefault(Stats.SPECIAL_DEFENCE))
            addProperty("spe", p.ivs.getOrDefault(Stats.SPEED))
        })
    }

    /**
     * CREATE with APPEND starts the file on the first event and adds at the end after that; the
     * trailing newline keeps exactly one object per line for lineSequence.
     */
    private fun appendEvent(line: String) {
        try {
            Files.createDirectories(eventsPath.parent)
            Files.writeString(
                eventsPath,
                line + "\n",
                StandardOpenOption.CREATE,
                StandardOpenOption.APPEND
            )
        } catch (e: Exception) {
            SollaVio.LOGGER.warn("Failed to append picnic event log", e)
        }
    }

    private fun saveAggregate() {
        try {
            Files.createDirectories(statsPath.parent)
            // With no open options writeString truncates, so each save replaces the whole file
            // with the current totals.
            Files.writeString(statsPath, gson.toJson(agg))
        } catch (e: Exception) {
            SollaVio.LOGGER.warn("Failed to write picnic stats", e)
        }
    }
}
