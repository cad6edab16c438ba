/*
 * Horizontally facing, waterloggable bench block that players sit on through SeatEntity. Placement
 * faces the bench back toward the placer and records whether the spot already held water;
 * placement and every horizontal neighbour update recompute SHAPE by checking the blocks on the
 * bench's counter-clockwise and clockwise sides for a bench with the same FACING. Right-clicks on
 * the server hand off to SeatEntity.sit, and the outline depends only on the facing axis.
 */
package com.sollavio.block.render

import com.sollavio.entity.SeatEntity

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.LevelReader
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.HorizontalDirectionalBlock
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.BooleanProperty
import net.minecraft.world.level.block.state.properties.DirectionProperty
import net.minecraft.world.level.block.state.properties.EnumProperty
import net.minecraft.world.level.material.FluidState
import net.minecraft.world.level.material.Fluids
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * Bench block that players can sit on via [SeatEntity]. It is waterloggable, faces horizontally, and
 * tracks its [SHAPE] slot so adjacent same-facing benches join into one run (left / middle / right).
 */
class RenderBenchBlock(properties: BlockBehaviour.Properties) : Block(properties) {

    init {
        // Default state is a dry, north-facing standalone bench; placement overrides all three
        // values.
        registerDefaultState(
            stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(SHAPE, BenchShape.SINGLE)
                .setValue(
                    WATERLOGGED,
                    false
                )
        )
    }

    protected override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        // Every property read or set elsewhere must be registered here, or setValue on the state
        // fails.
        builder.add(
            FACING,
            SHAPE,
            WATERLOGGED
        )
    }

    override fun getStateForPlacement(context: BlockPlaceContext): BlockState {
        // Opposite of the placer's look direction: a player looking north places a bench facing
        // south, toward them.
        val facing = context.horizontalDirection.opposite
        return defaultBlockState()
            .setValue(FACING, facing)
            .setValue(
                WATERLOGGED,
                context.level.getFluidState(context.clickedPos).`is`(Fluids.WATER)
            )
            .setValue(SHAPE, shapeAt(context.level, context.clickedPos, facing))
    }

    protected override fun updateShape(
        state: BlockState,
        direction: Direction,
        neighbourState: BlockState,
        level: LevelAccessor,
        pos: BlockPos,
        neighbourPos: BlockPos,
    ): BlockState {
        if (state.getValue(WATERLOGGED)) {
            // Scheduling a water tick on each update lets the held water keep spreading as a
            // source would.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level))
        }
        // A horizontal neighbour change may merge or split a run on either side.
        if (direction.axis.isVertical) {
            return super.updateShape(
                state,
                direction,
                neighbourState,
                level,
                pos,
                neighbourPos
            )
        }
        // Vertical changes keep the inherited behaviour and leave SHAPE alone. The SHAPE is read
        // from the level, not from neighbourState, and a change here also updates the other bench,
        // so both sides of a join stay consistent.
        return state.setValue(SHAPE, shapeAt(level, pos, state.getValue(FACING)))
    }

    protected override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult,
    ): InteractionResult {
        // Client-side optimistic success; the server does the seat-claim logic. Sneaking passes.
        if (level.isClientSide) return InteractionResult.SUCCESS
        if (player.isShiftKeyDown) return InteractionResult.PASS
        // CONSUME when SeatEntity.sit reports a claimed seat; PASS when it does not, so the click
        // can fall through to other handling.
        return if (SeatEntity.sit(
                level,
                pos,
                player
            )
        ) InteractionResult.CONSUME else InteractionResult.PASS
    }

    /**
     * A waterlogged bench reports a still water source; a dry one reports the inherited fluid.
     */
    protected override fun getFluidState(state: BlockState): FluidState =
        if (state.getValue(WATERLOGGED)) Fluids.WATER.getSource(false) else super.getFluidState(state)

    /** The run slot for a bench facing [facing] at [pos]: joined by a same-facing bench on either side. */
    private fun shapeAt(level: LevelReader, pos: BlockPos, facing: Direction): BenchShape {
        // For a north-facing bench, counter-clockwise is west and clockwise is east; a matching
        // bench only to the west gives LEFT, only to the east RIGHT.
        val left = sameBenchAt(level, pos.relative(facing.counterClockWise), facing)
        val right = sameBenchAt(level, pos.relative(facing.clockWise), facing)
        return when {
            left && right -> BenchShape.MIDDLE
            left -> BenchShape.LEFT
            right -> BenchShape.RIGHT
            else -> BenchShape.SINGLE
        }
    }

    /** Does [level] hold a bench whose seat faces [facing] at [pos]? */
    private fun sameBenchAt(level: LevelReader, pos: BlockPos, facing: Direction): Boolean {
        // The block type is checked first, so FACING is only read from states that have it; a
        // bench facing another way does not join.
        val state = level.getBlockState(pos)
        return state.block is RenderBenchBlock && state.getValue(FACING) == facing
    }

    /**
     * Both shapes are nine pixels tall and three pixels in from each long side; north/south
     * benches span the full X width, east/west ones the full Z depth.
     */
    protected override fun getShape(
        state: BlockState,
        level: BlockGetter,
        pos: BlockPos,
        context: CollisionContext,
    ): VoxelShape =
        if (state.getValue(FACING).axis == Direction.Axis.X) SHAPE_EAST_WEST else SHAPE_NORTH_SOUTH

    companion object {
        /**
         * The same FACING property as vanilla horizontal blocks, limited to the four horizontal
         * directions.
         */
        val FACING: DirectionProperty = HorizontalDirectionalBlock.FACING

        /** The bench's run slot ([BenchShape]) — which visual piece of an adjacent row it draws. */
        val SHAPE: EnumProperty<BenchShape> = EnumProperty.create("shape", BenchShape::class.java)
        val WATERLOGGED: BooleanProperty = BlockStateProperties.WATERLOGGED

        /** Footprint voxel shapes, one per horizontal axis. */
        private val SHAPE_NORTH_SOUTH: VoxelShape = box(0.0, 0.0, 3.0, 16.0, 9.0, 13.0)
        private val SHAPE_EAST_WEST: VoxelShape = box(3.0, 0.0, 0.0, 13.0, 9.0, 16.0)
    }
}
