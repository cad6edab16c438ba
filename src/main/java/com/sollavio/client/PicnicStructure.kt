package com.sollavio.client

import com.sollavio.SollaVio
import com.sollavio.PicnicTier
import com.sollavio.PicnicVariants
import com.sollavio.TableVariant
import com.sollavio.block.PicnicBasketBlock
import com.sollavio.block.PicnicLayout
import com.sollavio.block.render.RenderBenchBlock
import com.sollavio.block.render.RenderTableBlock
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.block.BlockRenderDispatcher
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.core.Direction
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.Property

/**
 * The layout of a placed picnic as *rendered*, derived from its [PicnicTier] and [PicnicVariants].
 *
 * The footprint (table cells, seats, basket cell) comes from [PicnicLayout]. Bench wood and basket
 * colour come from the ids themselves ([benchWood], [basketState]); the table's cloth colour and
 * wood resolve through [variantOf], which falls back to the tier's default colour.
 *
 * The resolved cells are cached per tier, variants and facing in a small LRU map.
 */
object PicnicStructure {
    /** One footprint cell: its offset, the block states to draw there and an optional basket. */
    data class Cell(val dx: Int, val dz: Int, val states: List<BlockState>, val basket: BlockState?)

    /**
     * Access-ordered map (third argument true), so each get moves the entry to the tail and the
     * eldest is the least recently used; once it holds more than 256 keys the oldest is dropped.
     * LinkedHashMap is not thread-safe, so every access goes through synchronized(cache).
     */
    private val cache = object : LinkedHashMap<Key, List<Cell>>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Key, List<Cell>>) = size > 256
    }

    private const val DEFAULT_BASKET_COLOUR = "red"

    private fun variantOf(tier: PicnicTier, id: String): TableVariant {
        // A tier missing from the colour map uses red, and an unparseable id uses oak in the tier
        // colour.
        val defaultColor = SollaVio.TABLE_COLOR_BY_TIER[tier] ?: "red"
        val v = TableVariant.parse(id) ?: return TableVariant(TableVariant.DEFAULT_WOOD, defaultColor)
        // An empty colour takes the tier's default.
        return if (v.color.isEmpty()) v.copy(color = defaultColor) else v
    }

    /** The flattened block cells of a picnic of [tier] wearing [variants], oriented so [facing] is its front. */
    fun cells(tier: PicnicTier, variants: PicnicVariants, facing: Direction): List<Cell> =
        synchronized(cache) { cache.getOrPut(Key(tier, variants, facing)) { resolve(tier, variants, facing) } }

    /**
     * Draws the cached layout at [pose]'s origin. [lightAt] resolves a packed light per cell
     * from that cell's offset.
     */
    fun draw(
        blockRenderer: BlockRenderDispatcher,
        tier: PicnicTier,
        variants: PicnicVariants,
        facing: Direction,
        pose: PoseStack,
        buffers: MultiBufferSource,
        lightAt: (Int, Int) -> Int,
    ) {
        for (cell in cells(tier, variants, facing)) {
            pose.pushPose()
            pose.translate(cell.dx.toDouble(), 0.0, cell.dz.toDouble())
            // Light is sampled once per cell and shared by the basket and every state drawn there.
            val light = lightAt(cell.dx, cell.dz)
            cell.basket?.let { basket ->
                // Spin the basket about its centre so it faces PicnicLayout.basketFacing.
                pose.pushPose()
                pose.translate(0.5, 0.0, 0.5)
                // The negated yaw is needed because Direction.toYRot grows clockwise seen from
                // above while a positive Y rotation turns the other way; the translate pair around
                // it keeps the pivot at the cell centre instead of its corner.
                pose.mulPose(Axis.YP.rotationDegrees(-PicnicLayout.basketFacing(facing).toYRot()))
                pose.translate(-0.5, 0.0, -0.5)
                blockRenderer.renderSingleBlock(basket, pose, buffers, light, OverlayTexture.NO_OVERLAY)
                pose.popPose()
            }
            // The cloth is drawn before the frame, in the order resolve listed them.
            for (state in cell.states) {
                blockRenderer.renderSingleBlock(state, pose, buffers, light, OverlayTexture.NO_OVERLAY)
            }
            pose.popPose()
        }
    }

    private data class Key(val tier: PicnicTier, val variants: PicnicVariants, val facing: Direction)

    private fun resolve(tier: PicnicTier, variants: PicnicVariants, facing: Direction): List<Cell> =
        PicnicLayout.cellOffsets(facing).mapNotNull { (dx, dz) ->
            val states = when (PicnicLayout.role(dx, dz, facing, tier.seats)) {
                PicnicLayout.Role.TABLE -> listOf(clothState(tier, variants, dx, dz, facing), frameState(tier, variants, dx, dz, facing))
                PicnicLayout.Role.SEAT -> listOf(benchState(tier, variants, dx, dz, facing))
                else -> emptyList()
            }
            val basket = if (PicnicLayout.isBasketCell(dx, dz, facing)) basketState(variants) else null
            /**
             * Cells with neither table, seat nor basket are dropped, so draw only visits cells
             * that render something.
             */
            if (states.isEmpty() && basket == null) null else Cell(dx, dz, states, basket)
        }

    /** The cloth table block for the cell at ([dx],[dz]), in its table's colour and joined to neighbouring table cells. */
    private fun clothState(tier: PicnicTier, variants: PicnicVariants, dx: Int, dz: Int, facing: Direction): BlockState {
        val index = PicnicLayout.tableIndex(dx, dz, facing)
        // A negative index means the cell has no slot of its own in the per-table list, so it
        // takes the picnic-wide table id.
        val id = if (index < 0) variants.table else variants.tableAt(index)
        val block = SollaVio.CLOTH_TABLE_BLOCKS[variantOf(tier, id).color]
            ?: SollaVio.CLOTH_TABLE_BLOCKS.getValue("red")
        return connected(block, tier, dx, dz, facing)
    }

    /** The frame table block for the cell at ([dx],[dz]), in the picnic's wood and joined to neighbouring table cells. */
    private fun frameState(tier: PicnicTier, variants: PicnicVariants, dx: Int, dz: Int, facing: Direction): BlockState {
        val block = SollaVio.FRAME_TABLE_BLOCKS[variantOf(tier, variants.table).wood]
            ?: SollaVio.FRAME_TABLE_BLOCKS.getValue("oak")
        return connected(block, tier, dx, dz, facing)
    }

    private val DIR_PROPS = listOf(
        Direction.NORTH to "north",
        Direction.EAST to "east",
        Direction.SOUTH to "south",
        Direction.WEST to "west",
    )

    /** A table surface with its side property set to true for each face-adjacent table cell. */
    private fun connected(block: Block, tier: PicnicTier, dx: Int, dz: Int, facing: Direction): BlockState {
        var state = block.defaultBlockState()
        for ((dir, prop) in DIR_PROPS) {
            // Only a face-adjacent cell whose role is TABLE sets a side; seats and empty cells
            // leave it false.
            if (role(tier, dx + dir.stepX, dz + dir.stepZ, facing) == PicnicLayout.Role.TABLE) state = withProperty(state, prop, "true")
        }
        return state
    }

    /** The wood of the bench at [seat]; an id that isn't a known wood falls back to oak. */
    private fun benchWood(variants: PicnicVariants, seat: Int): String {
        // Accepts a namespaced id or a bare name: "mod:birch_dining_bench" and "birch_bench" both
        // give "birch". "_dining_bench" is stripped first, since stripping "_bench" first would
        // leave "birch_dining".
        val wood = variants.bench(seat).substringAfterLast(':')
            .removeSuffix("_dining_bench")
            .removeSuffix("_bench")
        return if (wood in SollaVio.BENCH_WOODS) wood else "oak"
    }

    /** The configured basket colour as a block state, falling back to the default colour when the id isn't a known basket. */
    private fun basketState(variants: PicnicVariants): BlockState? {
        // As with benches, "mod:blue_picnic_basket" gives "blue"; an unknown colour uses the
        // default basket, and a null result means no basket is drawn.
        val colour = variants.basket.substringAfterLast(':').removeSuffix("_picnic_basket")
        val block: PicnicBasketBlock? = SollaVio.PICNIC_BASKET_BLOCKS[colour]
            ?: SollaVio.PICNIC_BASKET_BLOCKS[DEFAULT_BASKET_COLOUR]
        return block?.defaultBlockState()
    }

    /** The oriented bench for a seat cell, facing its seat direction and with its left/right shape resolved. */
    private fun benchState(tier: PicnicTier, variants: PicnicVariants, dx: Int, dz: Int, facing: Direction): BlockState {
        val seatFacing = PicnicLayout.seatFacing(dx, dz, facing)
        val seatIndex = PicnicLayout.seatIndex(dx, dz, facing)
        val wood = benchWood(variants, seatIndex)
        val block: RenderBenchBlock = SollaVio.RENDER_BENCH_BLOCKS[wood] ?: SollaVio.RENDER_BENCH_BLOCKS.getValue("oak")
        val state = block.defaultBlockState().setValue(RenderBenchBlock.FACING, seatFacing)
        return withProperty(state, "shape", benchShape(tier, dx, dz, facing, seatFacing))
    }

    /** Picks the bench's shape from the seats on either side of it and the way they face. */
    private fun benchShape(tier: PicnicTier, dx: Int, dz: Int, facing: Direction, seatFacing: Direction): String {
        val left = seatFacing.counterClockWise
        val right = seatFacing.clockWise
        val leftFacing = neighbourSeatFacing(tier, dx + left.stepX, dz + left.stepZ, facing)
        val rightFacing = neighbourSeatFacing(tier, dx + right.stepX, dz + right.stepZ, facing)
        val leftIsBench = leftFacing != null
        val rightIsBench = rightFacing != null
        val leftDiff = leftIsBench && leftFacing != seatFacing
        val rightDiff = rightIsBench && rightFacing != seatFacing

        // Order matters: a neighbour facing another way outranks plain presence, so a corner seat
        // whose left neighbour turns takes "right" only if a bench is also on its right, otherwise
        // it stands alone as "single". Example: left faces differently, right missing, gives
        // "single", not "left".
        return when {
            !leftIsBench && !rightIsBench -> "single"
            leftDiff && rightIsBench -> "right"
            rightDiff && leftIsBench -> "left"
            leftDiff -> "single"
            rightDiff -> "single"
            !leftIsBench -> "right"
            !rightIsBench -> "left"
            else -> "middle"
        }
    }

    private fun neighbourSeatFacing(tier: PicnicTier, dx: Int, dz: Int, facing: Direction): Direction? =
        if (role(tier, dx, dz, facing) == PicnicLayout.Role.SEAT) PicnicLayout.seatFacing(dx, dz, facing) else null

    private fun role(tier: PicnicTier, dx: Int, dz: Int, facing: Direction): PicnicLayout.Role? =
        PicnicLayout.role(dx, dz, facing, tier.seats)

    /** Sets a property on [state] by name from its string value, leaving the state unchanged if the block doesn't define it or the value doesn't parse. */
    @Suppress("UNCHECKED_CAST")
    private fun withProperty(state: BlockState, name: String, value: String): BlockState {
        // A block without this property, or whose property has another value type, returns the
        // state as it is, so the same "shape" or side names can be applied to any block without a
        // check.
        val property = state.block.stateDefinition.getProperty(name) as? Property<Comparable<Any>> ?: return state
        val parsed = property.getValue(value).orElse(null) ?: return state
        return state.setValue(property, parsed)
    }
}
