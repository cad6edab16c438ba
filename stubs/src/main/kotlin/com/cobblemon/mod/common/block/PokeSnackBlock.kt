// Stand-in for Cobblemon (the poke-snack block, eaten bite by bite): written from the mod's calls.
package com.cobblemon.mod.common.block

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity
import net.minecraft.core.BlockPos
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.IntegerProperty

/**
 * This stub has only a bites state and a block entity, with no ticker, so nothing makes the
 * snack's spawner run by itself, unlike Cobblemon's snack.
 */
class PokeSnackBlock : Block(BlockBehaviour.Properties.of().strength(0.5f)), EntityBlock {
    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(BITES)
    }

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity = PokeSnackBlockEntity(pos, state)

    companion object {
        val BITES: IntegerProperty = IntegerProperty.create("bites", 0, 3)
        val POKE_SNACK: PokeSnackBlock = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_snack"), PokeSnackBlock())
        val ENTITY_TYPE: BlockEntityType<PokeSnackBlockEntity> = BlockEntityType.Builder.of(::PokeSnackBlockEntity, POKE_SNACK).build(null)
    }
}
