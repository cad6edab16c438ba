/*
 * Tests re-rolling wild spawns from a picnic table on one Fabric host shared by the class. table()
 * gives each test a fresh start: settings reset, cooldown 0, move teaching off, wild Pokémon
 * removed, random seed fixed, and a table of the requested tier placed. Re-rolls are started by
 * right-click, by left-click through a packet, and with loaded fuel or items. Results are read
 * from chat, from the wild Pokémon and trainers present, and from the table's and basket's stock.
 * Tests place tables at separate coordinates and restore any ground they change, because the level
 * persists.
 */
package com.sollavio.reroll

import com.cobblemon.mod.common.Cobblemon
import com.sollavio.block.PicnicBasketBlockEntity
import com.sollavio.block.PicnicTableBlockEntity
import com.sollavio.bootHost
import com.sollavio.said
import com.sollavio.event.PicnicAura
import host.*
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Blocks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RerollJobsTest {
    companion object {
        /**
         * Party Pikachu (level 31, Quick Attack) and Eevee (level 33, Tackle) each know a single
         * move, which the move-teaching check in the expert test relies on.
         */
        private val host = bootHost("fabric").apply {
            addToParty("Pikachu", 31, listOf("quickattack"))
            addToParty("Eevee", 33, listOf("tackle"))
        }
    }

    /**
     * Gives the item and selects the first hotbar slot (0 to 8) holding it. first() throws if the
     * item did not land in the hotbar.
     */
    private fun hold(id: String, count: Int = 1) {
        host.give(id, count)
        host.select((0..8).first { host.player.inventory.getItem(it).`is`(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))) })
    }

    /** Fresh settings, no wilds, seeded; a [tier] table placed facing south at (x, 64, z) from 3 blocks north; returns that tabletop cell. */
    private fun table(tier: String, x: Int, z: Int, vararg settings: String): BlockPos {
        // Dismounts first, because the expert test seats the player and a later table() call must
        // move them freely.
        host.player.stopRiding()
        host.player.setPos(x + 0.5, 64.0, z - 2.5)
        host.look(0f, 0f)
        // Shiny rate 8192 and seed 5 fix the spawn rolls. A test can still change the rate after
        // calling table().
        Cobblemon.config.shinyRate = 8192f
        host.wildPokemon().forEach { it.discard() }
        host.level.random.setSeed(5)
        (listOf("/picnic reset", "/picnic config reroll cooldown 0", "/picnic config tmteach enabled false") + settings).forEach(host::run)
        hold("cobblemon_picnic:${tier}_picnic_table")
        // The table is placed by clicking the ground at y 63. The returned cell, one block up, is
        // the tabletop cell the clicks use.
        host.rightClick(BlockPos(x, 63, z))
        return BlockPos(x, 64, z)
    }

    /**
     * The table's block entity is one block west (x - 1) of the tabletop cell.
     */
    private fun tableAt(cell: BlockPos) = host.level.getBlockEntity(cell.offset(-1, 0, 0)) as PicnicTableBlockEntity

    /** Shift-clicks [count] of [id] from the hotbar into the table's menu. */
    private fun load(cell: BlockPos, id: String, count: Int) {
        hold(id, count)
        host.rightClick(cell.offset(0, 0, 2))
        // The hotbar slot is reached in the menu at 29 plus the hotbar index. For example, hotbar
        // 0 is menu slot 29.
        host.shiftClick(29 + host.player.inventory.selected)
        host.closeScreen()
    }

    @Test
    fun rerollByRightClickClearsWildsSpawnsOnNaturalGroundAndSpendsFuel() {
        val cell = table("basic", 0, 3, "/picnic config reroll protectshiny basic true")
        // Loads 10 bread. The basic re-roll cost of 7 leaves the 3 asserted at the end.
        load(cell, "minecraft:bread", 10)
        val plain = host.summonWild("Pikachu", 5.5, 64.0, 5.5)
        val shiny = host.summonWild("Eevee", 6.5, 64.0, 6.5, shiny = true)
        val owned = host.addToParty("Eevee", 32, out = true).entity!!
        // Only the plain wild is cleared. The shiny wild survives because protectshiny is on, and
        // the owned Eevee is not counted as wild.
        assertEquals(listOf("Re-rolled: 1 Pokémon cleared, 5 spawned."), host.said { host.rightClick(cell) })
        assertTrue(plain.isRemoved && !shiny.isRemoved && !owned.isRemoved)
        assertEquals(5, (host.wildPokemon() - shiny).size)
        assertEquals(3, tableAt(cell).getItem(0).count)
    }

    @Test
    fun cooldownDisabledFuelAndGroundRules() {
        val cell = table("basic", -12, -12)
        // With no bread in the table or in reach, the refusal states the basic cost of 7.
        assertEquals(listOf("Not enough bread. A re-roll at this table costs 7 bread."), host.said { host.rightClick(cell) })
        // A basket 5 blocks past the table's middle cell (6 from its corner) still feeds it.
        hold("cobblemon_picnic:red_picnic_basket")
        // The basket sits at (-7, 63, -7), five blocks from the table's tabletop cell on both x
        // and z. The 9 bread loaded into it pays the cost of 7 and leaves 2.
        host.rightClick(BlockPos(-7, 63, -7))
        hold("minecraft:bread", 9)
        host.rightClick(BlockPos(-7, 64, -7))
        assertTrue(host.said { host.rightClick(cell) }.single().startsWith("Re-rolled:"))
        assertEquals(2, (host.level.getBlockEntity(BlockPos(-7, 64, -7)) as PicnicBasketBlockEntity).bread)
        host.run("/picnic config reroll cooldown 5")
        host.tick(40)
        // Cooldown 5 seconds with 40 ticks (2 seconds) already passed leaves 3 seconds, as the
        // message states.
        assertEquals(listOf("The table is not ready yet. Try again in 3 seconds."), host.said { host.rightClick(cell) })
        host.run("/picnic config reroll enabled false")
        assertEquals(listOf("Spawn re-rolling is turned off."), host.said { host.rightClick(cell) })
        host.run("/picnic config reroll enabled true")
        host.run("/picnic config reroll cooldown 0")
        host.rightClick(cell.offset(0, 0, 2))
        // After menu button 2 is pressed, the next re-roll clears the 5 earlier spawns and spawns
        // none.
        host.player.containerMenu!!.clickMenuButton(host.player, 2)
        host.closeScreen()
        assertEquals(listOf("Re-rolled: 5 Pokémon cleared, 0 spawned."), host.said { host.rightClick(cell) })
        // Puts the spawn count back to 5, so the failure below comes from the ground and not from
        // the count.
        tableAt(cell).spawnCount = 5
        val ground = (-24..24).flatMap { x -> (-24..24).map { z -> BlockPos(x, 63, z) } }
        // Turns the 49 by 49 ground around the origin to stone. The finally block restores grass
        // so later tests still spawn on natural ground.
        try {
            ground.forEach { host.level.setBlock(it, Blocks.STONE.defaultBlockState(), 3) }
            host.run("/picnic config reroll fuelcost basic 0")
            assertEquals(listOf("Cleared 0 Pokémon, but nothing can spawn here because the ground nearby isn't natural."), host.said { host.rightClick(cell) })
        } finally {
            ground.forEach { host.level.setBlock(it, Blocks.GRASS_BLOCK.defaultBlockState(), 3) }
        }
    }

    @Test
    fun expertTableAppliesSeatedAuraLiftsFliersAndTeachesMoves() {
        // The expert table is made free, the shiny aura multiplier is set to 100, and move
        // teaching is on with chance 1, so a teaching message is expected.
        val cell = table("expert", 12, -12, "/picnic config reroll fuelcost expert 0", "/picnic config shinyaura multiplier 100",
            "/picnic config tmteach enabled true", "/picnic config tmteach chance 1")
        Cobblemon.config.shinyRate = 20f
        // Right-clicking the table's own block (x - 1) seats the player, which the aura check
        // below depends on.
        host.rightClick(cell.offset(-1, 0, 0))
        val messages = host.said { host.rightClick(cell) }
        assertTrue(messages.any { it.matches(Regex("(Pikachu|Eevee) learned \\w+ from a teammate!")) }, "$messages")
        assertEquals(1.0, PicnicAura.multiplierFor(host.player.uuid))
        val spawned = host.wildPokemon()
        assertEquals(12, spawned.size)
        // All 12 spawns are shiny. Exactly the ones that can fly are above y 64, and at least one
        // flier exists.
        assertTrue(spawned.all { it.pokemon.shiny && (it.y > 64.0) == it.canFly() } && spawned.any { it.canFly() })
        // Lift 0 puts every spawn at y 64. Lift 2 puts only the fliers at 66.
        host.run("/picnic config reroll flyinglift 0")
        host.rightClick(cell)
        assertTrue(host.wildPokemon().all { it.y == 64.0 })
        host.run("/picnic config reroll flyinglift 2")
        host.rightClick(cell)
        assertTrue(host.wildPokemon().all { it.y == if (it.canFly()) 66.0 else 64.0 })
    }

    @Test
    fun rerollByLeftClickOnTheTabletopGoesThroughThePacket() {
        val cell = table("basic", -12, 12, "/picnic config reroll fuelcost basic 0")
        // Left-clicking the cell south of the tabletop sends the re-roll packet. That block must
        // still be the table afterwards.
        val messages = host.said { host.leftClick(cell.offset(0, 0, 1)); host.tick() }
        assertEquals(listOf("Re-rolled: 0 Pokémon cleared, 5 spawned."), messages.filter { it.startsWith("Re-rolled") })
        assertEquals(tableAt(cell).blockState.block, host.level.getBlockState(cell.offset(0, 0, 1)).block)
        // A left click on the table's own block does not re-roll, and afterwards the tabletop cell
        // is air.
        assertTrue(host.said { host.leftClick(cell.offset(-1, 0, 0)); host.tick() }.none { it.startsWith("Re-rolled") })
        assertTrue(host.level.getBlockState(cell).isAir)
    }

    @Test
    fun battleSeekerOnAnExpertRerollSummonsALevelMatchedTrainerInFront() {
        val cell = table("expert", 12, 12, "/picnic config reroll fuelcost expert 0")
        // A Battle Seeker loaded into an expert table brings a trainer on the next re-roll.
        load(cell, "cobblemon_picnic:battle_seeker", 1)
        host.look(90f, 0f)
        assertTrue(host.said { host.rightClick(cell) }.contains("A trainer has come to battle you!"))
        val first = host.trainers().single()
        assertEquals("ace_kira", first.trainerId)
        // The player faces yaw 90 (toward -x). The trainer stands 12 blocks that way and faces
        // back at yaw 270.
        assertEquals(host.player.x - 12, first.x, 1e-6)
        assertEquals(270f, first.yRot)
        host.run("/picnic config battleseeker matchlevel false")
        host.rightClick(cell)
        // A second re-roll removes the first trainer, so exactly one trainer remains.
        assertTrue(first.isRemoved && host.trainers().size == 1)
    }

    @Test
    fun pokeSnackBiasFollowsTheSnackAndTakesABite() {
        val cell = table("expert", 0, -20, "/picnic config reroll fuelcost expert 0", "/picnic config snackbias enabled true")
        // The snack sits three blocks east and three north of the tabletop cell.
        val snack = cell.offset(3, 0, -3)
        host.placeSnack(snack, "Zubat", 2)
        host.rightClick(cell)
        // With snack bias on, at least 9 of the spawns are Zubat, and the snack then reports
        // bites=3.
        assertTrue(host.wildPokemon().count { it.pokemon.species.name == "Zubat" } >= 9)
        assertTrue(host.show(snack).contains("bites=3"))
        // After the next re-roll the snack block is gone.
        host.rightClick(cell)
        assertTrue(host.level.getBlockState(snack).isAir)
    }
}
