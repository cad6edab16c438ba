package com.sollavio

import com.sollavio.block.PicnicBasketBlock
import com.sollavio.block.PicnicBasketBlockEntity
import com.sollavio.block.PicnicTableBlock
import com.sollavio.block.PicnicTableBlockEntity
import com.sollavio.block.PicnicTableMenu
import com.sollavio.block.PicnicDye
import com.sollavio.block.PicnicLeftClick
import com.sollavio.block.render.RenderBenchBlock
import com.sollavio.block.render.RenderTableBlock
import com.sollavio.command.PicnicCommand
import com.sollavio.config.PicnicSettings
import com.sollavio.effect.ShinyAuraEffect
import com.sollavio.entity.SeatEntity
import com.sollavio.event.PicnicScheduler
import com.sollavio.event.ShinyAuraHandler
import com.sollavio.event.ShinyAuraTicker
import com.sollavio.item.FetchballItem
import com.sollavio.item.PicnicTableItem
import com.sollavio.item.PokeSpongeItem
import com.sollavio.network.PicnicNetworking
import com.sollavio.network.PicnicSettingsSync
import com.sollavio.recipe.PicnicShapedRecipe
import com.sollavio.recipe.PicnicUpgradeRecipe
import com.sollavio.stats.PicnicStats
import dev.architectury.event.events.common.CommandRegistrationEvent
import dev.architectury.event.events.common.LootEvent
import dev.architectury.event.events.common.PlayerEvent
import dev.architectury.event.events.common.TickEvent
import dev.architectury.registry.registries.DeferredRegister
import net.minecraft.core.Holder
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraft.world.flag.FeatureFlags
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.storage.loot.LootPool
import net.minecraft.world.level.storage.loot.entries.LootItem
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The mod's content and its registration, shared by both loaders. */
object SollaVio {
    /**
     * Every registry entry below is namespaced by this shared id, so it must match the id the
     * loaders and assets use.
     */
    private const val MOD_ID = SollaVioCommon.MOD_ID

    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    /**
     * Table colours follow DyeColor's order and names, so the 11 woods × 16 colours give 176
     * render tables.
     */
    val TABLE_COLORS: List<String> = DyeColor.values().map { it.getName() }
    val TABLE_WOODS: List<String> = listOf(
        "oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo", "crimson", "warped",
    )
    /**
     * Benches share the table wood list, so adding a wood adds both a table frame and a bench.
     */
    val BENCH_WOODS: List<String> = TABLE_WOODS

    /** Each tier's cloth colour when its item records none, after the tier's map colour. */
    val TABLE_COLOR_BY_TIER: Map<PicnicTier, String> = mapOf(
        PicnicTier.BASIC to "red",
        PicnicTier.ADVANCED to "green",
        PicnicTier.EXPERT to "yellow",
        PicnicTier.DIVING to "blue",
        PicnicTier.HOT to "orange",
        PicnicTier.STRANGE to "purple",
    )

    /**
     * These only queue entries; nothing reaches the game registries until init calls register() on
     * each.
     */
    private val BLOCKS = DeferredRegister.create(MOD_ID, Registries.BLOCK)
    private val ITEMS = DeferredRegister.create(MOD_ID, Registries.ITEM)
    private val BLOCK_ENTITIES = DeferredRegister.create(MOD_ID, Registries.BLOCK_ENTITY_TYPE)
    private val ENTITIES = DeferredRegister.create(MOD_ID, Registries.ENTITY_TYPE)
    private val MENUS = DeferredRegister.create(MOD_ID, Registries.MENU)
    private val EFFECTS = DeferredRegister.create(MOD_ID, Registries.MOB_EFFECT)
    private val COMPONENTS = DeferredRegister.create(MOD_ID, Registries.DATA_COMPONENT_TYPE)
    private val SERIALIZERS = DeferredRegister.create(MOD_ID, Registries.RECIPE_SERIALIZER)

    /**
     * noOcclusion keeps neighbouring faces drawn around these partial shapes.
     */
    private fun furniture(): BlockBehaviour.Properties = BlockBehaviour.Properties.of().strength(1.0f).noOcclusion()

    /**
     * The block is built eagerly and the supplier hands back that same instance. With withItem
     * false, no BlockItem is made, so the id stays free for a custom item.
     */
    private fun <B : Block> block(id: String, block: B, withItem: Boolean = true): B {
        BLOCKS.register(id) { block }
        if (withItem) ITEMS.register(id) { BlockItem(block, Item.Properties()) }
        return block
    }

    private fun <I : Item> item(id: String, item: I): I = item.also { ITEMS.register(id) { it } }

    /**
     * Tier tables skip the plain BlockItem because TABLE_ITEMS registers a PicnicTableItem under
     * the same blockId. Doing both would register the id twice.
     */
    val TABLES: Map<PicnicTier, PicnicTableBlock> = PicnicTier.entries.associateWith { tier ->
        block(tier.blockId, PicnicTableBlock(furniture().mapColor(tier.mapColor).lightLevel { PicnicSettings.lightLevel }, tier), false)
    }
    /**
     * Keyed by TableVariant id, e.g. wood "dark_oak" and colour "light_gray" give
     * "dark_oak_light_gray_table". The block always exists; its item only where Compat offers that
     * variant.
     */
    val RENDER_TABLE_BLOCKS: Map<String, RenderTableBlock> = TABLE_WOODS.flatMap { wood -> TABLE_COLORS.map { TableVariant(wood, it) } }
        .associate { it.id to block(it.id, RenderTableBlock(furniture()), Compat.offers(it)) }
    /**
     * Cloth and frame pieces have no items. They exist only as parts the placed table draws, e.g.
     * blue_table_cloth over birch_table_frame.
     */
    val CLOTH_TABLE_BLOCKS: Map<String, RenderTableBlock> = TABLE_COLORS.associateWith { block("${it}_table_cloth", RenderTableBlock(furniture()), false) }
    val FRAME_TABLE_BLOCKS: Map<String, RenderTableBlock> = TABLE_WOODS.associateWith { block("${it}_table_frame", RenderTableBlock(furniture()), false) }
    val RENDER_BENCH_BLOCKS: Map<String, RenderBenchBlock> = BENCH_WOODS.associateWith {
        // The bench block stays registered even when its item is hidden, so placed benches and
        // table renders still resolve.
        block("${it}_dining_bench", RenderBenchBlock(furniture()), !Compat.hidesBenches)
    }
    val PICNIC_BASKET_BLOCKS: Map<String, PicnicBasketBlock> = TABLE_COLORS.associateWith { block("${it}_picnic_basket", PicnicBasketBlock(furniture())) }

    /** The blocks both loaders make flammable: every tier but the fireproof one. */
    fun tableBlocks(): Iterable<Block> = TABLES.filterKeys { !it.fireproof }.values

    /**
     * Built after TABLES so each tier's item wraps its own table block under the same id.
     */
    val TABLE_ITEMS: Map<PicnicTier, PicnicTableItem> = TABLES.mapValues { (tier, table) -> item(tier.blockId, PicnicTableItem(table, Item.Properties())) }
    val POKE_SPONGE_ITEM: Item = item("poke_sponge", PokeSpongeItem(Item.Properties().stacksTo(1)))
    val FETCHBALL_ITEM: Item = item("fetchball", FetchballItem(Item.Properties().stacksTo(16)))
    val BATTLE_SEEKER_ITEM: Item = item("battle_seeker", Item(Item.Properties().stacksTo(1)))
    /** The chance that a chest's loot holds a Battle Seeker. */
    private const val BATTLE_SEEKER_CHEST_CHANCE = 0.1f
    val LUMYMON_BATTLE_SEEKER_ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("lumymon", "battle_seeker")

    /** Our seeker, or the other mod's one while it hides ours and has it registered. */
    fun isBattleSeeker(stack: ItemStack): Boolean = stack.`is`(BATTLE_SEEKER_ITEM) ||
        (Compat.hidesBattleSeeker && BuiltInRegistries.ITEM.getOptional(LUMYMON_BATTLE_SEEKER_ID).map { stack.`is`(it) }.orElse(false))

    /**
     * Persistent so the variants are saved with the item, and network-synchronized so clients can
     * show them in tooltips.
     */
    val VARIANTS_COMPONENT: DataComponentType<PicnicVariants> = DataComponentType.builder<PicnicVariants>()
        .persistent(PicnicVariants.CODEC).networkSynchronized(PicnicVariants.STREAM_CODEC).build()
        .also { COMPONENTS.register("variants") { it } }

    /**
     * One block entity type serves every tier's table. It must be declared after TABLES, since
     * object properties initialise top to bottom.
     */
    val PICNIC_TABLE_ENTITY: BlockEntityType<PicnicTableBlockEntity> =
        BlockEntityType.Builder.of(::PicnicTableBlockEntity, *TABLES.values.toTypedArray()).build(null)
            .also { BLOCK_ENTITIES.register("picnic_table") { it } }
    val PICNIC_BASKET_ENTITY: BlockEntityType<PicnicBasketBlockEntity> =
        BlockEntityType.Builder.of(::PicnicBasketBlockEntity, *PICNIC_BASKET_BLOCKS.values.toTypedArray()).build(null)
            .also { BLOCK_ENTITIES.register("picnic_basket") { it } }
    /**
     * A near-zero box leaves the seat entity without a practical hitbox; the render pass draws
     * nothing for it.
     */
    val SEAT_ENTITY: EntityType<SeatEntity> = EntityType.Builder.of(::SeatEntity, MobCategory.MISC).sized(0.001f, 0.001f).build("seat")
        .also { ENTITIES.register("seat") { it } }
    val PICNIC_MENU: MenuType<PicnicTableMenu> = MenuType({ id, inventory -> PicnicTableMenu(id, inventory) }, FeatureFlags.VANILLA_SET)
        .also { MENUS.register("picnic_table") { it } }
    /**
     * Kept as a Holder because effect instances take Holder<MobEffect>.
     */
    val SHINY_AURA_EFFECT: Holder<MobEffect> = EFFECTS.register("shiny_aura") { ShinyAuraEffect() }

    /** Registers the content and hooks every listener; called once by [SollaVioCommon.init]. */
    fun init() {
        // Queued here, before the loop below, so both serializers go out with the SERIALIZERS
        // batch.
        SERIALIZERS.register("picnic_shaped") { PicnicShapedRecipe.SERIALIZER }
        SERIALIZERS.register("picnic_upgrade") { PicnicUpgradeRecipe.SERIALIZER }
        // Every entry declared above was queued when this object was initialised, which happens
        // before init can run.
        for (register in listOf(BLOCKS, ITEMS, BLOCK_ENTITIES, ENTITIES, MENUS, EFFECTS, COMPONENTS, SERIALIZERS)) register.register()

        // Settings load after registration but before any listener that reads them is hooked.
        PicnicSettings.load()
        PicnicStats.load()
        CommandRegistrationEvent.EVENT.register { dispatcher, _, _ -> PicnicCommand.register(dispatcher) }
        PicnicNetworking.register()
        PicnicSettingsSync.register()
        ShinyAuraHandler.register()
        PicnicDye.register()
        PicnicLeftClick.register()
        // Checked every server tick, so toggling disableSeatedAggro takes effect without a
        // restart.
        TickEvent.SERVER_POST.register { server ->
            PicnicScheduler.tick(server)
            ShinyAuraTicker.tick(server)
            ShinyAuraTicker.emitParticles(server)
            if (PicnicSettings.disableSeatedAggro) ShinyAuraTicker.repelHostilesFromSeatedTables(server)
        }
        // Drops the player's aura state on quit so it does not outlive the session.
        PlayerEvent.PLAYER_QUIT.register { player -> ShinyAuraTicker.forget(player.uuid) }
        // Read as the tables load, so a change to the setting shows at the next /reload.
        LootEvent.MODIFY_LOOT_TABLE.register { key, context, _ ->
            if (PicnicSettings.battleSeekerEnabled && !Compat.hidesBattleSeeker && key.location().path.startsWith("chests/")) {
                // Only the path is checked, so chest tables from any namespace get the pool.
                context.addPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1f)).add(LootItem.lootTableItem(BATTLE_SEEKER_ITEM))
                    .`when`(LootItemRandomChanceCondition.randomChance(BATTLE_SEEKER_CHEST_CHANCE)))
            }
        }
    }
}
