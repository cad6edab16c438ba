package com.sollavio.battle

import com.cobblemon.mod.common.Cobblemon
import com.sollavio.SollaVio
import com.sollavio.config.PicnicSettings
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EntityType
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.stream.Stream
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Spawns an RCT **trainer** for a Battle Seeker summon. Uses the RCT API
 * (`RCTMod.getInstance().getTrainerManager().getAllData(...)` and `TrainerMob.setTrainerId`),
 * resolved reflectively so there's no hard compile-time dependency: if the RCT API isn't there or throws,
 * [isAvailable]/[spawnTrainer] return false.
 *
 * When [PicnicSettings.spawnAppropriateLvlTrainer] is on, trainers are level-matched via a per-trainer
 * average party level: trainers whose avg is within [PicnicSettings.trainerLevelGap] of the player's are
 * preferred, falling back to the closest-level trainer checked if none are in range.
 *
 * One live trainer per table: each new summon despawns the trainer previously spawned for that same
 * table. The trainer is spawned [SUMMON_DISTANCE] blocks in front of the player, facing them.
 */
object RctTrainerSpawner {

    private const val RCTMOD = "com.gitlab.srcmc.rctmod.api.RCTMod"
    private const val TRAINER_MOB = "com.gitlab.srcmc.rctmod.world.entities.TrainerMob"

    /** How far in front of the player (blocks) to summon the trainer. */
    private const val SUMMON_DISTANCE = 12.0

    /** Cap on how many trainers are checked for level-matching. */
    private const val MAX_TRAINERS_CHECKED = 60

    /** Once we have this many in-range candidates, pick randomly among them (don't scan every trainer). */
    private const val MAX_CANDIDATES = 8

    /** Per-picnic-table record of the RCT trainer last summoned for that table, by entity UUID. */
    private val lastTrainerByTable = ConcurrentHashMap<BlockPos, UUID>()

    /** True if the RCT API is on the classpath. */
    fun isAvailable(): Boolean =
        try {
            Class.forName(RCTMOD)
            true
        } catch (_: Throwable) {
            false
        }

    /**
     * Summons an RCT trainer in front of [player] for the table at [tableKey], despawning that table's
     * previous trainer first. Returns true on success, false if RCT/its trainers aren't available or spawning fails.
     */
    fun spawnTrainer(level: ServerLevel, player: ServerPlayer, tableKey: BlockPos): Boolean {
        if (!isAvailable()) return false
        // The previous trainer is removed from the map before the lookup, so a trainer that is no
        // longer loaded is simply forgotten rather than retried.
        lastTrainerByTable.remove(tableKey)?.let { level.getEntity(it)?.discard() }
        return try {
            val rctMod = Class.forName(RCTMOD)
            val manager = rctMod.getMethod("getInstance").invoke(null)
            val trainerManager = rctMod.getMethod("getTrainerManager").invoke(manager)!!

            val trainerIds = trainerIds(trainerManager)
            // With no trainer ids there is nothing to choose from, and the random pick below would
            // fail on an empty list.
            if (trainerIds.isEmpty()) return false
            val chosenId = chooseTrainerId(trainerManager, trainerIds, player, level)

            val mobClass = Class.forName(TRAINER_MOB)
            // A failed cast or a null type returns false without logging, unlike the exceptions
            // caught below.
            val type = mobClass.getMethod("getEntityType").invoke(null) as? EntityType<*> ?: return false
            val entity = type.create(level) ?: return false

            // Place it SUMMON_DISTANCE blocks in front of the player (horizontal look direction, or the
            // facing direction when looking straight up/down), facing them.
            val look = player.lookAngle
            val (dx, dz) = run {
                val len = hypot(look.x, look.z)
                // When looking straight up or down, the horizontal look vector is near zero and
                // cannot be normalized, so the block facing gives a unit step instead.
                if (len < 1.0e-4) player.direction.stepX.toDouble() to player.direction.stepZ.toDouble()
                else (look.x / len) to (look.z / len)
            }
            val x = player.x + dx * SUMMON_DISTANCE
            val z = player.z + dz * SUMMON_DISTANCE
            // Adding 180 degrees turns the trainer back toward the player; for example, a player
            // yaw of 90 becomes 270.
            entity.moveTo(x, player.y, z, (player.yRot + 180f) % 360f, 0f)

            // Assigning the id makes this a specific RCT trainer.
            mobClass.getMethod("setTrainerId", String::class.java).invoke(entity, chosenId)
            // Best effort: persistent so it isn't despawned.
            runCatching { mobClass.getMethod("setPersistent", Boolean::class.javaPrimitiveType).invoke(entity, true) }

            level.addFreshEntity(entity)
            // The UUID is recorded only after the entity is added, so a failed spawn leaves no
            // entry for this table.
            lastTrainerByTable[tableKey] = entity.uuid
            true
        } catch (e: Exception) {
            // Any reflection failure just means no trainer is spawned.
            SollaVio.LOGGER.warn("Could not spawn an RCT trainer for the battle seeker", e)
            // A reflection failure after the old trainer was discarded leaves the table with no
            // trainer.
            false
        }
    }

    /**
     * Picks the trainer id to summon. With the setting off: a uniformly-random trainer.
     * With it on: an existing trainer whose average party level is within [PicnicSettings.trainerLevelGap]
     * of the player's; if none is in-range, the one with the closest level; if the player's avg can't be read, random.
     */
    private fun chooseTrainerId(
        trainerManager: Any,
        trainerIds: List<String>,
        player: ServerPlayer,
        level: ServerLevel,
    ): String {
        if (!PicnicSettings.spawnAppropriateLvlTrainer) return trainerIds[level.random.nextInt(trainerIds.size)]
        // When the party level can't be read (for example, an empty party), the pick is random,
        // just as when the setting is off.
        val playerAvg = playerPartyAvgLevel(player) ?: return trainerIds[level.random.nextInt(trainerIds.size)]
        val gap = PicnicSettings.trainerLevelGap

        val candidates = ArrayList<String>()
        // A random start means that if every lookup fails, the result is still a valid id.
        var nearestId = trainerIds[level.random.nextInt(trainerIds.size)]
        var nearestDiff = Double.MAX_VALUE
        var checked = 0
        // Shuffling spreads picks across all trainers even though at most MAX_TRAINERS_CHECKED
        // trainers are read.
        for (tid in trainerIds.shuffled()) {
            if (checked >= MAX_TRAINERS_CHECKED) break
            // Trainers whose level can't be read are skipped and do not count toward the cap.
            val avg = trainerTeamAvgLevel(trainerManager, tid) ?: continue
            checked++
            val diff = abs(avg - playerAvg)
            if (diff < nearestDiff) { nearestDiff = diff; nearestId = tid }
            // With a gap of 5 and a player average of 30, trainer averages from 25 to 35 qualify.
            if (diff <= gap) {
                candidates.add(tid)
                if (candidates.size >= MAX_CANDIDATES) break
            }
        }
        // A choice among candidates is random; otherwise the nearest trainer that was checked is
        // returned.
        return if (candidates.isNotEmpty()) candidates[level.random.nextInt(candidates.size)] else nearestId
    }

    /** The player's current in-party average Pokémon level, or null if it can't be read. */
    private fun playerPartyAvgLevel(player: ServerPlayer): Double? =
        try {
            var sum = 0
            var n = 0
            Cobblemon.storage.getParty(player).forEach { sum += it.level; n++ }
            if (n > 0) sum.toDouble() / n else null
        } catch (_: Exception) { null }

    /** The average level of a trainer's team, via `getData(id).getTrainerTeam().getTeam()`, or null. */
    private fun trainerTeamAvgLevel(trainerManager: Any, trainerId: String): Double? =
        try {
            val data: Any? = trainerManager.javaClass.getMethod("getData", String::class.java).invoke(trainerManager, trainerId)
            val team = data?.javaClass?.getMethod("getTrainerTeam")?.invoke(data)
            val pokemon = team?.javaClass?.getMethod("getTeam")?.invoke(team) as? List<*>
            // An empty or unreadable team gives null, so that trainer is skipped by the caller.
            if (pokemon.isNullOrEmpty()) null
            else {
                var sum = 0
                var n = 0
                for (p in pokemon) {
                    // Members whose level is not an Int are left out of both the sum and the
                    // count.
                    val lvl = p?.javaClass?.getMethod("getLevel")?.invoke(p) as? Int ?: continue
                    sum += lvl; n++
                }
                if (n > 0) sum.toDouble() / n else null
            }
        } catch (_: Exception) { null }

    /** All loaded RCT trainer ids, via `getTrainerManager().getAllData(new String[0])` entry keys. */
    private fun trainerIds(trainerManager: Any): List<String> =
        try {
            val stream = trainerManager.javaClass.getMethod("getAllData", Array<String>::class.java)
                .invoke(trainerManager, emptyArray<String>()) as Stream<*>
            stream.map { entry ->
                (entry as? Map.Entry<*, *>)?.key as? String
            }.toList().filterNotNull()
        } catch (_: Exception) {
            emptyList()
        }
}
