/*
 * Each block state carries four booleans, one per horizontal side, that are true when the block on
 * that side is a RenderTableBlock. Placement fills all four by reading the world around the
 * clicked position. After that, updateShape rewrites only the side whose neighbour changed, so the
 * flags keep matching the world. Up and down changes are not tracked and go to the default
 * handling.
 */
package com.sollavio.block.render

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.LevelReader
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.BooleanProperty

// Connects to neighbouring render tables on the four horizontal sides, both when placed
// and when a neighbour changes.
class RenderTableBlock(properties: BlockBehaviour.Properties) : Block(properties) {

    /**
     * All four sides start unconnected. This default only matters as the starting point that
     * getStateForPlacement overwrites.
     */
    init {
        registerDefaultState(
            stateDefinition.any()
                .setValue(NORTH, false)
                .setValue(EAST, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
        )
    }

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(NORTH, EAST, SOUTH, WEST)
    }

    override fun getStateForPlacement(context: BlockPlaceContext): BlockState {
        var state = defaultBlockState()
        val level: LevelReader = context.level
        val pos = context.clickedPos

        // For example, with tables to the east and west only, the loop yields EAST=true,
        // WEST=true, NORTH=false, SOUTH=false.
        for ((dir, property) in PROPERTY_BY_DIRECTION) {
            val neighbour = level.getBlockState(pos.relative(dir))
            // The `is` check matches any instance of this class or a subclass, so different
            // registered table variants connect to one another.
            state = state.setValue(property, neighbour.block is RenderTableBlock)
        }
        return state
    }

    override fun updateShape(
        state: BlockState,
        direction: Direction,
        neighbourState: BlockState,
        level: LevelAccessor,
        pos: BlockPos,
        neighbourPos: BlockPos,
    ): BlockState {
        // UP and DOWN are not keys of the map, so vertical neighbour changes fall through to the
        // superclass.
        val property = PROPERTY_BY_DIRECTION[direction]
            ?: return super.updateShape(state, direction, neighbourState, level, pos, neighbourPos)
        return state.setValue(property, neighbourState.block is RenderTableBlock)
    }

    companion object {
        val NORTH: BooleanProperty = BlockStateProperties.NORTH
        val EAST: BooleanProperty = BlockStateProperties.EAST
        val SOUTH: BooleanProperty = BlockStateProperties.SOUTH
        val WEST: BooleanProperty = BlockStateProperties.WEST

        /**
         * This map alone decides which directions are tracked, and it is shared by placement and
         * updateShape.
         */
        private val PROPERTY_BY_DIRECTION: Map<Direction, BooleanProperty> = mapOf(
            Direction.NORTH to NORTH,
            Direction.EAST to EAST,
            Direction.SOUTH to SOUTH,
            Direction.WEST to WEST,
        )
    }
}
