// Stand-in host (console verbs for recipes and the crafting grid).
package host

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import host.Host.Verb
import com.google.gson.JsonParser
import com.mojang.serialization.DataResult
import com.mojang.serialization.JsonOps
import dev.architectury.registry.registries.DeferredRegister
import io.netty.buffer.Unpooled
import net.minecraft.core.RegistryAccess
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.item.crafting.CraftingRecipe
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.ShapedRecipe
import net.minecraft.world.item.crafting.ShapelessRecipe
import java.util.WeakHashMap

/** The recipes the server loaded, their copies the client received, and the files refused. */
class RecipeBook {
    val server = linkedMapOf<ResourceLocation, Recipe<*>>()
    val client = linkedMapOf<ResourceLocation, Recipe<*>>()
    val refused = linkedMapOf<ResourceLocation, String>()
}

private val books = WeakHashMap<Host, RecipeBook>()
val Host.recipes: RecipeBook get() = books.getOrPut(this) { RecipeBook() }

/** `data/<ns>/<folder>/<path>.json` on the classpath, as `<ns>:<path>` to its JSON. */
private fun dataFiles(folder: String): Map<ResourceLocation, JsonElement> {
    val loader = Thread.currentThread().contextClassLoader
    val pattern = Regex("data/([^/]+)/$folder/(.+)\\.json")
    val names = loader.getResources("data").toList().flatMap { classpathNames(it, "data") }
    return names.mapNotNull { pattern.matchEntire(it) }.sortedBy { it.value }.associate { m ->
        ResourceLocation.fromNamespaceAndPath(m.groupValues[1], m.groupValues[2]) to JsonParser.parseString(loader.getResource(m.value)!!.readText())
    }
}

/** A recipe file through the codec of the serializer its "type" names. */
fun decodeRecipe(json: JsonElement): DataResult<Recipe<*>> {
    val type = json.asJsonObject["type"]?.asString?.let(ResourceLocation::tryParse) ?: return DataResult.error { "No recipe type" }
    val serializer = DeferredRegister.getRegistry(Registries.RECIPE_SERIALIZER).get(type) ?: return DataResult.error { "Unknown recipe type $type" }
    return serializer.codec().codec().parse(JsonOps.INSTANCE, json).map { it }
}

/** A recipe as the client gets it: through its serializer's stream codec, every byte read back. */
@Suppress("UNCHECKED_CAST")
fun <R : Recipe<*>> sentToClient(recipe: R): R {
    val codec = (recipe.serializer as RecipeSerializer<R>).streamCodec()
    // The buffer gets an empty registry access, unlike the game's connection, which gives it the
    // server's registries, so a stream codec that looks up a registry entry by id finds none here.
    val buf = RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY)
    codec.encode(buf, recipe)
    return codec.decode(buf).also { check(buf.readableBytes() == 0) { "${buf.readableBytes()} bytes left unread" } }
}

/** Item tags, then recipes, from the data files; the recipes are then sent to the client. */
fun Host.loadRecipes() {
    for ((id, json) in dataFiles("tags/item")) {
        // An entry is an id, or {"id": ..., "required": false} for one that is skipped when not registered.
        val entries = json.asJsonObject["values"].asJsonArray.map { if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("id", it) } }
        val items = entries.map { BuiltInRegistries.ITEM.get(ResourceLocation.parse(it["id"].asString)) to (it["required"]?.asBoolean ?: true) }
            .filter { (item, required) -> item != null || required }.map { it.first }
        if (null in items) out.println("tag $id refused: unknown item") else BuiltInRegistries.ITEM.addToTag(TagKey.create(Registries.ITEM, id), *items.filterNotNull().toTypedArray())
    }
    val book = recipes
    for ((id, json) in dataFiles("recipe")) {
        val r = decodeRecipe(json)
        r.result().ifPresentOrElse({ book.server[id] = it }) { book.refused[id] = r.errorMessage().get().also { out.println("recipe $id refused: $it") } }
    }
    if (client) book.server.forEach { (id, r) -> book.client[id] = sentToClient(r) }
}

/** The recipe the 3×3 grid matches and what it assembles, or null. */
fun Host.craft(grid: List<ItemStack>): Pair<ResourceLocation, ItemStack>? {
    val input = CraftingInput.of(3, 3, grid)
    val (id, recipe) = recipes.server.entries.firstOrNull { (_, r) -> r is CraftingRecipe && r.matches(input, level) } ?: return null
    // The result is assembled with an empty registry access, where the game passes the level's
    // registries.
    return id to (recipe as CraftingRecipe).assemble(input, RegistryAccess.EMPTY)
}

/** The data components a stack carries, each as its id and JSON. */
fun componentsOf(stack: ItemStack): List<String> {
    val types = DeferredRegister.getRegistry(Registries.DATA_COMPONENT_TYPE)
    return types.keySet().mapNotNull { id ->
        @Suppress("UNCHECKED_CAST") val type = types.get(id) as DataComponentType<Any>
        stack.get(type)?.let { "$id ${type.codec().encodeStart(JsonOps.INSTANCE, it).result().map(Any::toString).orElse(it.toString())}" }
    }
}

private fun describe(r: Recipe<*>): String {
    val type = DeferredRegister.getRegistry(Registries.RECIPE_SERIALIZER).getKey(r.serializer)
    return when (r) {
        is ShapedRecipe -> "$type group=\"${r.group}\" category=${r.category().name.lowercase()} show_notification=${r.showNotification()}"
        is ShapelessRecipe -> "$type group=\"${r.group}\" category=${r.category().name.lowercase()}"
        else -> "$type"
    }
}

private fun encoded(r: Recipe<*>): JsonElement? {
    @Suppress("UNCHECKED_CAST") val s = r.serializer as RecipeSerializer<Recipe<*>>
    return s.codec().codec().encodeStart(JsonOps.INSTANCE, r).result().orElse(null)
}

/** Whether the client's copy of a recipe encodes to the same data as the server's. */
fun Host.clientCopySame(id: ResourceLocation): Boolean =
    recipes.client[id]?.let { encoded(it) == encoded(recipes.server[id]!!) } ?: false

fun Host.installCraftingVerbs() {
    loadRecipes()
    verbs["craft"] = Verb("craft <9 items>  craft a 3x3 grid, row by row (- or air: empty; inv:N: one from inventory slot N)") { args ->
        require(args.size == 9) { "craft needs 9 items, got ${args.size}" }
        val inv = player.inventory
        val grid = args.map { w ->
            when {
                w == "-" || w == "air" -> ItemStack.EMPTY
                w.startsWith("inv:") -> inv.getItem(w.substring(4).toInt()).copy().also { require(!it.isEmpty) { "inventory slot ${w.substring(4)} is empty" }; it.count = 1 }
                else -> {
                    val ids = if (':' in w) listOf(ResourceLocation.parse(w)) else listOf(ResourceLocation.withDefaultNamespace(w), ResourceLocation.fromNamespaceAndPath(loader.modId, w))
                    ItemStack(ids.firstNotNullOfOrNull { BuiltInRegistries.ITEM.get(it) } ?: error("unknown item $w"))
                }
            }
        }
        val (id, result) = craft(grid) ?: return@Verb out.println("no recipe matches")
        // Each inv: slot loses one item and nothing is put back, unlike the game's crafting grid,
        // which leaves the recipe's remaining items, such as an empty bucket, in its slots.
        args.filter { it.startsWith("inv:") }.forEach { inv.getItem(it.substring(4).toInt()).shrink(1) }
        out.println("crafted $result (recipe $id)")
        componentsOf(result).forEach { out.println("  $it") }
        inv.add(result.copy())
    }
    verbs["recipes"] = Verb("recipes  the loaded recipes, and whether the client's copy is the same") {
        recipes.server.forEach { (id, r) -> out.println("$id ${describe(r)}" + if (client) "; client copy ${if (clientCopySame(id)) "same" else "differs"}" else "") }
        recipes.refused.forEach { (id, e) -> out.println("$id refused: $e") }
    }
    verbs["recipe"] = Verb("recipe <json>  decode one recipe file typed on the line") { args ->
        val r = decodeRecipe(JsonParser.parseString(args.joinToString(" ")))
        out.println(r.result().map { describe(it) + "; after the stream codec: " + describe(sentToClient(it)) }.orElseGet { "refused: " + r.errorMessage().get() })
    }
}
