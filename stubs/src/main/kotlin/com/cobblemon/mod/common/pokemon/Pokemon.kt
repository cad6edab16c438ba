// Stand-in for Cobblemon (a Pokémon's data): written from the mod's calls.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.moves.BenchedMoves
import com.cobblemon.mod.common.api.moves.MoveSet
import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.Vec3

class Pokemon(val species: Species, val level: Int = 5, var shiny: Boolean = false) {
    var nature = Nature(ResourceLocation.fromNamespaceAndPath("cobblemon", "hardy"))
    var gender = Gender.GENDERLESS
    val ivs = IVs()
    var friendship = 0
        set(value) { field = value.coerceIn(0, 255) }
    var ownerUUID: UUID? = null
    var isFainted = false
    val isWild: Boolean get() = ownerUUID == null
    val moveSet = MoveSet()
    val benchedMoves = BenchedMoves()
    var entity: PokemonEntity? = null
    val allAccessibleMoves: Set<MoveTemplate> get() = species.learnset.toSet()

    fun isLegendary() = species.legendary
    fun isMythical() = species.mythical
    fun isUltraBeast() = species.ultraBeast

    /**
     * This stub ignores showTitle and always uses the bare species name; Cobblemon gives the
     * nickname when one is set.
     */
    fun getDisplayName(showTitle: Boolean): MutableComponent = Component.literal(species.name)

    fun incrementFriendship(amount: Int, canIncrement: Boolean = true): Boolean {
        if (!canIncrement || amount <= 0 || friendship >= 255) return false
        friendship += amount
        return true
    }

    fun tryRecallWithAnimation() {
        val out = entity ?: return
        entity = null
        out.discard()
    }

    /**
     * The entity spawns at once, and battleId, doCry and illusion are ignored; Cobblemon plays a
     * throw animation and returns a future.
     */
    fun sendOutWithAnimation(
        source: ServerPlayer,
        level: ServerLevel,
        position: Vec3,
        battleId: UUID?,
        doCry: Boolean,
        illusion: Any?,
        mutation: (PokemonEntity) -> Unit,
    ): PokemonEntity {
        val out = PokemonEntity(level, this)
        out.setPos(position.x, position.y, position.z)
        level.addFreshEntity(out)
        mutation(out)
        return out
    }
}
