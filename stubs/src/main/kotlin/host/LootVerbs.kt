// Stand-in host (the game's built-in loot tables, loaded through Architectury's loot event at start and on the
// game's /reload, and a verb that rolls them).
package host

import dev.architectury.event.events.common.LootEvent
import host.Host.Verb
import net.minecraft.commands.Commands
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.storage.loot.LootParams
import net.minecraft.world.level.storage.loot.LootPool
import net.minecraft.world.level.storage.loot.LootTable
import net.minecraft.world.level.storage.loot.entries.LootItem
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue
import java.util.WeakHashMap

/** The built-in tables: two chests and one that is not a chest's, each one pool of two rolls over its items. */
private val BUILT_IN_LOOT: Map<String, List<Item>> = mapOf(
    "chests/simple_dungeon" to listOf(Items.BREAD, Items.STRING),
    "chests/village/village_plains_house" to listOf(Items.BREAD, Items.APPLE),
    "entities/zombie" to listOf(Items.ROTTEN_FLESH),
)

private val loaded = WeakHashMap<Host, MutableMap<ResourceKey<LootTable>, LootTable>>()
val Host.lootTables: MutableMap<ResourceKey<LootTable>, LootTable> get() = loaded.getOrPut(this) { linkedMapOf() }

/** Loads the built-in tables as data loads: each table's builder goes through the loot event, then is built. */
fun Host.loadLootTables() {
    for ((path, items) in BUILT_IN_LOOT) {
        val key = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace(path))
        val builder = LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(2f)).apply { items.forEach { add(LootItem.lootTableItem(it)) } })
        LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(key, { builder.withPool(it) }, true)
        lootTables[key] = builder.build()
    }
}

/** Rolls loot table [id] [n] times in the player's level; the items it gave, counted by id. */
fun Host.rollLoot(id: String, n: Int): Map<String, Int> {
    val table = lootTables[ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(id))] ?: error("no loot table $id")
    val params = LootParams.Builder(level).create(LootContextParamSets.EMPTY)
    val counts = sortedMapOf<String, Int>()
    repeat(n) { table.getRandomItems(params) { counts.merge(BuiltInRegistries.ITEM.getKey(it.item).toString(), it.count, Int::plus) } }
    return counts
}

fun Host.installLootVerbs() {
    loadLootTables()
    Component.LANGUAGE["commands.reload.success"] = "Reloading!"
    dispatcher.register(Commands.literal("reload").requires { it.hasPermission(2) }.executes { ctx ->
        ctx.source.sendSuccess({ Component.translatable("commands.reload.success") }, true)
        // The tables are rebuilt before the command returns, unlike the game, whose /reload
        // reloads the data packs in the background after this message.
        loadLootTables()
        1
    })
    verbs["loot"] = Verb("loot [<table id> [n]]  roll a loot table n times and count the items; alone lists the tables") { a ->
        if (a.isEmpty()) return@Verb lootTables.keys.forEach { out.println(it.location()) }
        val n = a.getOrNull(1)?.toInt() ?: 1
        out.println("$n rolls of ${a[0]}: " + rollLoot(a[0], n).entries.joinToString { "${it.value} ${it.key}" }.ifEmpty { "nothing" })
    }
}
