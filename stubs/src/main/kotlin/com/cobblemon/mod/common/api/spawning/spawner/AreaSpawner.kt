// Stand-in for Cobblemon (a spawner that spawns in zones): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.spawner

import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.Nature
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.TagKey
import net.minecraft.world.level.block.Block
import net.minecraft.world.phys.AABB

abstract class AreaSpawner {
    val influences: MutableList<SpawningInfluence> = mutableListOf()
    var maxPokemonPerChunk = 1f

    /** One spawn per pass: a random free spot over natural ground in the zone, under the per-chunk cap. */
    fun runForArea(zone: SpawningZoneInput, maxSpawns: Int?): List<PokemonEntity> {
        val world = zone.world
        val spots = mutableListOf<BlockPos>()
        // Each block of the zone is checked and at most one Pokémon spawns per call; maxSpawns is
        // ignored.
        for (x in zone.baseX until zone.baseX + zone.length) for (z in zone.baseZ until zone.baseZ + zone.width)
            for (y in zone.baseY until zone.baseY + zone.height) {
                val spot = BlockPos(x, y, z)
                if (world.getBlockState(spot.below()).`is`(NATURAL) && free(world, spot) && free(world, spot.above()) &&
                    chunkCount(world, spot) < maxPokemonPerChunk) spots += spot
            }
        if (spots.isEmpty()) return emptyList()
        val spot = spots[world.random.nextInt(spots.size)]
        val species = pickSpecies(world) ?: return emptyList()
        // Any species gets level 2 to 30 here, since nextInt(29) gives 0 to 28.
        val pokemon = Pokemon(species, level = 2 + world.random.nextInt(29))
        pokemon.nature = Nature(ResourceLocation.fromNamespaceAndPath("cobblemon", NATURES[world.random.nextInt(NATURES.size)]))
        pokemon.gender = if (world.random.nextInt(2) == 0) Gender.MALE else Gender.FEMALE
        Stats.entries.forEach { pokemon.ivs[it] = world.random.nextInt(32) }
        species.learnset.take(4).forEach { pokemon.moveSet.add(com.cobblemon.mod.common.api.moves.Move(it)) }
        val player = (this as? PlayerSpawner)?.player ?: zone.cause.entity as? ServerPlayer
        val chance = ShinyChanceCalculationEvent.shinyChance(pokemon, player)
        pokemon.shiny = world.random.nextFloat() < 1f / chance.coerceAtLeast(1f)
        val entity = PokemonEntity(world, pokemon)
        entity.setPos(spot.x + 0.5, spot.y.toDouble(), spot.z + 0.5)
        world.addFreshEntity(entity)
        return listOf(entity)
    }

    /** Species drawn by weight, each weight passed through every influence. */
    private fun pickSpecies(world: ServerLevel): Species? {
        // Each species weighs 10, or 0.1 if legendary, mythical or an Ultra Beast, before
        // influences; Cobblemon's spawner takes weights from its spawn data instead.
        val weighted = PokemonSpecies.species.map { s ->
            s to influences.fold(if (s.legendary || s.mythical || s.ultraBeast) 0.1f else 10f) { w, i -> i.affectWeight(s, w) }
        }.filter { it.second > 0f }
        var roll = world.random.nextFloat() * weighted.sumOf { it.second.toDouble() }.toFloat()
        return weighted.firstOrNull { roll -= it.second; roll < 0f }?.first ?: weighted.lastOrNull()?.first
    }

    private fun free(world: ServerLevel, pos: BlockPos) =
        world.getBlockState(pos).getCollisionShape(world, pos).isEmpty && world.getEntitiesOfClass(PokemonEntity::class.java, AABB(pos)).isEmpty()

    private fun chunkCount(world: ServerLevel, pos: BlockPos) = world.getEntitiesOfClass(PokemonEntity::class.java,
        AABB((pos.x shr 4 shl 4).toDouble(), -64.0, (pos.z shr 4 shl 4).toDouble(), (pos.x shr 4 shl 4) + 16.0, 320.0, (pos.z shr 4 shl 4) + 16.0)) { it.pokemon.isWild }.size

    companion object {
        val NATURAL: TagKey<Block> = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", "natural"))
        private val NATURES = listOf("hardy", "bold", "timid", "modest", "jolly", "adamant", "calm")
    }
}
