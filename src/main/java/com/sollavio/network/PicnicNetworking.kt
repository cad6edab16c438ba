package com.sollavio.network

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sollavio.SollaVio
import com.sollavio.PicnicTierGroup
import com.sollavio.block.PicnicTableBlock
import com.sollavio.block.PicnicTableFinder
import com.sollavio.config.PicnicSettings
import com.sollavio.event.PicnicScheduler
import dev.architectury.networking.NetworkManager
import dev.architectury.platform.Platform
import dev.architectury.utils.Env
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import net.minecraft.ChatFormatting
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.material.Fluids
import net.minecraft.world.phys.Vec3

/**
 * Registers the mod's custom packets and handles the serverbound ones. Clients
 * only send payloads; the server validates everything before acting.
 */
object PicnicNetworking {

    fun register() {
        NetworkManager.registerReceiver(
            NetworkManager.Side.C2S, RecallPartyPayload.TYPE, RecallPartyPayload.CODEC
        ) { payload, context -> onRecallPartyPayload(payload, context) }
        NetworkManager.registerReceiver(
            NetworkManager.Side.C2S, WashPokemonPayload.TYPE, WashPokemonPayload.CODEC
        ) { payload, context -> onWashPokemonPayload(payload, context) }
        NetworkManager.registerReceiver(
            NetworkManager.Side.C2S, SlimeballPlayPayload.TYPE, SlimeballPlayPayload.CODEC
        ) { payload, context -> onSlimeballPlayPayload(payload, context) }
        NetworkManager.registerReceiver(
            NetworkManager.Side.C2S, RerollRequestPayload.TYPE, RerollRequestPayload.CODEC
        ) { payload, context -> onRerollRequestPayload(payload, context) }

        // The client installs the receiver for the clientbound payload; other
        // environments only register its type so it can be sent.
        if (Platform.getEnvironment() == Env.CLIENT) {
            NetworkManager.registerReceiver(
                NetworkManager.Side.S2C,
                ShinyAuraStatusPayload.TYPE,
                ShinyAuraStatusPayload.CODEC
            ) { payload, context -> onShinyAuraStatusPayload(payload, context) }
        } else {
            NetworkManager.registerS2CPayloadType(
                ShinyAuraStatusPayload.TYPE, ShinyAuraStatusPayload.CODEC
            )
        }
    }

    /** Recalls every sent-out party Pokémon that is not in a battle. */
    private fun recallParty(player: ServerPlayer) {
        val party = try {
            Cobblemon.storage.getParty(player)
        } catch (e: Exception) {
            SollaVio.LOGGER.error("Recall party: could not load party for {}", player.gameProfile.name, e)
            return
        }

        // The loop runs over a copy of the party, so recalling does not disturb iteration. One
        // failed recall is logged and the rest still proceed.
        party.toList().forEach { pokemon ->
            try {
                val entity = pokemon.entity
                // Pokémon that are not sent out, or are in battle, are skipped.
                if (entity != null && !entity.isBattling) {
                    pokemon.tryRecallWithAnimation()
                }
            } catch (e: Exception) {
                SollaVio.LOGGER.error(
                    "Recall party: failed to recall a Pokemon for {}", player.gameProfile.name, e
                )
            }
        }
    }

    /** Washes a nearby Pokémon the player owns with a poke sponge or a wet sponge, for friendship. */
    fun washPokemon(player: ServerPlayer, pokemonId: UUID) {
        if (!PicnicSettings.washEnabled) {
            message(player, "message.cobblemon_picnic.wash_disabled"); return
        }
        val level = player.serverLevel()
        // An unknown id, or an entity that is not a Pokémon, is ignored without any message.
        val entity = level.getEntity(pokemonId) as? PokemonEntity ?: return
        val pokemon = entity.pokemon
        // The ownership check comes before anything else is inspected, so the client cannot act on
        // other players' Pokémon.
        if (pokemon.ownerUUID != player.uuid) {
            message(player, "message.cobblemon_picnic.wash_not_yours"); return
        }
        // 64.0 squared is 8 blocks. The packet carries only a UUID, so reach is enforced on the
        // server.
        if (player.distanceToSqr(entity) > 64.0) return

        // The poke sponge is reusable; a plain wet sponge is used up.
        val pokeSpongeSlot = findItem(player, SollaVio.POKE_SPONGE_ITEM)
        var spongeSlot = pokeSpongeSlot
        if (spongeSlot < 0) {
            spongeSlot = findItem(player, Items.WET_SPONGE)
        }
        if (spongeSlot < 0) {
            message(player, "message.cobblemon_picnic.wash_no_sponge"); return
        }
        if (PicnicSettings.washRequiresTable &&
            !tableUnlocks(level, entity.blockPosition(), PicnicTierGroup.ADVANCED)
        ) {
            message(player, "message.cobblemon_picnic.wash_no_table"); return
        }

        if (!offCooldown(
                player, level, washCooldown, pokemonId,
                PicnicSettings.washCooldownTicks(),
                "message.cobblemon_picnic.wash_cooldown"
            )
        ) {
            return
        }

        pokemon.incrementFriendship(PicnicSettings.washFriendship, true)
        // Only spend the wet sponge once the wash has gone through.
        if (pokeSpongeSlot < 0) {
            // The slot index is read again after the table and cooldown checks, all on the server
            // thread in one call. A stack of 1 shrinks to empty.
            player.inventory.getItem(spongeSlot).shrink(1)
        }
        level.sendParticles(
            ParticleTypes.SPLASH,
            entity.x, entity.y + entity.bbHeight * 0.6, entity.z,
            24, 0.4, 0.4, 0.4, 0.15
        )
        level.playSound(
            null, entity.blockPosition(), SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 0.8f, 1.2f
        )
        player.displayClientMessage(
            Component.translatable("message.cobblemon_picnic.washed"), true
        )
    }

    /** A thrown toy. Plain slime balls are used up and may burst; fetch balls are never used up. */
    private fun playSlimeball(player: ServerPlayer, pokemonId: UUID) {
        if (!PicnicSettings.playEnabled) {
            message(player, "message.cobblemon_picnic.play_disabled"); return
        }
        val level = player.serverLevel()
        val entity = level.getEntity(pokemonId) as? PokemonEntity ?: return
        val pokemon = entity.pokemon
        if (pokemon.ownerUUID != player.uuid) {
            message(player, "message.cobblemon_picnic.slimeball_not_yours"); return
        }
        if (player.distanceToSqr(entity) > 64.0) return

        // Prefer a fetch ball; fall back to a plain slime ball (which may burst).
        val fetchballSlot = findItem(player, SollaVio.FETCHBALL_ITEM)
        val usingFetchball = fetchballSlot >= 0
        val ballSlot = if (usingFetchball) fetchballSlot else findItem(player, Items.SLIME_BALL)
        if (ballSlot < 0) {
            message(player, "message.cobblemon_picnic.slimeball_none"); return
        }
        if (PicnicSettings.slimeballRequiresTable &&
            !tableUnlocks(level, entity.blockPosition(), PicnicTierGroup.ADVANCED)
        ) {
            message(player, "message.cobblemon_picnic.slimeball_no_table"); return
        }

        if (!offCooldown(
                player, level, slimeballCooldown, pokemonId,
                PicnicSettings.playCooldownTicks(),
                "message.cobblemon_picnic.play_cooldown"
            )
        ) {
            return
        }

        val ballItem: Item = if (usingFetchball) SollaVio.FETCHBALL_ITEM else Items.SLIME_BALL
        // The burst is rolled at throw time, but it only shows in finishPlay after the chase. A
        // fetch ball never bursts. With a break chance of 0.25, about one plain throw in four is
        // lost.
        val broke = !usingFetchball && level.random.nextFloat() < PicnicSettings.slimeballBreakChance.toFloat()
        val server = level.server

        // Throw the ball visibly so the Pokémon has something to chase.
        val look = player.lookAngle
        // Only the horizontal part of the look is used. When the player looks straight up or down
        // that length is near zero, so normalize would divide by almost nothing; a fixed +Z
        // direction is used instead.
        val dir = Vec3(look.x, 0.0, look.z).let { if (it.lengthSqr() < 1.0E-4) Vec3(0.0, 0.0, 1.0) else it.normalize() }
        val eye = player.eyePosition
        val slimeball = ItemEntity(
            level, eye.x, eye.y - 0.2, eye.z, ItemStack(ballItem)
        )
        slimeball.setDeltaMovement(dir.x * 0.9, 0.34, dir.z * 0.9)
        // Nobody can pick up the thrown ball. Only chaseBall removes it, so the toy cannot be
        // taken back mid-chase or duplicated.
        slimeball.setNeverPickUp()
        level.addFreshEntity(slimeball)
        if (!usingFetchball) {
            // The plain slime ball is spent only after the thrown entity exists. finishPlay hands
            // one back unless it burst, so the net cost is one ball per burst.
            player.inventory.getItem(ballSlot).shrink(1)
        }
        level.playSound(
            null, player.blockPosition(),
            SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 0.6f, 1.4f
        )

        chaseBall(server, level, player, entity, slimeball, 0) {
            finishPlay(level, player, entity, pokemon, broke, usingFetchball)
        }
    }

    /**
     * Throw a fetch ball from the player's hand. The nearest owned Pokémon that
     * is off cooldown runs after it and brings it back. Watching for a fetcher
     * stops after two minutes.
     */
    fun throwFetchball(player: ServerPlayer, stack: ItemStack): Boolean {
        if (!PicnicSettings.playEnabled) {
            message(player, "message.cobblemon_picnic.play_disabled")
            return false
        }

        val level = player.serverLevel()
        val look = player.lookAngle
        val ball = ItemEntity(
            level,
            player.x, player.eyeY - 0.2, player.z,
            ItemStack(SollaVio.FETCHBALL_ITEM)
        )
        ball.setDeltaMovement(look.x * THROW_SPEED, look.y * THROW_SPEED + THROW_LIFT, look.z * THROW_SPEED)
        // A fetch ball is a real item, not a copy, so it must not despawn while it waits for a
        // fetcher. setUnlimitedLifetime keeps it in the world for up to two minutes and beyond.
        ball.setUnlimitedLifetime()
        // The 20-tick delay stops the thrower from picking the ball straight back up before any
        // Pokémon can react.
        ball.setPickUpDelay(THROW_PICKUP_DELAY)
        level.addFreshEntity(ball)
        stack.shrink(1)
        level.playSound(
            null, player.blockPosition(),
            SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.7f, 1.2f
        )
        watchFetchball(level.server, level, player, ball, 0)
        return true
    }

    private fun watchFetchball(
        server: MinecraftServer,
        level: ServerLevel,
        player: ServerPlayer,
        ball: ItemEntity,
        elapsed: Int
    ) {
        // These stop conditions end the polling chain. Without them, a ball nobody picks up would
        // keep rescheduling for the whole session. 2400 ticks at 20 per poll is 120 checks at
        // most.
        if (ball.isRemoved || !player.isAlive || elapsed >= FETCH_WATCH_TICKS) return

        val fetcher = findFetcher(player, level, ball)
        if (fetcher != null) {
            chaseFetchball(server, level, player, fetcher, ball, fetcher.position(), 0)
            return
        }

        PicnicScheduler.schedule(server, FETCH_WATCH_POLL_TICKS) {
            watchFetchball(server, level, player, ball, elapsed + FETCH_WATCH_POLL_TICKS)
        }
    }

    private fun findFetcher(
        player: ServerPlayer,
        level: ServerLevel,
        ball: ItemEntity
    ): PokemonEntity? {
        if (!PicnicSettings.playEnabled) return null
        // The table check is made around the player, not around a Pokémon, because no Pokémon has
        // been chosen yet. It uses the slime-ball setting, so one switch governs both toys.
        if (PicnicSettings.slimeballRequiresTable &&
            !tableUnlocks(level, player.blockPosition(), PicnicTierGroup.ADVANCED)
        ) {
            return null
        }

        val cooldownTicks = PicnicSettings.playCooldownTicks()
        return level.getEntitiesOfClass(
            PokemonEntity::class.java,
            player.boundingBox.inflate(FETCH_RADIUS)
        )
            .filter { it.isAlive && it.pokemon.ownerUUID == player.uuid }
            .filter {
                // Fetching and slime-ball play share slimeballCooldown, so a throw of either kind
                // puts the same Pokémon on cooldown for both.
                isOffCooldown(level, slimeballCooldown, it.uuid, cooldownTicks)
            }
            .minByOrNull { it.distanceToSqr(ball) }
            ?.also { slimeballCooldown[it.uuid] = level.gameTime }
    }

    /** True when `id` is off cooldown in `book`; does not start a new cooldown. */
    private fun isOffCooldown(level: ServerLevel, book: ConcurrentHashMap<UUID, Long>, id: UUID, ticks: Long): Boolean {
        // A zero or negative cooldown means always off, even when the book holds a stamp for this
        // id.
        if (ticks <= 0L) return true
        val last = book[id] ?: return true
        return level.gameTime - last >= ticks
    }

    /**
     * Walk the chosen Pokémon to the fetch ball, re-pathing to its live position.
     * On reach the ball is picked up and the Pokémon walks back to the player.
     * If the ball is lost, lands in lava or the chase times out, the Pokémon
     * walks back to where it started instead.
     */
    private fun chaseFetchball(
        server: MinecraftServer,
        level: ServerLevel,
        player: ServerPlayer,
        entity: PokemonEntity,
        ball: ItemEntity,
        home: Vec3,
        elapsed: Int
    ) {
        if (!entity.isAlive || !player.isAlive) return
        val gone = ball.isRemoved
        // Lava is checked only at the ball's block position. A ball still in the air above lava
        // counts as not sinking until it lands in it.
        val sinking = !gone && level.getFluidState(ball.blockPosition()).`is`(Fluids.LAVA)
        if (gone || sinking || elapsed >= CHASE_TIMEOUT_TICKS) {
            // Never retrieve a ball from lava. Let the Pokémon abandon the errand.
            entity.navigation.moveTo(home.x, home.y, home.z, RETURN_SPEED)
            if (sinking) {
                player.displayClientMessage(
                    Component.translatable("message.cobblemon_picnic.fetch_lava")
                        .withStyle(ChatFormatting.GRAY),
                    true
                )
            }
            return
        }

        if (entity.distanceToSqr(ball) > REACH_DISTANCE_SQR) {
            entity.navigation.moveTo(ball.x, ball.y, ball.z, DASH_SPEED)
            PicnicScheduler.schedule(server, CHASE_POLL_TICKS) {
                chaseFetchball(server, level, player, entity, ball, home, elapsed + CHASE_POLL_TICKS)
            }
            return
        }

        level.playSound(
            null, ball.blockPosition(),
            SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5f, 1.6f
        )
        // Discarding before the walk back means finishFetch makes a fresh stack, handed back even
        // if the Pokémon is gone by then.
        ball.discard()
        entity.navigation.moveTo(player.x, player.y, player.z, RETURN_SPEED)
        PicnicScheduler.schedule(server, RETURN_TICKS) {
            finishFetch(level, player, entity)
        }
    }

    private fun finishFetch(level: ServerLevel, player: ServerPlayer, entity: PokemonEntity) {
        val returned = ItemStack(SollaVio.FETCHBALL_ITEM)
        // A full inventory or a dead player drops the ball as a non-despawning item at the
        // Pokémon (at the player once the Pokémon is gone), so the fetch ball is never lost.
        if (!player.isAlive || !player.inventory.add(returned)) {
            val at: Entity = if (entity.isAlive) entity else player
            level.addFreshEntity(
                ItemEntity(level, at.x, at.y, at.z, returned)
                    .also { it.setUnlimitedLifetime() }
            )
        }
        if (!entity.isAlive) return
        entity.pokemon.incrementFriendship(PicnicSettings.slimeballFriendship, true)
        level.sendParticles(
            ParticleTypes.HEART,
            entity.x, entity.y + entity.bbHeight * 0.7, entity.z,
            6, 0.3, 0.3, 0.3, 0.02
        )
        level.playSound(
            null, entity.blockPosition(),
            SoundEvents.SLIME_SQUISH_SMALL, SoundSource.PLAYERS, 1.0f, 1.4f
        )
        if (player.isAlive) {
            player.displayClientMessage(
                Component.translatable("message.cobblemon_picnic.fetch_returned"),
                true
            )
        }
    }

    /**
     * Walk the Pokémon to the thrown ball, pick it up, then walk back to the
     * player and play. The ball is removed on pickup so it cannot be chased
     * twice. Gives up cleanly if either party disappears mid-chase.
     */
    private fun chaseBall(
        server: MinecraftServer,
        level: ServerLevel,
        player: ServerPlayer,
        entity: PokemonEntity,
        ball: ItemEntity,
        elapsed: Int,
        onReturned: () -> Unit
    ) {
        if (!entity.isAlive || !player.isAlive) {
            // The ball cannot be picked up, so it is discarded here. Otherwise it would stay as a
            // never-pickable item until it despawns.
            if (!ball.isRemoved) ball.discard()
            return
        }

        // A ball that was already removed, by the timeout or otherwise, counts as caught, so the
        // play still finishes and friendship is still rolled.
        val caught = ball.isRemoved || entity.distanceToSqr(ball) <= REACH_DISTANCE_SQR
        if (!caught && elapsed < CHASE_TIMEOUT_TICKS) {
            // Re-pathfind towards the ball's live position, then wait.
            entity.navigation.moveTo(ball.x, ball.y, ball.z, DASH_SPEED)
            PicnicScheduler.schedule(server, CHASE_POLL_TICKS) {
                chaseBall(server, level, player, entity, ball, elapsed + CHASE_POLL_TICKS, onReturned)
            }
            return
        }

        // Ball in hand. A stuck or too-slow Pokémon still has the ball removed
        // and simply returns empty-mouthed.
        if (!ball.isRemoved) {
            level.playSound(
                null, ball.blockPosition(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5f, 1.6f
            )
            ball.discard()
        }
        entity.navigation.moveTo(player.x, player.y, player.z, RETURN_SPEED)
        PicnicScheduler.schedule(server, RETURN_TICKS) { onReturned() }
    }

    /** After the chase: a burst ball just disappears, otherwise the Pokémon gains friendship and a slime ball is handed back. */
    private fun finishPlay(
        level: ServerLevel,
        player: ServerPlayer,
        entity: PokemonEntity,
        pokemon: Pokemon,
        broke: Boolean,
        usingFetchball: Boolean
    ) {
        // If either side is gone by the end, nothing is awarded or returned. A plain slime ball
        // that was already spent is lost.
        if (!entity.isAlive || !player.isAlive) return
        if (broke) {
            // Visual only; the stack was consumed when it was thrown.
            level.sendParticles(
                ParticleTypes.ITEM_SLIME,
                entity.x, entity.y + entity.bbHeight * 0.5, entity.z,
                16, 0.3, 0.3, 0.3, 0.05
            )
            level.playSound(
                null, entity.blockPosition(),
                SoundEvents.SLIME_BLOCK_BREAK, SoundSource.PLAYERS, 0.8f, 1.0f
            )
            player.displayClientMessage(
                Component.translatable("message.cobblemon_picnic.slimeball_broke")
                    .withStyle(ChatFormatting.GRAY),
                true
            )
            return
        }

        pokemon.incrementFriendship(PicnicSettings.slimeballFriendship, true)
        // Give the toy back so it can be thrown again.
        if (!usingFetchball) {
            val returned = ItemStack(Items.SLIME_BALL)
            if (!player.inventory.add(returned)) {
                // When the inventory is full, the returned ball is dropped at the player so it is
                // not lost.
                player.drop(returned, false)
            }
        }
        level.sendParticles(
            ParticleTypes.HEART,
            entity.x, entity.y + entity.bbHeight * 0.7, entity.z,
            6, 0.3, 0.3, 0.3, 0.02
        )
        level.playSound(
            null, entity.blockPosition(),
            SoundEvents.SLIME_SQUISH_SMALL, SoundSource.PLAYERS, 1.0f, 1.4f
        )
        player.displayClientMessage(
            Component.translatable("message.cobblemon_picnic.slimeball_caught"),
            true
        )
    }

    // region Shared helpers

    /** True when `id` may be acted on; starts the cooldown when true. */
    private fun offCooldown(
        player: ServerPlayer,
        level: ServerLevel,
        book: ConcurrentHashMap<UUID, Long>,
        id: UUID,
        cooldownTicks: Long,
        lockedKey: String
    ): Boolean {
        val now = level.gameTime
        if (cooldownTicks > 0) {
            val last = book[id]
            // Remaining time is measured from the last stamp. With a 600-tick cooldown stamped at
            // 1000 and now at 1450, remaining is 150 ticks, which ceil(150 / 20.0) shows as 8
            // seconds.
            val remaining = if (last == null) 0L else cooldownTicks - (now - last)
            if (remaining > 0) {
                player.displayClientMessage(
                    Component.translatable(lockedKey, ceil(remaining / 20.0).toInt())
                        .withStyle(ChatFormatting.GRAY),
                    true
                )
                return false
            }
        }
        // Bound the book: once it grows large, sweep expired entries.
        if (book.size >= COOLDOWN_BOOK_SWEEP_AT) {
            // When cooldownTicks is 0 this sweep clears every entry, because now - last is always
            // >= 0. With cooldownTicks 600 and now 10000, an entry stamped 9300 goes and one
            // stamped 9500 stays. The sweep runs before this id is stamped, so the new entry
            // always survives.
            book.entries.removeIf { (now - it.value) >= cooldownTicks }
        }
        book[id] = now
        return true
    }

    private fun message(player: ServerPlayer, key: String) {
        player.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.RED), true)
    }

    /** First inventory slot holding `item`, or -1. */
    private fun findItem(player: ServerPlayer, item: Item): Int {
        val inventory = player.inventory
        for (slot in 0 until inventory.containerSize) {
            if (inventory.getItem(slot).`is`(item)) return slot
        }
        return -1
    }

    /**
     * This is false when no table lies within actionDistance, because the null result does not
     * equal true.
     */
    private fun tableUnlocks(level: ServerLevel, center: BlockPos, minimum: PicnicTierGroup): Boolean =
        PicnicTableFinder.bestTierWithin(level, center, PicnicSettings.actionDistance)?.unlocks(minimum) == true
    // endregion

    /** Cooldown book size at which expired entries are swept. */
    private const val COOLDOWN_BOOK_SWEEP_AT = 256

    /** Navigation speed while chasing the ball. */
    private const val DASH_SPEED = 2.2
    private const val RETURN_SPEED = 1.0

    /** Ticks between path updates during a chase. */
    private const val CHASE_POLL_TICKS = 5

    /** Squared distance at which the ball counts as reached. */
    private const val REACH_DISTANCE_SQR = 2.25

    /** The chase gives up after this many ticks. */
    private const val CHASE_TIMEOUT_TICKS = 60

    /** Ticks allowed for the walk back before the play finishes. */
    private const val RETURN_TICKS = 30

    /** Speed and upward lift of a thrown fetch ball. */
    private const val THROW_SPEED = 1.1
    private const val THROW_LIFT = 0.25

    /** Ticks before a thrown fetch ball can be picked up. */
    private const val THROW_PICKUP_DELAY = 20
    private const val FETCH_RADIUS = 12.0

    /** Cheap proximity check; fetch timing is not worth scanning every tick. */
    private const val FETCH_WATCH_POLL_TICKS = 20

    /** Two minutes; watching for a fetcher stops after that. */
    private const val FETCH_WATCH_TICKS = 2_400
    private val slimeballCooldown = ConcurrentHashMap<UUID, Long>()
    private val washCooldown = ConcurrentHashMap<UUID, Long>()

    // Packet handlers run on the network thread and only enqueue work.

    private fun onRecallPartyPayload(payload: RecallPartyPayload, context: NetworkManager.PacketContext) {
        val sender = context.player as? ServerPlayer ?: return
        // The work is queued onto the server thread, because the entity and inventory changes
        // below are not done on the network thread.
        context.queue { recallParty(sender) }
    }

    private fun onWashPokemonPayload(payload: WashPokemonPayload, context: NetworkManager.PacketContext) {
        val sender = context.player as? ServerPlayer ?: return
        context.queue { washPokemon(sender, payload.pokemonId) }
    }

    private fun onSlimeballPlayPayload(payload: SlimeballPlayPayload, context: NetworkManager.PacketContext) {
        val sender = context.player as? ServerPlayer ?: return
        context.queue { playSlimeball(sender, payload.pokemonId) }
    }

    /** A left-click on a tabletop: the same re-roll as a right-click, for a table within 6 blocks of the sender. */
    private fun onRerollRequestPayload(payload: RerollRequestPayload, context: NetworkManager.PacketContext) {
        val sender = context.player as? ServerPlayer ?: return
        context.queue {
            val level = sender.serverLevel()
            val state = level.getBlockState(payload.pos)
            // rerollAt itself refuses a cell that isn't a tabletop.
            if (payload.pos.distSqr(sender.blockPosition()) <= 36.0) (state.block as? PicnicTableBlock)?.rerollAt(level, sender, payload.pos, state)
        }
    }

    /**
     * The client applies this directly on the network thread; it is registered only in the client
     * environment.
     */
    private fun onShinyAuraStatusPayload(payload: ShinyAuraStatusPayload, context: NetworkManager.PacketContext) {
        ClientAuraState.update(payload.status)
    }
}
