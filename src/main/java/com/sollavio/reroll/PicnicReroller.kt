package com.sollavio.reroll

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.moves.BenchedMove
import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.api.spawning.SpawnCause
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.api.spawning.spawner.FixedAreaSpawner
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawnerFactory
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sollavio.SollaVio
import com.sollavio.PicnicConfig
import com.sollavio.PicnicTier
import com.sollavio.PicnicTierGroup
import com.sollavio.config.PicnicSettings
import com.sollavio.event.PicnicScheduler
import com.sollavio.stats.PicnicStats
import java.lang.reflect.Method
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.TagKey
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.IntegerProperty
import net.minecraft.world.level.chunk.LevelChunk
import net.minecraft.world.level.levelgen.Heightmap
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

object PicnicReroller {
    private const val POKE_SNACK_BE_CLASS =
        "com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity"

    private val NATURAL_GROUND: TagKey<Block> =
        TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", "natural"))

    // Fewest blocks a flying Pokemon is lifted off the ground.
    private const val MIN_FLIER_LIFT = 3

    // How many ticks a lifted flier hovers before gravity gives it back.
    private const val FLIER_HOVER_TICKS = 100

    // Rejection sampling for a zone at the player's altitude before settling for an off-altitude one.
    private const val NEAR_ALTITUDE_ATTEMPTS = 24

    // A floor this far below the player is treated as off-altitude.
    private const val MAX_GROUND_DROP = 24

    // Only this many trace lines are kept.
    private const val TRACE_PASSES = 6

    // Outer distance the zone ring closes in to on the last near-altitude attempt.
    private const val TIGHT_ZONE_REACH = 4.0

    private var getSpawnerMethod: Method? = null

    // Snapshot of a poke-snack taken before the re-roll.
    private class SnackRef(
        val pos: BlockPos,
        val stateBefore: BlockState,
        val beTag: CompoundTag,
        val influences: List<SpawningInfluence>,
    )

    /**
     * Despawns eligible wild Pokemon around the player and spawns a fresh set, biased by the nearest
     * poke-snack when enabled.
     */
    fun reroll(level: ServerLevel, player: ServerPlayer, count: Int, tier: PicnicTier): RerollResult {
        val radius = PicnicSettings.radius(tier)
        /**
         * The box is a cube of side 2 × radius centred on the player, so its corners reach past a
         * true sphere of that radius.
         */
        val area = AABB.ofSize(player.position(), radius * 2, radius * 2, radius * 2)
        val despawned = level.getEntitiesOfClass(PokemonEntity::class.java, area) {
            // Only wild, unowned Pokemon are removed, and rares protected for this tier's group
            // are kept.
            it.pokemon.isWild && it.pokemon.ownerUUID == null && !isProtectedRare(it.pokemon, tier.group)
        }
        val despawnedPokemon = despawned.map { it.pokemon }
        /**
         * The entity ids are copied before discard, because the removal packets sent below still
         * need them.
         */
        val despawnedIds = despawned.map { it.id }.toIntArray()
        despawned.forEach { it.discard() }
        // Also tell nearby clients directly to drop the removed Pokemon.
        forceClientRemoval(level, player, despawnedIds, radius)

        val snack = if (count > 0 && PicnicSettings.pokeSnackBias) findNearbyPokeSnack(level, player) else null

        // New spawns are found by UUID against what was already in the area.
        val spawnArea = area.inflate(0.0, zoneHeight().toDouble(), 0.0)
        /**
         * This snapshot must be taken before spawning; anything whose UUID is absent from it
         * counts as a new spawn.
         */
        val before = level.getEntitiesOfClass(PokemonEntity::class.java, spawnArea).mapTo(HashSet()) { it.uuid }
        val outcome = if (count > 0) {
            spawnAround(level, player, count, radius, snack?.influences ?: emptyList())
        } else {
            // With nothing to spawn, the ground is reported as able to host spawns so callers
            // don't treat the area as unsuitable.
            SpawnOutcome(0, true)
        }
        val spawned = outcome.spawned
        /**
         * This runs after spawning, since the forced passes can change the snack's bites or block
         * entity.
         */
        snack?.let { restoreSnackToOneBite(level, it) }

        val newSpawns = level.getEntitiesOfClass(PokemonEntity::class.java, spawnArea)
            .filter { it.uuid !in before }
        takeFliersAirborne(level, player, newSpawns)
        val spawnedPokemon = newSpawns.map { it.pokemon }
        PicnicStats.recordReroll(level, player, despawnedPokemon, spawnedPokemon,
            snack?.pos, snack?.beTag?.toString(), outcome.trace)

        // Advanced and up: party Pokemon may teach each other moves.
        if (tier.unlocks(PicnicTierGroup.ADVANCED)) crossTeachParty(player)
        return RerollResult(despawned.size, spawned, outcome.groundCanHostSpawns)
    }

    // At a configured chance, one party Pokemon learns a move a party-mate knows that it could learn but doesn't have yet.
    private fun crossTeachParty(player: ServerPlayer) {
        if (!PicnicSettings.tmTeachEnabled) return
        val chance = PicnicSettings.tmCrossTeachChance
        // Math.random() is in [0, 1), so a chance of 0.25 teaches in about a quarter of calls, and
        // a chance of 1.0 or more always passes.
        if (chance <= 0.0 || Math.random() >= chance) return
        try {
            val party = Cobblemon.storage.getParty(player).toList()
            if (party.size < 2) return
            val options = mutableListOf<Triple<Pokemon, Pokemon, MoveTemplate>>()
            for (student in party) {
                val accessible = accessibleMoves(student)
                if (accessible.isEmpty()) continue
                // Benched moves count as known too, so a move the student already has benched is
                // never offered again.
                val known = student.moveSet.moves.mapTo(hashSetOf()) { it.template }
                student.benchedMoves.forEach { known.add(it.moveTemplate) }
                for (teacher in party) {
                    if (teacher === student) continue
                    for (move in teacher.moveSet.moves.map { it.template }) {
                        if (move in accessible && move !in known) options.add(Triple(student, teacher, move))
                    }
                }
            }
            // Each (student, teacher, move) triple is one option, so a move known by two teachers
            // is twice as likely to be picked.
            val (student, _, move) = options.randomOrNull() ?: return
            // The move goes to the benched list, not the active move set.
            student.benchedMoves.add(BenchedMove(move, 0))
            player.displayClientMessage(
                Component.translatable(
                    "message.cobblemon_picnic.tm_taught",
                    student.getDisplayName(false), move.displayName
                ), false
            )
        } catch (e: Exception) {
            SollaVio.LOGGER.debug("Party TM cross-teach skipped", e)
        }
    }

    // Looked up reflectively once; null when this Cobblemon version lacks the method.
    private val allAccessibleMovesMethod: Method? by lazy {
        try {
            Pokemon::class.java.getMethod("getAllAccessibleMoves")
        } catch (e: Exception) {
            SollaVio.LOGGER.debug("Pokemon.getAllAccessibleMoves unavailable", e)
            null
        }
    }

    // Every move the Pokemon could learn, or none if that can't be read.
    @Suppress("UNCHECKED_CAST")
    private fun accessibleMoves(pokemon: Pokemon): Set<MoveTemplate> =
        (allAccessibleMovesMethod?.invoke(pokemon) as? Set<MoveTemplate>) ?: emptySet()

    // Tell every nearby client to drop the re-rolled Pokemon, now and again a tick later.
    private fun forceClientRemoval(level: ServerLevel, player: ServerPlayer, ids: IntArray, radius: Double) {
        if (ids.isEmpty()) return
        // This is a squared distance compared against distanceToSqr, so the packet reaches players
        // within radius + 32 blocks; for a radius of 16 that is 48 blocks, or 2304 squared.
        val throttle = (radius + 32) * (radius + 32)
        val sendRemoval = {
            val packet = ClientboundRemoveEntitiesPacket(*ids)
            for (other in level.players()) {
                if (other.distanceToSqr(player) <= throttle) {
                    try {
                        other.connection.send(packet)
                    } catch (e: Exception) {
                        SollaVio.LOGGER.debug("Could not tell a client to drop re-rolled Pokemon", e)
                    }
                }
            }
        }
        sendRemoval()
        // The same packet is sent again one tick later, so clients that still showed the entities
        // after the first packet drop them too.
        PicnicScheduler.schedule(level.server, 1, sendRemoval)
    }

    /**
     * Lifts freshly spawned fliers into the open air above their spawn point and lets them hover for a
     * while before gravity returns.
     */
    private fun takeFliersAirborne(level: ServerLevel, player: ServerPlayer, spawned: List<PokemonEntity>) {
        val maxLift = PicnicSettings.flyingSpawnLift
        if (maxLift <= 0) return
        val server = level.server
        for (pokemon in spawned) {
            if (!canFly(pokemon)) continue
            val entity = pokemon.asVanilla()
            // The lift is uniform in MIN_FLIER_LIFT..maxLift inclusive; with maxLift 8 it is 3 to
            // 8 blocks. A maxLift below MIN_FLIER_LIFT is the lift itself.
            val lift = if (maxLift < MIN_FLIER_LIFT) maxLift else MIN_FLIER_LIFT +
                level.random.nextInt(maxLift - MIN_FLIER_LIFT + 1)
            // Lift at least up to the player's level.
            val toPlayer = floor(player.y - entity.y).toInt()
            // The larger of the random lift and the gap up to the player's level wins, so a flier
            // spawned 12 blocks below the player rises up to 12 blocks.
            val wanted = maxOf(lift, toPlayer)
            if (wanted <= 0) continue
            val liftedBy = clearHeightAbove(level, pokemon, wanted)
            // A flier with no free block above it stays where it spawned.
            if (liftedBy <= 0) continue
            entity.teleportTo(entity.x, entity.y + liftedBy, entity.z)
            try {
                pokemon.setFlying(true)
            } catch (e: Throwable) {
                SollaVio.LOGGER.debug("Could not put a re-rolled Pokemon into its flying state", e)
            }
            // Vertical velocity and fall distance are cleared so the teleport does not carry a
            // fall into the hover or count toward fall damage.
            entity.deltaMovement = Vec3(entity.deltaMovement.x, 0.0, entity.deltaMovement.z)
            entity.fallDistance = 0f
            entity.setNoGravity(true)
            // Gravity is restored only if the entity is still alive when the hover ends; fall
            // distance is cleared again so the hover height does not count as a fall.
            PicnicScheduler.schedule(server, FLIER_HOVER_TICKS) {
                if (!entity.isAlive) return@schedule
                entity.setNoGravity(false)
                entity.fallDistance = 0f
            }
        }
    }

    // Counts the free blocks above the entity, up to [wanted].
    private fun clearHeightAbove(level: ServerLevel, pokemon: PokemonEntity, wanted: Int): Int {
        val entity = pokemon.asVanilla()
        var lifted = 0
        while (lifted < wanted) {
            // Each step tests the box one block higher than the last free one, and stops at the
            // first collision, so the result never passes a ceiling.
            val shifted = entity.boundingBox.move(0.0, (lifted + 1).toDouble(), 0.0)
            if (!level.noCollision(entity, shifted)) break
            lifted++
        }
        return lifted
    }

    private fun PokemonEntity.asVanilla() = this as Entity

    private fun canFly(pokemon: PokemonEntity) = try {
        pokemon.canFly()
    } catch (e: Throwable) {
        SollaVio.LOGGER.debug("Could not read a Pokemon's flight behaviour", e)
        false
    }

    private fun isProtectedRare(pokemon: Pokemon, group: PicnicTierGroup): Boolean {
        val p = PicnicSettings.protection(group)
        return (p.shiny && pokemon.shiny)
            || (p.legendary && pokemon.isLegendary())
            || (p.mythical && pokemon.isMythical())
            || (p.ultraBeast && pokemon.isUltraBeast())
    }

    private data class SpawnOutcome(
        val spawned: Int,
        val groundCanHostSpawns: Boolean,
        val trace: List<String> = emptyList(),
    )

    /**
     * Spawns up to [target] Pokemon around the player over several area passes, stopping after 16 passes
     * or 8 empty ones. Also reports whether any drawn zone sat on natural spawning ground.
     */
    private fun spawnAround(
        level: ServerLevel,
        player: ServerPlayer,
        target: Int,
        radius: Double,
        extraInfluences: List<SpawningInfluence>,
    ): SpawnOutcome {
        val spawner = PlayerSpawnerFactory.create(player)
        // Raise the per-chunk cap so the forced passes aren't throttled.
        spawner.maxPokemonPerChunk *= PicnicConfig.DENSITY_MULTIPLIER
        // Carry over the poke-snack's influences.
        if (extraInfluences.isNotEmpty()) {
            try {
                spawner.influences.addAll(extraInfluences)
            } catch (e: Exception) {
                SollaVio.LOGGER.debug("Could not apply poke-snack influences to reroll", e)
            }
        }
        var total = 0
        var emptyPasses = 0
        var groundHosts = false
        val trace = mutableListOf<String>()
        // Retry until the target is met or the passes run out.
        var passes = 0
        /**
         * The loop ends when the target is met, after 16 passes, or after 8 passes that drew no
         * zone or spawned nothing.
         */
        while (total < target && passes < PicnicConfig.MAX_SPAWN_PASSES && emptyPasses < PicnicConfig.MAX_EMPTY_PASSES) {
            passes++
            val cause = SpawnCause(spawner, player)
            val zone = zoneNearTable(level, player, cause, radius)
            if (zone == null) {
                emptyPasses++
                if (trace.size < TRACE_PASSES) trace += "pass$passes: no zone drawn"
                continue
            }
            // Whether the zone's floor is natural spawning ground.
            val floor = level.getBlockState(BlockPos(zone.baseX, zone.baseY - 1, zone.baseZ))
            // The floor is the block directly under the zone's base corner, not the whole zone.
            val spawnable = floor.`is`(NATURAL_GROUND)
            if (spawnable) groundHosts = true
            // A failing pass counts as an empty one.
            val results = try {
                spawner.runForArea(zone, null)
            } catch (e: Exception) {
                SollaVio.LOGGER.debug("Area spawn pass errored", e)
                emptyList()
            }
            if (trace.size < TRACE_PASSES) trace += "pass$passes: " +
                "anchor=${zone.baseX},${zone.baseY},${zone.baseZ} " +
                "floor=${BuiltInRegistries.BLOCK.getKey(floor.block)} natural=$spawnable " +
                "box=${zone.length}x${zone.height}x${zone.width} " +
                "playerY=${floor(player.y).toInt()} " +
                "results=${results.size}"
            if (results.isEmpty()) {
                emptyPasses++
            } else {
                total += results.size
            }
        }
        /**
         * One pass can spawn several Pokemon and overshoot the target, so the count reported is
         * capped at the target.
         */
        return SpawnOutcome(total.coerceAtMost(target), groundHosts, trace)
    }

    /**
     * Draws a spawn zone near the player: up to [NEAR_ALTITUDE_ATTEMPTS] tries near the player's
     * altitude, then a single try anywhere in the outer ring.
     */
    private fun zoneNearTable(
        level: ServerLevel,
        player: ServerPlayer,
        cause: SpawnCause,
        radius: Double,
    ): SpawningZoneInput? {
        // Keep the zone inside the radius.
        val farthest = (radius - zoneDiameter()).coerceAtLeast(TIGHT_ZONE_REACH)
        // The divisor is clamped to at least 1 so t stays defined and runs from 0 to 1 across the
        // attempts.
        val tries = (NEAR_ALTITUDE_ATTEMPTS - 1).coerceAtLeast(1)
        for (i in 0 until NEAR_ALTITUDE_ATTEMPTS) {
            val t = i.toDouble() / tries
            // The ring closes in toward the player as the attempts run out.
            drawZone(level, player, cause, PicnicConfig.MIN_ZONE_DISTANCE * (1 - t), farthest + (TIGHT_ZONE_REACH - farthest) * t, nearPlayerAltitude = true)?.let { return it }
        }
        // This final try accepts an off-altitude floor, placing the zone at the player's level
        // instead.
        return drawZone(level, player, cause, PicnicConfig.MIN_ZONE_DISTANCE, farthest, nearPlayerAltitude = false)
    }

    // One candidate zone from a single random draw in the ring, or null when its chunk is not loaded or, if asked to stay near the player's altitude, its floor is too far below.
    private fun drawZone(
        level: ServerLevel,
        player: ServerPlayer,
        cause: SpawnCause,
        minDistance: Double,
        maxDistance: Double,
        nearPlayerAltitude: Boolean,
    ): SpawningZoneInput? {
        val side = zoneDiameter()
        val height = zoneHeight()
        val span = (maxDistance - minDistance).coerceAtLeast(0.0)
        // A uniform distance is not uniform over the ring's area, so draws cluster toward the
        // inner edge.
        val distance = minDistance + level.random.nextDouble() * span
        val angle = level.random.nextDouble() * Math.PI * 2
        val baseX = floor(player.x + cos(angle) * distance).toInt()
        val baseZ = floor(player.z + sin(angle) * distance).toInt()
        // getChunkNow never loads a chunk, so a zone over an unloaded chunk is rejected rather
        // than forcing a load.
        if (level.chunkSource.getChunkNow(baseX shr 4, baseZ shr 4) == null) return null
        val playerY = floor(player.y).toInt()
        val surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, baseX, baseZ)
        // Well below the surface the zone stays at the player's level.
        val underground = playerY < surface - PicnicConfig.UNDERGROUND_MARGIN
        val baseY = if (underground) playerY else surface
        // A surface floor more than MAX_GROUND_DROP below the player is off-altitude;
        // near-altitude draws reject it, and the fallback raises the zone to the player's Y.
        if (!underground && playerY - baseY > MAX_GROUND_DROP) {
            if (nearPlayerAltitude) return null
            return SpawningZoneInput(cause, level, baseX, playerY, baseZ, side, height, side)
        }
        return SpawningZoneInput(cause, level, baseX, baseY, baseZ, side, height, side)
    }

    private fun zoneDiameter(): Int = try {
        Cobblemon.config.spawningZoneDiameter
    } catch (e: Throwable) {
        SollaVio.LOGGER.debug("Could not read Cobblemon's spawning zone diameter", e)
        // 8 and 16 are used only when Cobblemon's config cannot be read.
        8
    }

    private fun zoneHeight(): Int = try {
        Cobblemon.config.spawningZoneHeight
    } catch (e: Throwable) {
        SollaVio.LOGGER.debug("Could not read Cobblemon's spawning zone height", e)
        16
    }

    /**
     * Finds the nearest poke-snack within action distance and snapshots its position, state, block-entity
     * data and spawn influences, or returns null. Scans loaded chunks only and matches the block entity by
     * class name.
     */
    private fun findNearbyPokeSnack(level: ServerLevel, player: ServerPlayer): SnackRef? {
        val center = player.blockPosition()
        val maxDist = PicnicSettings.actionDistance
        val maxDistSq = maxDist * maxDist
        // This is a chunk radius; an action distance of 20 gives ceil(1.25) + 1 = 3, so 7 × 7
        // chunks are scanned.
        val r = ceil(maxDist / 16.0).toInt() + 1
        val cx = center.x shr 4
        val cz = center.z shr 4
        var bestBe: BlockEntity? = null
        var bestPos: BlockPos? = null
        var bestDist = Double.MAX_VALUE
        for (x in (cx - r)..(cx + r)) {
            for (z in (cz - r)..(cz + r)) {
                val chunk: LevelChunk = level.chunkSource.getChunkNow(x, z) ?: continue
                for ((pos, be) in chunk.blockEntities) {
                    // The class name must match exactly, so subclasses of the snack block entity
                    // are not picked up.
                    if (be.javaClass.name != POKE_SNACK_BE_CLASS) continue
                    val d = pos.distSqr(center)
                    // Ties keep the first snack found, and snacks beyond action distance are
                    // ignored even inside the scanned chunks.
                    if (d <= maxDistSq && d < bestDist) {
                        bestDist = d
                        bestBe = be
                        bestPos = pos
                    }
                }
            }
        }
        val be = bestBe ?: return null
        val pos = bestPos ?: return null
        val spawner = pokeSnackSpawner(be) ?: return null
        // SpawnCause entries are dropped so only the snack's real influences are added to the
        // re-roll spawner.
        val influences = spawner.influences.filterNot { it is SpawnCause }.toList()
        lateinit var beTag: CompoundTag
        try {
            // Without a saved tag the snack can't be restored afterwards, so bias is skipped
            // entirely.
            beTag = be.saveWithFullMetadata(level.registryAccess())
        } catch (e: Exception) {
            SollaVio.LOGGER.debug("Could not snapshot poke-snack", e)
            return null
        }
        return SnackRef(pos.immutable(), level.getBlockState(pos), beTag, influences)
    }

    // Puts the snack one bite past its state before the re-roll; past the last bite the snack is removed.
    private fun restoreSnackToOneBite(level: ServerLevel, snack: SnackRef) {
        val bitesProp = snack.stateBefore.block.stateDefinition.getProperty("bites") as? IntegerProperty
            ?: return
        // For example, a snack with 2 bites before the re-roll is set to 3, one bite more than it
        // had.
        val restored = snack.stateBefore.getValue(bitesProp) + 1
        // When one more bite is beyond the property's range, the snack is used up and the block is
        // removed.
        if (restored !in bitesProp.possibleValues) {
            level.removeBlock(snack.pos, false)
            return
        }
        val state = snack.stateBefore.setValue(bitesProp, restored)
        level.setBlock(snack.pos, state, Block.UPDATE_ALL)
        // The block entity is rebuilt from the snapshot taken before spawning, undoing any change
        // the spawn passes made to it.
        BlockEntity.loadStatic(snack.pos, state, snack.beTag, level.registryAccess())?.let {
            level.setBlockEntity(it)
        }
    }

    private fun pokeSnackSpawner(be: BlockEntity): FixedAreaSpawner? = try {
        // The looked-up method is cached after the first success, so every later snack uses that
        // same lookup.
        val method = getSpawnerMethod ?: be.javaClass.getMethod("getSpawner").also { getSpawnerMethod = it }
        method.invoke(be) as? FixedAreaSpawner
    } catch (e: Exception) {
        SollaVio.LOGGER.debug("Could not read poke-snack spawner", e)
        null
    }

    data class RerollResult(
        val despawned: Int,
        val spawnedCount: Int,
        // Whether any drawn zone sat on natural spawning ground; true when no spawning was attempted.
        val groundCanHostSpawns: Boolean,
    )
}
