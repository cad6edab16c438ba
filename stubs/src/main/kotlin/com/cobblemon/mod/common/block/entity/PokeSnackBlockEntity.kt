// Stand-in for Cobblemon (a poke snack's block entity: the bait it was made with and its spawner's influences): written from the mod's calls.
package com.cobblemon.mod.common.block.entity

import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.api.spawning.spawner.FixedAreaSpawner
import com.cobblemon.mod.common.block.PokeSnackBlock
import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

class PokeSnackBlockEntity(pos: BlockPos, state: BlockState) : BlockEntity(PokeSnackBlock.ENTITY_TYPE, pos, state) {
    /** The species the snack's bait draws, and by how much it multiplies its spawn weight. */
    var bait: String = ""
        set(value) { field = value; refresh() }
    var strength = 50
        set(value) { field = value; refresh() }
    private val spawner = FixedAreaSpawner()

    fun getSpawner(): FixedAreaSpawner = spawner

    private fun refresh() {
        spawner.influences.clear()
        if (bait.isNotEmpty()) spawner.influences += BaitInfluence(bait, strength.toFloat())
    }

    override fun loadAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        bait = tag.getString("Bait")
        if (tag.contains("Strength")) strength = tag.getInt("Strength")
    }

    override fun saveAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        tag.putString("Bait", bait)
        tag.putInt("Strength", strength)
    }
}

/** Multiplies the bait species' spawn weight. */
class BaitInfluence(val species: String, val multiplier: Float) : SpawningInfluence {
    override fun affectWeight(species: Species, weight: Float) = if (species.name.equals(this.species, true)) weight * multiplier else weight
}
