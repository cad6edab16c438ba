/*
 * Tests the picnic table recipes on one lazily booted Fabric host shared by the class. Shaped
 * crafting stores the parts used as a variants component on the result. Upgrade recipes raise a
 * table's tier, adding seats or keeping parts. Recipe loading is checked for default fields, for
 * the error on a missing result, and for matching client copies after the stream codec.
 */
package com.sollavio.recipe

import com.google.gson.JsonParser
import com.sollavio.PicnicVariants
import com.sollavio.SollaVio
import com.sollavio.bootHost
import host.clientCopySame
import host.decodeRecipe
import host.recipes
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.crafting.CraftingBookCategory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CraftingJobsTest {
    /**
     * Each test instance reads the same lazy host, so the boot happens only on first access.
     */
    private val host = shared
    private fun id(path: String) = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", path)

    @Test
    fun aMirroredGridRecordsTheSamePartsAndUpgradesClimbTheTiers() {
        val inv = host.player.inventory
        // Reduces a slot to (item path, count, variants component) so whole results compare in one
        // assertion.
        fun slot(i: Int) = inv.getItem(i).let { Triple(BuiltInRegistries.ITEM.getKey(it.item).path, it.count, it.get(SollaVio.VARIANTS_COMPONENT)) }
        val built = PicnicVariants(table = "cobblemon_picnic:cherry_blue_table", pot = "minecraft:flower_pot", campfire = "minecraft:campfire",
            basket = "cobblemon_picnic:lime_picnic_basket", benches = listOf("cobblemon_picnic:oak_dining_bench", "cobblemon_picnic:spruce_dining_bench"))
        // The three grids are a valid layout, its left-right mirror, and the same layout with a
        // table where the basket goes.
        host.run("craft campfire - - cherry_blue_table - lime_picnic_basket oak_dining_bench spruce_dining_bench flower_pot")
        host.run("craft - - campfire lime_picnic_basket - cherry_blue_table flower_pot spruce_dining_bench oak_dining_bench")
        host.run("craft campfire - - cherry_blue_table - red_table oak_dining_bench spruce_dining_bench flower_pot")
        assertTrue(inv.getItem(1).isEmpty) // a table in the basket's place matches nothing
        // Both valid grids stack into slot 0 as 2 basic tables, which shows the mirror recorded
        // identical variants.
        assertEquals(Triple("basic_picnic_table", 2, built), slot(0)) // the grid and its mirror give one stack

        // Each upgrade adds a bench as a new seat: basic to advanced with birch, then advanced to
        // expert with cherry.
        val three = built.withSeat("cobblemon_picnic:birch_dining_bench")
        host.run("craft inv:0 birch_dining_bench - - - - - - -")
        assertEquals(Triple("advanced_picnic_table", 1, three), slot(1))
        val four = three.withSeat("cobblemon_picnic:cherry_dining_bench")
        host.run("craft inv:1 cherry_dining_bench - - - - - - -")
        assertEquals(Triple("expert_picnic_table", 1, four), slot(1))
        // Blaze powder lifts expert to hot without changing the recorded parts.
        host.run("craft inv:1 blaze_powder - - - - - - -")
        assertEquals(Triple("hot_picnic_table", 1, four), slot(1))

        // A bench on a hot table matches no recipe: slot 1 is unchanged and slot 2 stays empty.
        host.run("craft inv:1 oak_dining_bench - - - - - - -")
        assertEquals(Triple("hot_picnic_table", 1, four), slot(1))
        assertTrue(inv.getItem(2).isEmpty)
    }

    @Test
    fun recipesLoadWithDefaultsRefuseAMissingResultAndSurviveTheStreamCodec() {
        val book = host.recipes
        // Six recipes load on the server, with none refused.
        assertEquals(6, book.server.size)
        assertTrue(book.refused.isEmpty())
        val shaped = book.server[id("basic_picnic_table")] as PicnicShapedRecipe
        // Fields left out of the JSON default to an empty group, MISC category and, for shaped
        // recipes, notifications shown.
        assertEquals(listOf("", CraftingBookCategory.MISC, true), listOf(shaped.recipeGroup, shaped.recipeCategory, shaped.recipeShowNotification))
        val upgrade = book.server[id("expert_picnic_table")] as PicnicUpgradeRecipe
        assertEquals(listOf("", CraftingBookCategory.MISC), listOf(upgrade.recipeGroup, upgrade.recipeCategory))

        // Fields given explicitly are kept: group "g", BUILDING category and no notification.
        val given = decodeRecipe(JsonParser.parseString("""{"type":"cobblemon_picnic:picnic_shaped","group":"g","category":"building",
            "show_notification":false,"pattern":["X"],"key":{"X":{"item":"minecraft:campfire"}},"result":{"id":"minecraft:campfire"}}""")).getOrThrow() as PicnicShapedRecipe
        assertEquals(listOf("g", CraftingBookCategory.BUILDING, false), listOf(given.recipeGroup, given.recipeCategory, given.recipeShowNotification))

        // Both recipe types, when the "result" key is missing, fail to decode with the message "No
        // key result".
        for (type in listOf("""picnic_shaped","pattern":["X"],"key":{"X":{"item":"minecraft:campfire"}}""", """picnic_upgrade","ingredients":[{"item":"minecraft:campfire"}]""")) {
            val noResult = decodeRecipe(JsonParser.parseString("""{"type":"cobblemon_picnic:$type}"""))
            assertEquals("No key result", noResult.errorMessage().orElse(null))
        }

        // The client receives the same recipe ids, and every one passes clientCopySame after the
        // stream codec.
        assertEquals(book.server.keys, book.client.keys)
        assertTrue(book.server.keys.all(host::clientCopySame))
    }

    companion object {
        /**
         * Lazy, so the Fabric host boots only when a test first touches it.
         */
        private val shared by lazy { bootHost("fabric") }
    }
}
