/*
 * Drives a booted fabric host to check the picnic table as a multiblock block: how it is placed
 * from the clicked cell, why placement is refused, what breaking drops, the menu and screen, the
 * basket block, dye recolouring, the joining render blocks, and whether block entity state
 * survives a save and reload. One host is shared by every test through the companion object.
 * reset() clears the player's state before each test, and each test builds at its own coordinates
 * so blocks left by earlier tests do not collide. The helpers read results back from the world.
 * cells() prints each footprint cell's OFF_X and OFF_Z, be() fetches the table block entity at a
 * cell, and drops() lists the item entities on the ground.
 */
package com.sollavio.block

import com.sollavio.PicnicVariants
import com.sollavio.block.render.BenchShape
import com.sollavio.block.render.RenderBenchBlock
import com.sollavio.block.render.RenderTableBlock
import com.sollavio.bootHost
import com.sollavio.client.PicnicTableScreen
import host.*
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.MutableComponent
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.nio.file.Files
import javax.imageio.ImageIO

class TableJobsTest {
    companion object {
        private val host = bootHost("fabric")
        private const val T = "cobblemon_picnic:"
    }

    @BeforeEach
    fun reset() {
        // Clears inventory indices 0 through 36, so every give lands in slot 0 and held() sees
        // only what the test gave.
        for (i in 0 until 37) host.player.inventory.setItem(i, ItemStack.EMPTY)
        // Yaw 180 faces north, and that decides the facing a table takes when placed.
        host.select(0); host.sneaking = false; host.look(180f, 0f)
        // Clearing the entities and messages keeps drops() and the message checks from seeing
        // anything left by an earlier test.
        host.level.entities.clear(); host.player.systemMessages.clear()
    }

    /**
     * Every structure sits at y=64; clicks go to the ground block at y=63 below it.
     */
    private fun at(x: Int, z: Int) = BlockPos(x, 64, z)
    private fun place(id: String, x: Int, z: Int) { host.give(T + id); host.rightClick(BlockPos(x, 63, z)) }
    private fun be(x: Int, z: Int) = host.level.getBlockEntity(at(x, z)) as PicnicTableBlockEntity
    /**
     * Prints a 3×3 window starting at (x0, z0), with rows split by "/" and cells by spaces. Each
     * cell shows its OFF_X and OFF_Z digits, or ".." when the block there is not a
     * PicnicTableBlock.
     */
    private fun cells(x0: Int, z0: Int) = (z0..z0 + 2).joinToString("/") { z ->
        (x0..x0 + 2).joinToString(" ") { x -> host.level.getBlockState(at(x, z)).takeIf { it.block is PicnicTableBlock }
            ?.let { "${it.getValue(PicnicTableBlock.OFF_X)}${it.getValue(PicnicTableBlock.OFF_Z)}" } ?: ".." } }
    /**
     * Sorting makes the list independent of the order in which the drops spawned.
     */
    private fun drops() = host.level.entities.filterIsInstance<ItemEntity>().map { it.item.toString() }.sorted()
    private fun held() = host.player.getItemInHand(InteractionHand.MAIN_HAND)

    @Test
    fun placeBuildsTheFootprintFromTheClickedFrontCell() {
        // The variants component on the item lets the test check that it reaches the placed block
        // entity.
        host.give(T + "basic_picnic_table", 1, """${T}variants={"table":"${T}birch_blue_table"}""")
        host.rightClick(BlockPos(-10, 63, -3))
        // The click lands on the front middle cell (-10,-3) while facing north. The origin is
        // therefore one cell left and two back, at (-11,-5), and only the cells a basic table uses
        // are filled; the rest stay "..".
        assertEquals("00 10 ../.. 11 ../02 12 22", cells(-11, -5))
        assertEquals(Direction.NORTH, be(-11, -5).facing)
        assertEquals("${T}birch_blue_table", be(-11, -5).variants.table)
        // Placing uses up the single table item.
        assertTrue(held().isEmpty)
    }

    @Test
    fun placingIsRefusedOnBlockedCellsAndInWaterUnlessDiving() {
        // Stone on the back-left cell blocks the first table; water on the same cell of the second
        // footprint refuses the second.
        host.setblock(at(-14, -9), "minecraft:stone")
        place("basic_picnic_table", -14, -7)
        host.setblock(at(-19, -9), "minecraft:water")
        place("basic_picnic_table", -18, -7)
        assertEquals(listOf("A picnic table needs a clear 3×3 space.", "This picnic table can't be placed in water."), host.player.systemMessages.map { it.string })
        // Only the water refusal's style is checked for red.
        assertTrue((host.player.systemMessages[1] as MutableComponent).styles.contains(ChatFormatting.RED))
        // The fourth word of show() is the block id, and air at the clicked cell means a refused
        // placement leaves nothing behind.
        assertEquals("minecraft:air", host.show(at(-14, -7)).split(" ")[3])
        // Both refused tables stay in hand, because each place() call gives one more table item.
        assertEquals(2, held().count)
        // Emptying the hand makes the diving table the only item in slot 0.
        held().shrink(2)
        place("diving_picnic_table", -18, -7)
        // The diving table fills all nine cells, including the water cell at its origin.
        assertEquals("00 10 ../01 11 21/02 12 22", cells(-19, -9))
    }

    @Test
    fun breakingDropsContentsAndSparesANeighbourInsideTheFootprintBox() {
        // An expert table clicked at (10,-3) has its origin at (9,-5). Its right-hand back cell
        // (11,-5) stays free, and the basic table placed next uses that cell as its own "02".
        place("expert_picnic_table", 10, -3)
        be(9, -5).setItem(0, ItemStack(Items.BREAD, 20)); be(9, -5).setItem(1, ItemStack(com.sollavio.SollaVio.BATTLE_SEEKER_ITEM))
        place("basic_picnic_table", 12, -5)
        // Breaking one cell of the expert table, here its front left, removes the whole structure.
        host.leftClick(at(9, -3))
        // Only (11,-5) survives inside the expert's 3×3 box, and it belongs to the neighbouring
        // basic table, whose footprint is shown intact on the next line.
        assertEquals(".. .. 02/.. .. ../.. .. ..", cells(9, -5))
        assertEquals("00 10 ../.. 11 ../02 12 22", cells(11, -7))
        // The expert table's contents drop as item entities: the 20 bread and the seeker.
        assertEquals(listOf("1 ${T}battle_seeker", "20 minecraft:bread"), drops())
    }

    @Test
    fun tableMenuScreenButtonsShiftClicksAndClose() {
        place("expert_picnic_table", -10, 10)
        repeat(3) { host.give("minecraft:bread", 64) }
        host.give("minecraft:blue_dye"); host.give(T + "battle_seeker")
        // Right-clicking a table cell opens both the server menu and the client screen, which are
        // read separately below.
        host.rightClick(at(-10, 8))
        val server = host.player.containerMenu as PicnicTableMenu
        val screen = Minecraft.getInstance().screen as PicnicTableScreen
        assertEquals(listOf(12, 0, 12, 3, 2), (0..4).map { screen.menu.dataSlots[0].get(it) })
        val png = Files.createTempFile("table", ".png").toFile().also(host::saveScreen)
        // Two pixels of the saved screen image are compared with expected ARGB values.
        assertEquals(listOf(0xFF3B3B42.toInt(), 0xC0101010.toInt()), listOf(125 + 10 to 18 + 20, 2 to 2).map { (x, y) -> ImageIO.read(png).getRGB(x, y) })
        // spawnCount is read after each of four clicks along row y=57. The first two clicks leave
        // it at 0, the third sets 1 and the fourth sets 12; the client menu's copy then agrees.
        assertEquals(listOf(0, 0, 1, 12), listOf(148, 166, 260, 278).map { host.clickScreen(it, 57); be(-11, 8).spawnCount })
        assertEquals(12, screen.menu.spawnCount)
        (29..33).forEach(host::shiftClick)
        // Shift-clicking menu slots 29..33, which hold the five given stacks, moves all three
        // bread stacks into fuel slot 0 as one 192 stack, above the usual limit of 64. The seeker
        // goes to slot 1.
        assertEquals(listOf("192 minecraft:bread", "1 ${T}battle_seeker"), (0..1).map { server.getSlot(it).item.toString() })
        // The dye has no matching slot, so it stays in inventory slot 3.
        assertEquals("1 minecraft:blue_dye", host.player.inventory.getItem(3).toString())
        // A click on the fuel slot's position picks up the whole 192 stack onto the cursor.
        host.clickScreen(125 + 62 + 8, 18 + 68 + 8)
        assertEquals(192, server.carried.count)
        host.closeScreen()
        assertNull(Minecraft.getInstance().screen)
        // Closing the screen returns the carried bread to the inventory as three stacks of 64.
        assertEquals(listOf(64, 64, 64), (0..2).map { host.player.inventory.getItem(it).count })
    }

    @Test
    fun basicTableFuelSlotHoldsOneStackAndRefusesTheSeeker() {
        place("basic_picnic_table", -10, 18)
        repeat(2) { host.give("minecraft:bread", 64) }
        host.give(T + "battle_seeker")
        // The basic table's fuel slot takes one stack of 64. The second stack and the seeker stay
        // where they were, so slot 0 empties while slots 1 and 2 keep 64 and 1.
        host.rightClick(at(-10, 16))
        (29..31).forEach(host::shiftClick)
        assertEquals(listOf("64 minecraft:bread", "0 minecraft:air"), (0..1).map { be(-11, 16).getItem(it).toString() })
        assertEquals(listOf(0, 64, 1), (0..2).map { host.player.inventory.getItem(it).count })
        host.closeScreen()
    }

    @Test
    fun basketStoresTakesBackAndDropsBread() {
        place("red_picnic_basket", 5, 8)
        // The first click stores all 64 held bread.
        host.give("minecraft:bread", 64); host.rightClick(at(5, 8))
        // With infinite materials the store does not use up the held stack, so 40 more are stored
        // and 40 stay in hand.
        host.player.infiniteMaterials = true
        host.give("minecraft:bread", 40); host.rightClick(at(5, 8))
        host.player.infiniteMaterials = false
        assertEquals(40, held().count)
        // An empty hand takes bread back out. The basket drops from 104 to the 40 it reports, and
        // the 64 taken plus the 40 held make the 104 checked below.
        host.select(1); host.rightClick(at(5, 8))
        assertEquals(listOf("Bread stored. The basket now holds 64.", "Bread stored. The basket now holds 104.", "The basket holds 40 bread."),
            host.player.systemMessages.map { it.string })
        assertEquals(104, (0..1).sumOf { host.player.inventory.getItem(it).count })
        // Breaking the basket drops the 40 bread it still holds.
        host.leftClick(at(5, 8))
        assertEquals(listOf("40 minecraft:bread"), drops())
    }

    @Test
    fun sneakingWithDyeRecoloursBasketsAndTableSpotsOnce() {
        // The basket gets 5 bread first to check that recolouring keeps its contents.
        place("red_picnic_basket", 5, 14)
        host.give("minecraft:bread", 5); host.rightClick(at(5, 14))
        place("basic_picnic_table", 10, 18)
        host.give("minecraft:blue_dye", 5); host.sneaking = true
        // The table's origin is (9,16). (10,16) is its basket cell and (10,17) is table index 1.
        // Repeat clicks on a cell that is already blue use no dye, so 3 of the 5 dyes are spent:
        // the basket block, the table's basket and table spot 1.
        for (p in listOf(at(5, 14), at(5, 14), at(10, 16), at(10, 17), at(10, 17))) host.rightClick(p)
        assertEquals("${T}blue_picnic_basket 5", host.show(at(5, 14)).split(" ")[3] + " " + (host.level.getBlockEntity(at(5, 14)) as PicnicBasketBlockEntity).bread)
        // Index 0 stays empty, so only the clicked spot is recoloured.
        assertEquals(PicnicVariants.EMPTY.copy(basket = "${T}blue_picnic_basket", tables = listOf("", "${T}blue_table")), be(9, 16).variants)
        assertEquals(2, held().count)
    }

    @Test
    fun renderTablesJoinSidesAndBenchesJoinRuns() {
        place("red_table", 15, 10); place("red_table", 16, 10)
        // Two adjacent table blocks each set the side property facing the other.
        assertEquals(listOf(true, true), listOf(host.level.getBlockState(at(15, 10)).getValue(RenderTableBlock.EAST), host.level.getBlockState(at(16, 10)).getValue(RenderTableBlock.WEST)))
        // Breaking one table clears the join on the one left.
        host.leftClick(at(16, 10))
        assertEquals(false, host.level.getBlockState(at(15, 10)).getValue(RenderTableBlock.EAST))
        (15..17).forEach { place("oak_dining_bench", it, 15) }
        val shapes = { xs: List<Int> -> xs.map { host.level.getBlockState(at(it, 15)).getValue(RenderBenchBlock.SHAPE) } }
        // A row of three benches becomes LEFT, MIDDLE and RIGHT.
        assertEquals(listOf(BenchShape.LEFT, BenchShape.MIDDLE, BenchShape.RIGHT), shapes(listOf(15, 16, 17)))
        assertEquals(Direction.SOUTH, host.level.getBlockState(at(15, 15)).getValue(RenderBenchBlock.FACING))
        host.leftClick(at(16, 15))
        // Removing the middle bench leaves both ends SINGLE.
        assertEquals(listOf(BenchShape.SINGLE, BenchShape.SINGLE), shapes(listOf(15, 17)))
    }

    @Test
    fun tableAndBasketStateSurvivesSavingAndReloading() {
        // Yaw 270 faces east, so this table's origin ends up at (16,-11) and not at the clicked
        // cell.
        host.look(270f, 0f)
        place("expert_picnic_table", 16, -10)
        place("blue_picnic_basket", 18, -14)
        val table = host.level.getBlockEntity(BlockPos(16, 64, -11)) as PicnicTableBlockEntity
        table.setItem(0, ItemStack(Items.BREAD, 150)); table.setItem(1, ItemStack(com.sollavio.SollaVio.BATTLE_SEEKER_ITEM))
        table.spawnCount = 7; table.variants = PicnicVariants.EMPTY.withTableAt(0, "${T}blue_table")
        host.give("minecraft:bread", 9); host.rightClick(at(18, -14))
        // Reloading makes new block entity objects, as the next assertion checks. Equal values
        // afterwards therefore show that the state went through saving and loading.
        host.reloadBlockEntities()
        val again = host.level.getBlockEntity(BlockPos(16, 64, -11)) as PicnicTableBlockEntity
        assertTrue(again !== table)
        assertEquals(listOf("150 minecraft:bread", "1 ${T}battle_seeker", "7", "EAST", "${T}blue_table"),
            listOf(again.getItem(0).toString(), again.getItem(1).toString(), "${again.spawnCount}", "${again.facing}", again.variants.tableAt(0)))
        // The saved data keeps the 150 bread count, which is larger than a normal stack.
        assertTrue(host.show(BlockPos(16, 64, -11)).contains("Bread:150"))
        assertEquals(9, (host.level.getBlockEntity(at(18, -14)) as PicnicBasketBlockEntity).bread)
    }
}
