/*
 * Runs the server-side picnic-table aura: each call to tick groups seated players by the table
 * origin their seat belongs to. Tables at Expert tier or above whose multiplier exceeds 1.0 give
 * their riders a shiny multiplier through PicnicAura, plus a status effect and a status message
 * that is sent only when it changes. Players who leave an aura are cleared and, if one was
 * announced, told it faded. tracked and announced persist between ticks, and tick swaps in the
 * activeTables list that emitParticles reads; repelHostilesFromSeatedTables runs its own scan of
 * seats.
 */
package com.sollavio.event

import com.cobblemon.mod.common.Cobblemon
import com.sollavio.SollaVio
import com.sollavio.PicnicTierGroup
import com.sollavio.block.PicnicLayout
import com.sollavio.block.PicnicTableBlock
import com.sollavio.block.PicnicTableBlockEntity
import com.sollavio.config.PicnicSettings
import com.sollavio.entity.SeatEntity
import com.sollavio.network.ShinyAuraStatus
import com.sollavio.network.ShinyAuraStatusPayload
import dev.architectury.networking.NetworkManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import net.minecraft.ChatFormatting
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.monster.Monster
import net.minecraft.world.level.entity.EntityTypeTest
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

object ShinyAuraTicker {

    /**
     * Players who were given an aura on the previous tick, compared with this tick's set to find
     * who lost it.
     */
    private val tracked: MutableSet<UUID> = ConcurrentHashMap.newKeySet()
    /** What we last told each player — so the status is only sent on change. */
    private val announced = ConcurrentHashMap<UUID, ShinyAuraStatus>()
    /** Tables that currently aura — read by the particle tick. */
    @Volatile
    private var activeTables: List<TableAura> = emptyList()

    /**
     * Duration in ticks; tick re-adds the effect on every call while the player stays in an aura.
     */
    private const val EFFECT_DURATION = 60
    /**
     * Fallback "1 in N" rate for oddsFor when reading Cobblemon's config throws.
     */
    private const val DEFAULT_SHINY_RATE = 8192f

    fun tick(server: MinecraftServer) {
        // With the feature off, every tracked player loses the multiplier and the particle list is
        // emptied. Only online players get the effect removed and the fade message.
        if (!PicnicSettings.shinyAuraEnabled) {
            tracked.forEach { uuid ->
                PicnicAura.clear(uuid)
                server.playerList.getPlayer(uuid)?.let(::fade)
            }
            tracked.clear()
            activeTables = emptyList()
            return
        }

        // current keeps each player's best multiplier, seatCounts the largest seated count behind
        // it, and tables the auras to draw this tick.
        val current = HashMap<UUID, Double>()
        val seatCounts = HashMap<UUID, Int>()
        val tables = ArrayList<TableAura>()
        server.allLevels.forEach { level ->
            val seats = level.getEntities(EntityTypeTest.forClass(SeatEntity::class.java)) { it.firstPassenger is ServerPlayer }
            val byOrigin = HashMap<BlockPos, MutableList<ServerPlayer>>()
            seats.forEach { seat ->
                val player = seat.firstPassenger as? ServerPlayer ?: return@forEach
                // Seats that are not on a table cell are skipped; seats of one table share an
                // origin, so byOrigin counts riders per table.
                val origin = PicnicTableBlock.originFromCell(level, seat.blockPosition()) ?: return@forEach
                byOrigin.getOrPut(origin) { ArrayList() }.add(player)
            }
            byOrigin.forEach { (origin, players) ->
                // Only tables at Expert tier or above give an aura.
                if (!tableUnlocks(level, origin, PicnicTierGroup.EXPERT)) return@forEach
                val seated = players.size
                val multiplier = PicnicSettings.auraMultiplier(seated)
                // A multiplier of 1.0 or less grants nothing, and the table draws no particles.
                if (multiplier <= 1.0) return@forEach
                // Example: 2 seated with maxAuraSeats 4 gives 0.5; 1 of 8 gives 0.125, raised to
                // 0.25. coerceAtLeast(1) avoids division by zero.
                val strength = (seated.toDouble() / PicnicSettings.maxAuraSeats.coerceAtLeast(1)).coerceIn(0.25, 1.0)
                tables += TableAura(level, tableCenter(level, origin), strength)
                players.forEach { player ->
                    val uuid = player.uuid
                    // max keeps the highest value if the same uuid shows up at more than one
                    // table.
                    current[uuid] = max(current[uuid] ?: 1.0, multiplier)
                    seatCounts[uuid] = max(seatCounts[uuid] ?: 0, seated)
                }
            }
        }

        current.forEach { (uuid, multiplier) ->
            PicnicAura.set(uuid, multiplier)
            val player = server.playerList.getPlayer(uuid) ?: return@forEach
            val seated = seatCounts[uuid] ?: 1
            // Amplifier is seated minus one, clamped, so 3 seated gives amplifier 2. The flags are
            // ambient false, particles hidden and icon shown.
            player.addEffect(
                MobEffectInstance(
                    SollaVio.SHINY_AURA_EFFECT, EFFECT_DURATION,
                    (seated - 1).coerceIn(0, PicnicSettings.maxAuraSeats - 1), false, false, true,
                )
            )
            announce(player, ShinyAuraStatus(seated, PicnicSettings.maxAuraSeats, multiplier.toFloat(), oddsFor(multiplier)))
        }

        // Anyone tracked last tick but missing from current lost the aura. Offline players are
        // only cleared in PicnicAura.
        tracked.forEach { uuid ->
            if (uuid !in current) {
                PicnicAura.clear(uuid)
                server.playerList.getPlayer(uuid)?.let(::fade)
            }
        }
        // tracked is rebuilt only after the loop, so the next tick compares against exactly this
        // tick's players.
        tracked.clear()
        tracked.addAll(current.keys)
        // The list is assigned once, after it is fully built; @Volatile makes the new reference
        // visible to emitParticles.
        activeTables = tables
    }

    /** Send the aura status to the client and the player's chat when it changes. */
    private fun announce(player: ServerPlayer, status: ShinyAuraStatus) {
        // put stores the new status and returns the old one, so nothing is sent when they are
        // equal.
        if (announced.put(player.uuid, status) == status) return
        NetworkManager.sendToPlayer(player, ShinyAuraStatusPayload(status))
        player.sendSystemMessage(
            Component.translatable(
                "message.cobblemon_picnic.aura_changed",
                Component.literal(PicnicSettings.mult(status.multiplier.toDouble())).withStyle(ChatFormatting.GOLD),
                status.seated,
                status.maxSeats,
                oddsText(status.oddsDenominator),
            ).withStyle(ChatFormatting.YELLOW)
        )
    }

    /** Drop the effect and, if an aura was announced, tell the client it ended. */
    private fun fade(player: ServerPlayer) {
        // The effect is removed even when no aura was ever announced.
        player.removeEffect(SollaVio.SHINY_AURA_EFFECT)
        if (announced.remove(player.uuid) == null) return // never had an aura — stay silent
        NetworkManager.sendToPlayer(player, ShinyAuraStatusPayload(ShinyAuraStatus.NONE))
        player.sendSystemMessage(
            Component.translatable("message.cobblemon_picnic.aura_faded").withStyle(ChatFormatting.GRAY)
        )
    }

    /**
     * Only the announced entry is dropped, so a later aura for this uuid is announced again.
     * tracked and PicnicAura are left as they are.
     */
    fun forget(uuid: UUID) {
        announced.remove(uuid)
    }

    /** Effective shiny odds as a "1 in N" denominator for a given aura multiplier. */
    private fun oddsFor(multiplier: Double): Float {
        // Example: a rate of 8192 with multiplier 2.0 gives 4096. The result never drops below 1.
        val base = try { Cobblemon.config.shinyRate } catch (e: Throwable) { DEFAULT_SHINY_RATE }
        return (base / multiplier).toFloat().coerceAtLeast(1f)
    }

    /**
     * The denominator is rounded, so 4096.4 shows as "1/4096".
     */
    private fun oddsText(denominator: Float): Component =
        Component.literal("1/" + Math.round(denominator)).withStyle(ChatFormatting.AQUA)

    /**
     * Push hostile mobs away from tables that have a seated player.
     * Skipped for tables below the aura unlock tier.
     */
    fun repelHostilesFromSeatedTables(server: MinecraftServer) {
        val radius = PicnicSettings.seatedRepelRadius
        if (radius <= 0.0) return // admin-disabled feature
        server.allLevels.forEach { level ->
            val seats = level.getEntities(EntityTypeTest.forClass(SeatEntity::class.java)) { it.firstPassenger is ServerPlayer }
            // A set, so a table with several riders is processed once.
            val centers = HashSet<BlockPos>()
            seats.forEach { seat ->
                seat.firstPassenger as? ServerPlayer ?: return@forEach
                val origin = PicnicTableBlock.originFromCell(level, seat.blockPosition()) ?: return@forEach
                centers += origin
            }
            centers.forEach { origin ->
                if (!tableUnlocks(level, origin, PicnicTierGroup.EXPERT)) return@forEach
                val center = tableCenter(level, origin)
                val box = AABB.ofSize(center, radius * 2, 48.0, radius * 2)
                val hostiles = level.getEntitiesOfClass(Monster::class.java, box)
                hostiles.forEach { mob ->
                    val dx = mob.x - center.x
                    val dz = mob.z - center.z
                    if (dx * dx + dz * dz > radius * radius) return@forEach
                    mob.setTarget(null)
                    // A mob almost exactly on the center cannot be normalized, so it is sent along
                    // +X.
                    val away = if (dx * dx + dz * dz < 0.0001) Vec3(1.0, 0.0, 0.0) else Vec3(dx, 0.0, dz).normalize()
                    // The target is radius+4 from the center along the away direction, at the
                    // mob's own height, with speed 1.5. With radius 8 and the mob 3 blocks east,
                    // it walks to 12 blocks east.
                    mob.navigation.moveTo(center.x + away.x * (radius + 4), mob.y, center.z + away.z * (radius + 4), 1.5)
                }
            }
        }
    }

    /** Does this table's tier meet the given group? */
    private fun tableUnlocks(level: ServerLevel, origin: BlockPos, minimum: PicnicTierGroup): Boolean {
        // A missing or non-table block entity counts as not unlocked.
        val entity = level.getBlockEntity(origin) as? PicnicTableBlockEntity ?: return false
        return entity.tier.unlocks(minimum)
    }

    private fun tableCenter(level: ServerLevel, origin: BlockPos): Vec3 {
        // Falls back to NORTH when the block entity is missing.
        val facing = (level.getBlockEntity(origin) as? PicnicTableBlockEntity)?.facing ?: Direction.NORTH
        val cells = PicnicLayout.cellOffsets(facing)
        // Averages the layout cells for the facing. Cells (0,0) and (1,0) give avgX 0.5, so x is
        // origin.x + 1.0; y sits 1.6 above the origin.
        val avgX = cells.sumOf { it.first }.toDouble() / cells.size
        val avgZ = cells.sumOf { it.second }.toDouble() / cells.size
        return Vec3(origin.x + avgX + 0.5, origin.y + 1.6, origin.z + avgZ + 0.5)
    }

    fun emitParticles(server: MinecraftServer) {
        // The phase grows 0.16 radians per server tick, which turns the ring.
        val phase = server.tickCount * 0.16
        activeTables.forEach { table ->
            val level = table.level
            // Strength 0.25 gives 4 points on radius 2.23; strength 1.0 gives 7 points on radius
            // 2.62.
            val points = (3 + table.strength * 4).toInt()
            val radius = 2.1 + table.strength * 0.52
            repeat(points) { i ->
                val angle = phase + i * (PI * 2.0 / points)
                val x = table.center.x + cos(angle) * radius
                val z = table.center.z + sin(angle) * radius
                level.sendParticles(ParticleTypes.END_ROD, x, table.center.y, z, 1, 0.0, 0.03, 0.0, 0.01)
            }
            // The glow count is 1 plus the truncated strength*3, so strength 0.5 gives 2
            // particles.
            level.sendParticles(
                ParticleTypes.GLOW,
                table.center.x,
                table.center.y + 0.5,
                table.center.z,
                1 + (table.strength * 3).toInt(),
                0.22,
                0.20,
                0.22,
                0.004,
            )
        }
    }

    /**
     * Per-table snapshot for emitParticles; the level is kept so particles are sent in the table's
     * own level.
     */
    private data class TableAura(val level: ServerLevel, val center: Vec3, val strength: Double)
}
