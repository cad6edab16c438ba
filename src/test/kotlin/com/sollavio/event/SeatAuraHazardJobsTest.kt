package com.sollavio.event

import com.cobblemon.mod.common.Cobblemon
import com.sollavio.PicnicVariants
import com.sollavio.SollaVio
import com.sollavio.block.PicnicTableBlockEntity
import com.sollavio.bootHost
import com.sollavio.said
import com.sollavio.config.PicnicSettings
import com.sollavio.entity.SeatEntity
import com.sollavio.network.ClientAuraState
import com.sollavio.network.ShinyAuraStatus
import host.*
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlin.math.hypot

/**
 * Checks what happens around a seated player on one shared fabric host: seats deploy the party and
 * sneaking dismounts, and the shiny aura gives an effect, a chat line, a synced status, a HUD and
 * changed Cobblemon shiny odds. It also covers hostile mobs pushed away with a ring of particles,
 * dimension hazards (nether fire, hot tables, diving tables flooding) and strange tables drifting.
 * table() resets settings, moves the player and places a north-facing table, returning its first
 * seat. origin() turns that seat back into the footprint origin.
 */
class SeatAuraHazardJobsTest {
    companion object {
        private val host = bootHost("fabric")
    }

    /** Fresh settings (deploy off), the player in [dim]; a [tier] table facing north clicked at (x, 63, z); returns its first seat. */
    private fun table(tier: String, x: Int, z: Int, vararg settings: String, dim: String = "overworld"): BlockPos {
        // Dismounting and ticking first ends any ride from an earlier test before the settings are
        // reset.
        host.player.stopRiding(); host.sneaking = false; host.tick()
        (listOf("/picnic reset", "/picnic config deploy enabled false") + settings).forEach(host::run)
        // The player stands 3.5 blocks south of the clicked cell and looks north (yaw 180), which
        // gives the table its facing.
        host.teleport(x + 0.5, 64.0, z + 3.5, dim)
        host.look(180f, 0f)
        for (i in 0 until 36) host.player.inventory.setItem(i, ItemStack.EMPTY)
        host.select(0); host.give("cobblemon_picnic:${tier}_picnic_table")
        host.rightClick(BlockPos(x, 63, z))
        // The first seat is one cell west of the clicked front cell, in the same row.
        return BlockPos(x - 1, 64, z)
    }

    /**
     * The origin is two rows back from the seat. For a table clicked at (0,0), the seat is
     * (-1,64,0) and the origin is (-1,64,-2).
     */
    private fun origin(seat: BlockPos) = seat.offset(0, 0, -2)

    @Test
    fun sittingAtATableSeatDeploysThePartyAndSneakingDismounts() {
        val seat = table("expert", 0, 0, "/picnic config deploy enabled true", "/picnic config deploy mindistance 3", "/picnic config deploy maxdistance 5")
        val fresh = host.addToParty("Pikachu")
        val fainted = host.addToParty("Eevee").apply { isFainted = true }
        // This Pokémon is already sent out, so sitting must keep its existing entity.
        val zubat = host.addToParty("Zubat", out = true)
        val out = zubat.entity
        host.rightClick(seat)
        val ride = host.player.vehicle as SeatEntity
        assertEquals(seat, ride.blockPosition())
        val p = fresh.entity!!
        val o = origin(seat)
        // Pikachu must land 3 to 5 blocks from the centre of the middle cell (origin plus 1.5 on x
        // and z), at y 64.
        assertTrue(hypot(p.x - o.x - 1.5, p.z - o.z - 1.5) in 3.0..5.0 && p.y == 64.0, "${p.position()}")
        // The fainted Pokémon stays in the ball and Zubat keeps the same entity.
        assertTrue(fainted.entity == null && zubat.entity === out)
        // A hostile mob cannot be seated.
        assertFalse(SeatEntity.sit(host.level, seat, host.summonHostile(0.5, 64.0, 5.5)))
        host.sneaking = true
        // The first tick with sneaking dismounts the player, and the empty seat entity is removed
        // on the following tick.
        host.tick()
        assertTrue(host.player.vehicle == null && !ride.isRemoved)
        host.tick()
        assertTrue(ride.isRemoved)
        host.give("cobblemon_picnic:oak_dining_bench"); host.rightClick(BlockPos(0, 63, 8))
        // On a standalone bench, a sneaking click does not seat the player but a plain click does.
        host.sneaking = true; host.rightClick(BlockPos(0, 64, 8))
        assertNull(host.player.vehicle)
        host.sneaking = false; host.rightClick(BlockPos(0, 64, 8))
        assertEquals(BlockPos(0, 64, 8), host.player.vehicle!!.blockPosition())
    }

    @Test
    fun shinyAuraWhileSeatedGivesEffectStatusChatHudAndShinyOdds() {
        val seat = table("diving", 12, 0)
        // A shiny rate of 8192 makes the odds exact: 8192 divided by 1.25 is 6553.6, shown as
        // 1/6554.
        Cobblemon.config.shinyRate = 8192f
        // The message comes within two ticks of sitting, for 1 of the diving table's 4 seats.
        assertEquals(listOf("Shiny aura ×1.25: 1 of 4 seats filled, shiny odds now 1/6554."), host.said { host.rightClick(seat); host.tick(); host.tick() })
        assertEquals(PicnicSettings.auraMultiplier(1), PicnicAura.multiplierFor(host.player.uuid))
        assertEquals(0, host.player.getEffect(SollaVio.SHINY_AURA_EFFECT)!!.amplifier)
        // The synced status holds the seats filled, the seat count, the multiplier and the odds.
        assertEquals(ShinyAuraStatus(1, 4, 1.25f, 6553.6f), ClientAuraState.status)
        assertEquals(6553.6f, host.shinyChance(), 0.01f)
        val png = Files.createTempFile("hud", ".png").toFile()
        assertEquals(listOf("Shiny Aura ×1.25", "1/4 seated · 1 in 6554 odds"), host.saveHud(png).map { it.substringBefore(" at ") })
        val image = ImageIO.read(png)
        // Each HUD row, at y 28 and y 39, must contain its expected colour somewhere within 11
        // pixels below that row's top.
        for ((y, rgb) in listOf(28 to 0xFFFFE066.toInt(), 39 to 0xFFBFA94A.toInt()))
            assertTrue((0 until image.width).any { x -> (y until y + 11).any { image.getRGB(x, it) == rgb } })
        host.sneaking = true
        // Sneaking for two ticks dismounts the player and ends the aura.
        assertEquals(listOf("Your shiny aura has faded."), host.said { host.tick(2) })
        assertTrue(host.player.getEffect(SollaVio.SHINY_AURA_EFFECT) == null && ClientAuraState.status == ShinyAuraStatus.NONE)
        // Cobblemon's odds go back to the unboosted 8192.
        assertEquals(8192f, host.shinyChance())
        assertTrue(host.saveHud(png).isEmpty())
    }

    @Test
    fun auraNeedsAnExpertGroupTableAndTheSwitch() {
        val advanced = table("advanced", -12, -16)
        // A seated player at an advanced table gets no aura messages and no effect.
        assertEquals(emptyList<String>(), host.said { host.rightClick(advanced); host.tick() })
        assertTrue(host.player.vehicle is SeatEntity && host.player.activeEffects.isEmpty())
        // table() dismounts the player from the advanced seat before the expert table is placed.
        host.rightClick(table("expert", 12, -16))
        host.tick()
        assertTrue(PicnicAura.multiplierFor(host.player.uuid) > 1.0)
        // drop(1) skips the config command's own reply, leaving the fade message.
        assertEquals(listOf("Your shiny aura has faded."), host.said { host.run("/picnic config shinyaura enabled false"); host.tick() }.drop(1))
        // The player stays seated, but the effect and status are cleared.
        assertTrue(host.player.vehicle is SeatEntity && host.player.activeEffects.isEmpty() && ClientAuraState.status == ShinyAuraStatus.NONE)
        assertEquals(1.0, PicnicAura.multiplierFor(host.player.uuid))
    }

    @Test
    fun expertTableWithASeatedPlayerRepelsHostilesAndSendsAuraParticles() {
        val seat = table("expert", -12, 0, "/picnic config peaceful radius 6")
        host.rightClick(seat)
        // The mob is 2 blocks east of the table centre (-11.5, -0.5), well inside the radius of 6.
        val mob = host.summonHostile(-9.5, 64.0, -0.5)
        host.level.sentParticles.clear()
        host.tick()
        // One tick is enough for the mob to lose its target.
        assertNull(mob.target)
        val ring = host.level.sentParticles.filter { it.type == ParticleTypes.END_ROD }
        // Four END_ROD particles form a ring 2.2 to 2.3 blocks from the centre.
        assertTrue(ring.size == 4 && ring.all { hypot(it.x + 11.5, it.z + 0.5) in 2.2..2.3 }, "$ring")
        host.tick(40)
        // After 40 ticks the mob has been pushed outside the radius of 6.
        assertTrue(hypot(mob.x + 11.5, mob.z + 0.5) > 6.0)
        host.run("/picnic config peaceful enabled false")
        val stays = host.summonHostile(-9.5, 64.0, -0.5)
        host.tick(3)
        // With peaceful off, a new mob targets the player within 3 ticks.
        assertSame(host.player, stays.target)
    }

    @Test
    fun dimensionHazardsBurnFloodAndSetFiresOnlyWhenEnabled() {
        val nether = origin(table("diving", 0, 0, dim = "nether"))
        // The nether level is kept because the later table() calls move the player back to the
        // overworld.
        val netherLevel = host.level
        val hot = origin(table("hot", 12, 16))
        val diving = origin(table("diving", -12, 16))
        // The mob stands 4.5 blocks from the hot table's origin with its target cleared, so only
        // the hazard can hurt it.
        val mob = host.summonHostile(hot.x + 4.5, 64.0, hot.z + 4.5).apply { target = null }
        // Fires within 4 of the origin corner; the scorch keeps them within 3 of the middle cell (origin + 1, 0, 1).
        fun fires(o: BlockPos, lvl: net.minecraft.server.level.ServerLevel, y: Int, span: IntRange = -3..5) =
            span.sumOf { dx -> span.count { dz -> lvl.getBlockState(o.offset(dx, y, dz)).`is`(Blocks.FIRE) } }
        // Counts water in the 5×5 area from one cell before the diving table's origin to three
        // cells after it, at table height.
        fun water() = (-1..3).sumOf { dx -> (-1..3).count { dz -> host.level.getBlockState(diving.offset(dx, 0, dz)).`is`(Blocks.WATER) } }
        host.run("/picnic config hazards enabled false")
        host.tick(20)
        // With hazards off for 20 ticks, there is no fire, no water, and the mob keeps its full 20
        // health.
        assertEquals(listOf(0, 0, 0, 20), listOf(fires(nether, netherLevel, 1), fires(hot, host.level, 0), water(), mob.health.toInt()))
        host.run("/picnic config hazards enabled true")
        // Seed 3 makes the hazard rolls repeatable.
        host.level.random.setSeed(3)
        host.tick(20)
        // The nether table lights exactly one fire and plays the flint and steel sound.
        assertEquals(1, fires(nether, netherLevel, 1))
        assertTrue(netherLevel.playedSounds.any { it.startsWith("minecraft:item.flintandsteel.use") })
        // The hot table lights fires, sets the mob burning and hurts it.
        assertTrue(fires(hot, host.level, 0) > 0 && mob.remainingFireTicks > 0 && mob.health < 20f)
        assertEquals(fires(hot, host.level, 0), fires(hot, host.level, 0, -2..4))
        // The diving table floods 12 of the 25 counted cells.
        assertEquals(12, water())
    }

    @Test
    fun tablesDriftWhereTheirHomeDisagreesAboutTheEnd() {
        // Hazards stay off while the table is set up so it cannot drift early.
        val seat = table("strange", 0, -16, "/picnic config hazards enabled false")
        val be = host.level.getBlockEntity(origin(seat)) as PicnicTableBlockEntity
        // Fuel, spawn count and variants are set so the test can check that they move with the
        // table.
        be.setItem(0, ItemStack(Items.BREAD, 30)); be.spawnCount = 7; be.variants = PicnicVariants.EMPTY.withTableAt(0, "cobblemon_picnic:blue_table")
        host.rightClick(seat)
        assertTrue(host.player.vehicle is SeatEntity)
        host.run("/picnic config hazards enabled true")
        // Seed 2 makes the drift repeatable.
        host.level.random.setSeed(2)
        // Clicking the table cell next to the seat triggers the drift, which dismounts the player
        // and clears the old cells.
        assertEquals(listOf("The picnic table drifted to a new spot!"), host.said { host.rightClick(seat.offset(1, 0, 0)) })
        assertTrue(host.player.vehicle == null && host.level.getBlockState(seat).isAir)
        val moved = host.level.blockEntities().filterIsInstance<PicnicTableBlockEntity>().single { it.tier.blockId == "strange_picnic_table" }
        // The new origin stays within 24 blocks of the old one at (-1,-18) on both x and z.
        assertTrue(Math.abs(moved.blockPos.x + 1) <= 24 && Math.abs(moved.blockPos.z + 18) <= 24)
        assertEquals(listOf("30", "7", "cobblemon_picnic:blue_table"), listOf("${moved.getItem(0).count}", "${moved.spawnCount}", moved.variants.tableAt(0)))
        // A strange table in the End does not drift, so the player can sit.
        host.rightClick(table("strange", 0, 8, dim = "end"))
        assertTrue(host.player.vehicle is SeatEntity)
        val expert = table("expert", 0, -8, dim = "end")
        // An expert table in the End drifts on the first click.
        assertEquals(listOf("The picnic table drifted to a new spot!"), host.said { host.rightClick(expert) })
        assertTrue(host.player.vehicle == null)
    }
}
