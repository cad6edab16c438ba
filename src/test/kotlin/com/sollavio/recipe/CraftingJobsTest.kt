package com.sollavio.recipe

import com.google.gson.JsonParser
import com.sollavio.PicnicTier
import com.sollavio.PicnicVariants
import com.sollavio.SollaVio
import com.sollavio.bootHost
import host.clientCopySame
import host.decodeRecipe
import host.recipes
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.crafting.CraftingBookCategory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CraftingJobsTest {
    private val host = shared
    private fun id(path: String) = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", path)

    @Test
    fun shapedGridRecordsItsSlotsAndTheUpgradeAppendsASeat() {
        val inv = host.player.inventory
        host.run("craft campfire - - red_table - red_picnic_basket oak_dining_bench spruce_dining_bench flower_pot")
        val table = inv.getItem(0)
        assertTrue(table.`is`(SollaVio.TABLE_ITEMS[PicnicTier.BASIC]!!))
        val built = PicnicVariants(table = "cobblemon_picnic:red_table", pot = "minecraft:flower_pot", campfire = "minecraft:campfire",
            basket = "cobblemon_picnic:red_picnic_basket", benches = listOf("cobblemon_picnic:oak_dining_bench", "cobblemon_picnic:spruce_dining_bench"))
        assertEquals(built, table.get(SollaVio.VARIANTS_COMPONENT))

        host.run("craft birch_dining_bench - - - inv:0 - - - -")
        val upgraded = inv.getItem(0)
        assertTrue(upgraded.`is`(SollaVio.TABLE_ITEMS[PicnicTier.BASIC]!!) && upgraded.count == 1)
        assertEquals(built.withSeat("cobblemon_picnic:birch_dining_bench"), upgraded.get(SollaVio.VARIANTS_COMPONENT))

        host.run("craft campfire - - blue_table - red_picnic_basket oak_dining_bench oak_dining_bench flower_pot")
        assertTrue(inv.getItem(1).isEmpty)
    }

    @Test
    fun recipesLoadWithDefaultsRefuseAMissingResultAndSurviveTheStreamCodec() {
        val book = host.recipes
        assertEquals(12, book.server.size)
        assertTrue(book.refused.isEmpty())
        val shaped = book.server[id("expert_picnic_table")] as PicnicShapedRecipe
        assertEquals(listOf("", CraftingBookCategory.MISC, true), listOf(shaped.recipeGroup, shaped.recipeCategory, shaped.recipeShowNotification))
        val upgrade = book.server[id("expert_picnic_table_seat")] as PicnicUpgradeRecipe
        assertEquals(listOf("", CraftingBookCategory.MISC), listOf(upgrade.recipeGroup, upgrade.recipeCategory))

        val given = decodeRecipe(JsonParser.parseString("""{"type":"cobblemon_picnic:picnic_shaped","group":"g","category":"building",
            "show_notification":false,"pattern":["X"],"key":{"X":{"item":"minecraft:campfire"}},"result":{"id":"minecraft:campfire"}}""")).getOrThrow() as PicnicShapedRecipe
        assertEquals(listOf("g", CraftingBookCategory.BUILDING, false), listOf(given.recipeGroup, given.recipeCategory, given.recipeShowNotification))

        for (type in listOf("""picnic_shaped","pattern":["X"],"key":{"X":{"item":"minecraft:campfire"}}""", """picnic_upgrade","ingredients":[{"item":"minecraft:campfire"}]""")) {
            val noResult = decodeRecipe(JsonParser.parseString("""{"type":"cobblemon_picnic:$type}"""))
            assertEquals("No key result", noResult.errorMessage().orElse(null))
        }

        assertEquals(book.server.keys, book.client.keys)
        assertTrue(book.server.keys.all(host::clientCopySame))
    }

    companion object {
        private val shared by lazy { bootHost("fabric") }
    }
}
