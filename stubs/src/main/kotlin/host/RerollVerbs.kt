// Stand-in host (console verbs for wild Pokémon, the party, poke snacks and entities).
package host

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.moves.Move
import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.spawning.spawner.AreaSpawner
import com.cobblemon.mod.common.block.PokeSnackBlock
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob
import host.Host.Verb
import net.minecraft.core.BlockPos
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3

private fun species(name: String) = PokemonSpecies.getByName(name) ?: error("no species $name (${PokemonSpecies.species.joinToString { it.name }})")

/** A wild Pokémon of species [name] at ([x], [y], [z]). */
fun Host.summonWild(name: String, x: Double, y: Double, z: Double, shiny: Boolean = false, lvl: Int = 10): PokemonEntity =
    PokemonEntity(level, Pokemon(species(name), lvl, shiny)).also { it.setPos(x, y, z); level.addFreshEntity(it) }

/** Adds a Pokémon to the player's party knowing [moves] (default: its first four learnable ones); [out] sends it out beside the player. */
fun Host.addToParty(name: String, lvl: Int = 10, moves: List<String>? = null, out: Boolean = false): Pokemon {
    val p = Pokemon(species(name), lvl)
    (moves?.map(::MoveTemplate) ?: p.species.learnset.take(4)).forEach { p.moveSet.add(Move(it)) }
    check(Cobblemon.storage.getParty(player).add(p)) { "the party is full" }
    if (out) p.sendOutWithAnimation(player, level, Vec3(player.x + 2, player.y, player.z), null, true, null) {}
    return p
}

/** Places a poke snack at [pos] with [bites] taken, baited for species [bait]. */
fun Host.placeSnack(pos: BlockPos, bait: String, bites: Int = 0) {
    level.setBlock(pos, PokeSnackBlock.POKE_SNACK.defaultBlockState().setValue(PokeSnackBlock.BITES, bites), Block.UPDATE_ALL)
    (level.getBlockEntity(pos) as PokeSnackBlockEntity).bait = species(bait).name
}

fun Host.wildPokemon(): List<PokemonEntity> = liveEntities<PokemonEntity>().filter { it.pokemon.isWild }

fun Host.trainers(): List<TrainerMob> = liveEntities()

fun Host.entityLines(): List<String> = liveEntities<Entity>().map(::describe)

private fun describe(e: Entity): String = when (e) {
    is PokemonEntity -> e.pokemon.let { p ->
        "${p.species.name} lv${p.level}${if (p.shiny) " shiny" else ""} ${if (p.isWild) "wild" else "owned"}${if (e.isFlying()) " flying" else ""} at ${xyz(e)}"
    }
    is TrainerMob -> "trainer ${e.trainerId} at ${xyz(e)} yaw ${e.yRot}"
    else -> "${e.javaClass.simpleName} at ${xyz(e)}"
}

fun Host.partyLines(): List<String> = Cobblemon.storage.getParty(player).map { p ->
    "${p.species.name} lv${p.level} moves ${p.moveSet.moves.joinToString(",") { it.template.name }}" +
        p.benchedMoves.joinToString(",", " benched ") { it.moveTemplate.name }.takeIf { p.benchedMoves.any() }.orEmpty() +
        if (p.entity != null) " (out)" else ""
}

/** What the typed command [line] could continue with as its next word. */
fun Host.suggest(line: String): List<String> =
    dispatcher.getCompletionSuggestions(line.trim().removePrefix("/") + " ", commandSource()).get().list

fun Host.installRerollVerbs() {
    // Tag data: the world's grass ground is natural spawning ground; the poke snack is registered.
    Blocks.GRASS_BLOCK.tags += AreaSpawner.NATURAL
    PokeSnackBlock.POKE_SNACK
    verbs["summon"] = Verb("summon <species> <x y z> [shiny] [level]  a wild Pokémon") { a ->
        val e = summonWild(a[0], a[1].toDouble(), a[2].toDouble(), a[3].toDouble(), "shiny" in a, a.drop(4).firstNotNullOfOrNull { it.toIntOrNull() } ?: 10)
        out.println("summoned ${describe(e)}")
    }
    verbs["party"] = Verb("party [<species> [level] [moves=a,b] [out]]  add a Pokémon to the party (out: send it out); alone lists the party") { a ->
        if (a.isNotEmpty()) addToParty(a[0], a.getOrNull(1)?.toIntOrNull() ?: 10,
            a.firstOrNull { it.startsWith("moves=") }?.substringAfter('=')?.split(','), "out" in a)
        partyLines().ifEmpty { listOf("party empty") }.forEach(out::println)
    }
    verbs["snack"] = Verb("snack <x y z> <bait species> [bites]  place a poke snack") { a ->
        val pos = blockPos(a)
        placeSnack(pos, a[3], a.getOrNull(4)?.toInt() ?: 0)
        out.println("snack at $pos ${level.getBlockState(pos)} bait ${a[3]}")
    }
    verbs["entities"] = Verb("entities  list the entities in the player's level") {
        entityLines().ifEmpty { listOf("no entities") }.forEach(out::println)
    }
    verbs["suggest"] = Verb("suggest </command ...>  what the command could take as its next word") { a -> out.println(suggest(a.joinToString(" ")).joinToString(", ").ifEmpty { "no suggestions" }) }
    verbs["shinyrate"] = Verb("shinyrate <n>  set the base shiny rate (one in n)") { a ->
        Cobblemon.config.shinyRate = a[0].toFloat(); out.println("shiny rate 1 in ${Cobblemon.config.shinyRate}")
    }
}
