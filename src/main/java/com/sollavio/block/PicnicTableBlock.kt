package com.sollavio.block

import com.cobblemon.mod.common.Cobblemon
import com.sollavio.SollaVio
import com.sollavio.PicnicTier
import com.sollavio.PicnicTierGroup
import com.sollavio.PicnicVariants
import com.sollavio.battle.RctTrainerSpawner
import com.sollavio.config.PicnicSettings
import com.sollavio.entity.SeatEntity
import com.sollavio.event.PicnicAura
import com.sollavio.reroll.PicnicReroller
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import net.minecraft.ChatFormatting
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.Containers
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.ItemInteractionResult
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.BaseFireBlock
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.RenderShape
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityTicker
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.IntegerProperty
import net.minecraft.world.level.material.Fluids
import net.minecraft.world.level.material.FluidState
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.Shapes
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * The picnic table, a 3×3 footprint. Every cell is this block and stores its offset from
 * the footprint origin; only the origin carries the block entity, and [PicnicLayout] gives
 * each cell its role (table, seat, basket or plain).
 */
class PicnicTableBlock(properties: BlockBehaviour.Properties, val tier: PicnicTier) : Block(properties), EntityBlock {

    init {
        registerDefaultState(stateDefinition.any().setValue(OFF_X, 0).setValue(OFF_Z, 0))
    }

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(OFF_X, OFF_Z)
    }

    // Only the origin cell carries the block entity; the other cells resolve to it.
    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity? =
        if (isOrigin(state)) PicnicTableBlockEntity(pos, state) else null

    override fun <T : BlockEntity> getTicker(level: Level, state: BlockState, type: BlockEntityType<T>): BlockEntityTicker<T>? {
        // Hazards run on the server only.
        if (level.isClientSide) return null
        // Only tables that face a hazard in this dimension need a ticker.
        val burns = level.dimension() == Level.NETHER && !tier.fireproof
        if (!burns && !tier.scorchesIn(level.dimension()) && !tier.underwater) return null
        return BlockEntityTicker { lvl, pos, _, _ -> tickHazards(lvl, pos) }
    }

    private fun tickHazards(level: Level, origin: BlockPos) {
        // Hazards run once every 20 ticks, i.e. once a second.
        if (level.gameTime % 20L != 0L) return
        if (!PicnicSettings.hazardsEnabled) return
        // Underwater tables always ignite in the Nether; other non-fireproof tables do so with the
        // chance below.
        if (level.dimension() == Level.NETHER && !tier.fireproof &&
            (tier.underwater || level.random.nextFloat() < NETHER_IGNITE_CHANCE)
        ) igniteACell(level, origin)
        if (tier.scorchesIn(level.dimension())) scorch(level, origin)
        if (tier.underwater && level.dimension() != Level.NETHER) spill(level, origin)
    }

    /**
     * Leak water into the ring of cells bordering the footprint, filling only air or
     * water-replaceable blocks that don't already hold water.
     */
    private fun spill(level: Level, origin: BlockPos) {
        val be = level.getBlockEntity(origin) as? PicnicTableBlockEntity ?: return
        // The offsets are kept as a set so ring cells can be told apart from footprint cells.
        val occupied = PicnicLayout.cellOffsets(be.facing).toSet()
        for ((dx, dz) in occupied) for (side in Direction.Plane.HORIZONTAL) {
            val ring = (dx + side.stepX) to (dz + side.stepZ)
            if (ring in occupied) continue
            val pos = origin.offset(ring.first, 0, ring.second)
            val state = level.getBlockState(pos)
            // Cells that already hold water are left alone, so existing water isn't overwritten
            // every second.
            if ((state.isAir || state.canBeReplaced(Fluids.WATER)) && !state.fluidState.`is`(Fluids.WATER)) {
                level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL)
            }
        }
    }

    /**
     * Set fire above one cell: table cells are tried before seats, and the first one with
     * air above it is lit.
     */
    private fun igniteACell(level: Level, origin: BlockPos) {
        val be = level.getBlockEntity(origin) as? PicnicTableBlockEntity ?: return
        val cells = PicnicLayout.cellOffsets(be.facing)
            .mapNotNull { (dx, dz) ->
                when (PicnicLayout.role(dx, dz, be.facing, tier.seats)) {
                    PicnicLayout.Role.TABLE -> 0 to (dx to dz)
                    PicnicLayout.Role.SEAT -> 1 to (dx to dz)
                    else -> null
                }
            }
            .sortedBy { it.first }
            .map { it.second }
        for ((dx, dz) in cells) {
            val above = origin.offset(dx, 1, dz)
            if (level.getBlockState(above).isAir) {
                // Only one cell is lit per call, because the loop returns after the first fire.
                level.setBlock(above, floorFire(level, above), Block.UPDATE_ALL)
                level.playSound(null, above, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 0.7f, 1.0f)
                return
            }
        }
    }

    /** The fire for this spot; plain fire is reset to its default state. */
    private fun floorFire(level: Level, pos: BlockPos): BlockState {
        val base = BaseFireBlock.getState(level, pos)
        // Plain fire is placed in its default state rather than the one getState gave.
        return if (base.`is`(Blocks.FIRE)) Blocks.FIRE.defaultBlockState() else base
    }

    /**
     * Start fires on sturdy ground around the table (never on its own cells) and burn
     * living entities close to it.
     */
    private fun scorch(level: Level, origin: BlockPos) {
        val be = level.getBlockEntity(origin) as? PicnicTableBlockEntity ?: return
        val facing = be.facing
        val centre = origin.offset(1, 0, 1)
        repeat(SCORCH_TRIES) {
            val spot = centre.offset(
                level.random.nextInt(-SCORCH_RADIUS, SCORCH_RADIUS + 1),
                level.random.nextInt(-1, 2),
                level.random.nextInt(-SCORCH_RADIUS, SCORCH_RADIUS + 1)
            )
            // A null role means the column lies outside the footprint. Since only x and z are
            // compared, spots just above or below the table's cells are skipped as well.
            if (PicnicLayout.role(spot.x - origin.x, spot.z - origin.z, facing, tier.seats) == null &&
                level.getBlockState(spot).isAir &&
                level.getBlockState(spot.below()).isFaceSturdy(level, spot.below(), Direction.UP)
            ) {
                level.setBlock(spot, BaseFireBlock.getState(level, spot), Block.UPDATE_ALL)
            }
        }
        // AABB(centre) is the table's middle cell; inflating it by 3 gives a 7×7×7 box around it.
        for (entity in level.getEntitiesOfClass(LivingEntity::class.java, AABB(centre).inflate(SCORCH_RADIUS.toDouble()))) {
            if (!entity.fireImmune()) {
                entity.igniteForSeconds(SCORCH_IGNITE_SECONDS)
                entity.hurt(level.damageSources().hotFloor(), SCORCH_DAMAGE)
            }
        }
    }

    /**
     * Where the tier drifts in this dimension, move the whole table to a random free spot
     * nearby, unseating anyone on it and carrying its variants, spawn count and fuel along.
     * Returns whether the table moved.
     */
    private fun drift(level: ServerLevel, pos: BlockPos, state: BlockState, player: ServerPlayer): Boolean {
        if (!PicnicSettings.hazardsEnabled) return false
        if (!tier.driftsIn(level.dimension())) return false
        val origin = originOf(pos, state)
        val be = level.getBlockEntity(origin) as? PicnicTableBlockEntity ?: return false
        val facing = be.facing
        val destination = findDriftSpot(level, origin, facing) ?: return false

        // Copied before slot 0 is cleared, so the carried stack stays intact after the old block
        // entity empties it.
        val fuel = be.getItem(0).copy()
        val variants = be.variants
        val spawnCount = be.spawnCount

        for (seat in level.getEntitiesOfClass(SeatEntity::class.java, footprintBox(origin))) {
            seat.ejectPassengers()
            seat.discard()
        }
        be.setItem(0, ItemStack.EMPTY)
        // Slot 0 is emptied first so that the fuel carried to the new table isn't also dropped
        // here. Removing the origin runs onRemove, which drops whatever is left and clears the
        // other cells of this footprint.
        level.removeBlock(origin, false)

        // No cell is pre-placed here, so every cell is set. The carried variants, spawn count and
        // fuel are applied only after the new block entity has its facing.
        buildStructure(level, destination, facing, null) { newBe ->
            newBe.variants = variants
            newBe.spawnCount = spawnCount
            newBe.setItem(0, fuel)
        }
        driftEffects(level, origin)
        driftEffects(level, destination)
        player.displayClientMessage(
            Component.translatable("message.cobblemon_picnic.drifted"),
            true
        )
        return true
    }

    private fun findDriftSpot(level: ServerLevel, origin: BlockPos, facing: Direction): BlockPos? {
        val rng = level.random
        for (attempt in 0 until DRIFT_TRIES) {
            val dx = rng.nextInt(DRIFT_RADIUS * 2 + 1) - DRIFT_RADIUS
            val dz = rng.nextInt(DRIFT_RADIUS * 2 + 1) - DRIFT_RADIUS
            // A zero offset would put the table back on its own spot.
            if (dx == 0 && dz == 0) continue
            val x = origin.x + dx
            val z = origin.z + dz
            // The column centre is used so that floor() lands on the block (x, z).
            val groundY = groundNear(level, x + 0.5, z + 0.5, origin.y)
            val candidate = BlockPos(x, groundY.toInt(), z)
            // Plain cells at the destination aren't checked, matching what buildStructure will
            // place.
            if (footprintBlocker(level, candidate, facing) { it.canBeReplaced() } == null) return candidate
        }
        return null
    }

    private fun driftEffects(level: ServerLevel, origin: BlockPos) {
        val center = Vec3(origin.x + 1.5, origin.y + 0.5, origin.z + 1.5)
        level.sendParticles(
            ParticleTypes.PORTAL, center.x, center.y, center.z,
            60, 1.0, 0.6, 1.0, 0.4
        )
        level.playSound(null, origin, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 0.8f, 1.0f)
    }

    override fun getRenderShape(state: BlockState) = RenderShape.MODEL

    // Underwater tables report water in every cell; other tables keep the default fluid.
    override fun getFluidState(state: BlockState): FluidState =
            if (tier.underwater) Fluids.WATER.defaultFluidState() else super.getFluidState(state)

    // Shape follows the cell's role: seats are slabs, the basket is an inset box, plain
    // cells are empty and everything else is a full block.
    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape =
        when (roleAt(level, pos, state)) {
            PicnicLayout.Role.SEAT -> SEAT_SHAPE
            PicnicLayout.Role.BASKET -> BASKET_SHAPE
            PicnicLayout.Role.PLAIN -> Shapes.empty()
            else -> Shapes.block()
        }

    override fun getCollisionShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape =
        getShape(state, level, pos, context)

    fun roleAt(level: BlockGetter, pos: BlockPos, state: BlockState): PicnicLayout.Role? {
        // Without an origin block entity the role is null, and the cell falls back to a full
        // block.
        val be = level.getBlockEntity(originOf(pos, state)) as? PicnicTableBlockEntity ?: return null
        return PicnicLayout.role(state.getValue(OFF_X), state.getValue(OFF_Z), be.facing, tier.seats)
    }

    override fun getStateForPlacement(context: BlockPlaceContext): BlockState? {
        val level = context.level
        val facing = context.horizontalDirection
        val clicked = context.clickedPos

        // The clicked cell sits on the footprint's front edge; every other used cell must
        // be replaceable for the table to fit.
        val origin = frontAnchoredOrigin(clicked, facing)
        // Returning null cancels the placement; the message is sent only on the server.
        footprintBlocker(level, origin, facing, clicked) { it.canBeReplaced(context) }?.let { return reject(context, it.messageKey) }
        return defaultBlockState()
            .setValue(OFF_X, clicked.x - origin.x)
            .setValue(OFF_Z, clicked.z - origin.z)
    }

    /** Why a footprint can't be built, with the message the player is shown. */
    private enum class Blocker(val messageKey: String) {
        NO_ROOM("message.cobblemon_picnic.needs_clear_3x3"),
        BLOCKED_BY_WATER("message.cobblemon_picnic.no_water"),
    }

    /**
     * Checks the origin and every non-plain cell of the footprint. A cell outside the build
     * height or not [replaceable] gives [Blocker.NO_ROOM] ([skip] is exempt from that); on a
     * table that isn't underwater, water in any of these cells gives
     * [Blocker.BLOCKED_BY_WATER]. Null when the footprint is clear.
     */
    private fun footprintBlocker(
        level: Level,
        origin: BlockPos,
        facing: Direction,
        skip: BlockPos? = null,
        replaceable: (BlockState) -> Boolean,
    ): Blocker? {
        var water = false
        for ((dx, dz) in PicnicLayout.cellOffsets(facing)) {
            // The origin is always checked, even when its role is plain, because it must hold the
            // block entity.
            if (dx != 0 || dz != 0) {
                if (PicnicLayout.role(dx, dz, facing, tier.seats) == PicnicLayout.Role.PLAIN) continue
            }
            val cell = origin.offset(dx, 0, dz)
            // The skipped cell is the one being placed, so it isn't tested for room, but it is
            // still tested for water below.
            if (cell != skip) {
                if (level.isOutsideBuildHeight(cell)) return Blocker.NO_ROOM
                if (!replaceable(level.getBlockState(cell))) return Blocker.NO_ROOM
            }
            // A blocked cell returns NO_ROOM at once; water is reported only when every cell has
            // room.
            if (!tier.underwater && level.getFluidState(cell).`is`(Fluids.WATER)) water = true
        }
        return if (water) Blocker.BLOCKED_BY_WATER else null
    }

    /**
     * The footprint origin (minimum corner) for a 3×3 whose front row is centred on
     * [clicked]: three columns across [facing], three rows along it.
     */
    private fun frontAnchoredOrigin(clicked: BlockPos, facing: Direction): BlockPos {
        val right = facing.clockWise
        var minX = Int.MAX_VALUE
        var minZ = Int.MAX_VALUE
        // For example, facing north (right is east, so stepX 1 and stepZ -1) with a click at (10,
        // y, 10): x spans 9..11 and z spans 8..10. The origin is (9, y, 8), and the clicked cell's
        // offsets are (1, 2).
        for (col in -1..1) for (row in 0..2) {
            val x = clicked.x + right.stepX * col + facing.stepX * row
            val z = clicked.z + right.stepZ * col + facing.stepZ * row
            if (x < minX) minX = x
            if (z < minZ) minZ = z
        }
        // The footprint keeps the clicked block's height.
        return BlockPos(minX, clicked.y, minZ)
    }

    private fun reject(context: BlockPlaceContext, messageKey: String): BlockState? {
        if (!context.level.isClientSide) {
            context.player?.displayClientMessage(
                Component.translatable(messageKey).withStyle(ChatFormatting.RED),
                true
            )
        }
        return null
    }

    override fun setPlacedBy(level: Level, pos: BlockPos, state: BlockState, placer: LivingEntity?, stack: ItemStack) {
        super.setPlacedBy(level, pos, state, placer, stack)
        if (level.isClientSide) return
        // A placement without a placer faces north.
        val facing = placer?.direction ?: Direction.NORTH
        // `pos` is the placed cell; recover the origin from its offsets.
        val origin = pos.offset(-state.getValue(OFF_X), 0, -state.getValue(OFF_Z))
        buildStructure(level, origin, facing, pos) { be ->
            stack.get(SollaVio.VARIANTS_COMPONENT)?.let { be.variants = it }
        }
    }

    /**
     * Place the origin and every non-plain cell of the footprint at [origin], except
     * [alreadyPlaced], each with its own offsets; then set the block entity's facing and
     * let [fillIn] initialise it. Used for placement and for a drifting table.
     */
    private fun buildStructure(
        level: Level,
        origin: BlockPos,
        facing: Direction,
        alreadyPlaced: BlockPos? = null,
        fillIn: (PicnicTableBlockEntity) -> Unit = {},
    ): PicnicTableBlockEntity? {
        for ((dx, dz) in PicnicLayout.cellOffsets(facing)) {
            if ((dx != 0 || dz != 0) && PicnicLayout.role(dx, dz, facing, tier.seats) == PicnicLayout.Role.PLAIN) continue
            val cell = origin.offset(dx, 0, dz)
            if (cell == alreadyPlaced) continue
            level.setBlock(
                cell,
                defaultBlockState().setValue(OFF_X, dx).setValue(OFF_Z, dz),
                Block.UPDATE_ALL
            )
        }
        // The block entity exists only if the origin cell was set to this block, so a failed
        // placement leaves it null.
        val be = level.getBlockEntity(origin) as? PicnicTableBlockEntity
        if (be != null) {
            be.facing = facing
            fillIn(be)
        }
        val originState = level.getBlockState(origin)
        // This sends the origin's updated block entity data to clients.
        level.sendBlockUpdated(origin, originState, originState, Block.UPDATE_ALL)
        return be
    }

    @Deprecated("Deprecated in Java")
    override fun onRemove(state: BlockState, level: Level, pos: BlockPos, newState: BlockState, movedByPiston: Boolean) {
        // Only a real block change clears the footprint; a change of state alone doesn't.
        if (!state.`is`(newState.block)) {
            if (isOrigin(state)) {
                (level.getBlockEntity(pos) as? PicnicTableBlockEntity)?.let { Containers.dropContents(level, pos, it) }
            }
            // Break the rest of this table's footprint, leaving cells that belong to another
            // table alone.
            val origin = originOf(pos, state)
            for (dx in 0..2) for (dz in 0..2) {
                val cell = origin.offset(dx, 0, dz)
                if (cell == pos) continue
                val cs = level.getBlockState(cell)
                if (!cs.`is`(this)) continue
                // The offsets must point back to this origin, so a neighbouring table's cells
                // survive. Each removal re-enters onRemove, and cells already gone fail the
                // `is(this)` check.
                if (originOf(cell, cs) == origin) level.removeBlock(cell, false)
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston)
    }

    /** With an item in hand: the table cell rerolls and the basket cell opens its menu. */
    override fun useItemOn(
        stack: ItemStack,
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hand: InteractionHand,
        hitResult: BlockHitResult,
    ): ItemInteractionResult {
        if (level is ServerLevel && player is ServerPlayer) {
            // A cell whose origin has no block entity swallows the click.
            val be = originBlockEntity(level, pos, state) ?: return ItemInteractionResult.CONSUME
            return when (roleOf(state, be)) {
                PicnicLayout.Role.TABLE -> {
                    rerollAt(level, player, pos, state)
                    ItemInteractionResult.CONSUME
                }
                PicnicLayout.Role.BASKET -> {
                    player.openMenu(be)
                    ItemInteractionResult.CONSUME
                }
                else -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
            }
        }
        // The client always reports success; the server decides what actually happens.
        return ItemInteractionResult.SUCCESS
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hitResult: BlockHitResult,
    ): InteractionResult {
        if (level is ServerLevel && player is ServerPlayer) {
            val be = originBlockEntity(level, pos, state) ?: return InteractionResult.CONSUME
            return when (roleOf(state, be)) {
                PicnicLayout.Role.TABLE -> rerollAt(level, player, pos, state)
                PicnicLayout.Role.SEAT -> {
                    // A table that just drifted away can't be sat at.
                    if (!drift(level, pos, state, player)) {
                        if (SeatEntity.sit(level, pos, player)) {
                            // The party is sent out only when the player actually sat down.
                            deployParty(level, player, originOf(pos, state))
                        }
                    }
                    InteractionResult.CONSUME
                }
                PicnicLayout.Role.BASKET -> {
                    player.openMenu(be)
                    InteractionResult.CONSUME
                }
                else -> InteractionResult.PASS
            }
        }
        return InteractionResult.SUCCESS
    }

    fun rerollAt(level: ServerLevel, player: ServerPlayer, pos: BlockPos, state: BlockState): InteractionResult {
        val be = originBlockEntity(level, pos, state) ?: return InteractionResult.PASS
        if (roleOf(state, be) != PicnicLayout.Role.TABLE) return InteractionResult.PASS
        // A drift replaces the reroll for this click.
        if (drift(level, pos, state, player)) return InteractionResult.CONSUME
        return doReroll(level, player, pos, be)
    }

    private fun doReroll(level: ServerLevel, player: ServerPlayer, pos: BlockPos, be: PicnicTableBlockEntity): InteractionResult {
        if (!PicnicSettings.rerollEnabled) {
            player.displayClientMessage(
                Component.translatable("message.cobblemon_picnic.reroll_disabled")
                    .withStyle(ChatFormatting.GRAY),
                true
            )
            return InteractionResult.CONSUME
        }

        // Cool-down is per table and per player; the longer remaining wait applies.
        val now = level.gameTime
        val cooldown = PicnicSettings.rerollCooldownTicks()
        if (cooldown > 0L) {
            // Long.MIN_VALUE marks a table that has never rerolled. Treating it as zero wait also
            // keeps `now - lastRerollTick` from overflowing.
            val tableRemaining = if (be.lastRerollTick == Long.MIN_VALUE) 0L
                else cooldown - (now - be.lastRerollTick)
            val playerLast = lastPlayerReroll[player.uuid]
            val playerRemaining = if (playerLast == null) 0L else cooldown - (now - playerLast)
            val remaining = maxOf(tableRemaining, playerRemaining)
            if (remaining > 0L) {
                player.displayClientMessage(
                    Component.translatable(
                        "message.cobblemon_picnic.reroll_cooldown",
                        ceil(remaining / 20.0).toInt()
                    ),
                    true
                )
                return InteractionResult.CONSUME
            }
        }

        // Fuel is only needed when something spawns: the table's own fuel first, then
        // bread from nearby baskets.
        val count = be.spawnCount
        // The table's own fuel is tried first. Baskets are searched only when that fails, and only
        // if something will spawn.
        if (count > 0 && !be.consumeFuel()) {
            // be.blockPos is the origin, because only the origin carries the block entity.
            if (!consumeBreadFromBaskets(level, be.blockPos, PicnicSettings.fuelCost(tier))) {
                player.displayClientMessage(
                    Component.translatable("message.cobblemon_picnic.no_fuel", PicnicSettings.fuelCost(tier)),
                    true
                )
                return InteractionResult.CONSUME
            }
        }

        // Both cool-downs start only once fuel has been paid, so a refused attempt doesn't start a
        // wait.
        be.lastRerollTick = now
        lastPlayerReroll[player.uuid] = now

        // Expert tables raise the player's shiny aura by how many players are seated, for
        // the duration of the reroll only; the previous value is restored afterwards.
        val previousAura = PicnicAura.multiplierFor(player.uuid)
        if (PicnicSettings.shinyAuraEnabled && tier.unlocks(PicnicTierGroup.EXPERT)) {
            val seated = seatedPlayersAt(level, be.blockPos).size
            // maxOf keeps a higher aura the player already has.
            PicnicAura.set(player.uuid, maxOf(previousAura, PicnicSettings.auraMultiplier(seated)))
        }
        // The finally block restores the previous aura even if the reroll throws.
        val result = try {
            PicnicReroller.reroll(level, player, count, tier)
        } finally {
            PicnicAura.set(player.uuid, previousAura)
        }
        level.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 1.0f, 1.0f)
        // A count of zero means nothing was meant to spawn, so it takes the normal "rerolled"
        // message.
        if (count > 0 && result.spawnedCount == 0) {
            // Nothing spawned: tell whether the ground could have hosted spawns at all.
            val whyKey = if (result.groundCanHostSpawns)
                "message.cobblemon_picnic.reroll_nowhere"
            else
                "message.cobblemon_picnic.reroll_unnatural_ground"
            player.displayClientMessage(
                Component.translatable(whyKey, result.despawned)
                    .withStyle(ChatFormatting.GRAY),
                true
            )
        } else {
            player.displayClientMessage(
                Component.translatable("message.cobblemon_picnic.rerolled", result.despawned, result.spawnedCount),
                true
            )
        }

        // Expert tables with a Battle Seeker in slot 1 may also summon a trainer.
        if (PicnicSettings.battleSeekerEnabled && tier.unlocks(PicnicTierGroup.EXPERT)) {
            if (SollaVio.isBattleSeeker(be.getItem(1))) {
                if (RctTrainerSpawner.spawnTrainer(level, player, be.blockPos)) {
                    player.displayClientMessage(Component.translatable("message.cobblemon_picnic.trainer_summoned"), true)
                }
            }
        }
        return InteractionResult.CONSUME
    }

    /**
     * Take [cost] bread from the baskets within 5 blocks of the table's middle cell, spread across them.
     * Nothing is taken when they hold less than [cost] in total.
     */
    private fun consumeBreadFromBaskets(level: ServerLevel, origin: BlockPos, cost: Int): Boolean {
        if (cost <= 0) return true
        val r = 5
        val baskets = ArrayList<PicnicBasketBlockEntity>()
        var total = 0
        val cursor = BlockPos.MutableBlockPos()
        // This scans an 11×11×11 cube (1331 positions) centred on the table's middle cell.
        for (dx in -r..r) for (dy in -r..r) for (dz in -r..r) {
            cursor.set(origin.x + 1 + dx, origin.y + dy, origin.z + 1 + dz)
            val be = level.getBlockEntity(cursor) as? PicnicBasketBlockEntity ?: continue
            baskets += be
            total += be.bread
        }
        // The total is checked before anything is removed, so the baskets are left untouched when
        // they can't cover the cost.
        if (total < cost) return false
        var need = cost
        for (basket in baskets) {
            if (need <= 0) break
            // removeBread takes at most `need` and returns how much it took. For example, a cost
            // of 6 over baskets holding 4 and 5 takes 4 from the first and 2 from the second.
            need -= basket.removeBread(need)
        }
        return need <= 0
    }

    /**
     * Send out the seated player's party around the table, one angular slot each. Fainted
     * Pokémon and ones already out are skipped.
     */
    private fun deployParty(level: ServerLevel, player: ServerPlayer, origin: BlockPos) {
        if (!PicnicSettings.deployPartyOnSit) return
        val party = Cobblemon.storage.getParty(player)
        val outgoing = party.filter { !it.isFainted && it.entity == null }
        if (outgoing.isEmpty()) return
        val center = Vec3(origin.x + 1.5, origin.y.toDouble(), origin.z + 1.5)
        val random = level.random
        // Slots are evenly spaced; for example, three Pokémon get 2π/3 ≈ 2.09 rad apart.
        val step = 2 * Math.PI / outgoing.size
        // Distance is random within [min, max]; the angle jitter avoids a perfect ring.
        val minDistance = PicnicSettings.deployDistanceMin
        // A max below the min is clamped to zero spread, so every Pokémon lands at the min
        // distance.
        val spread = (PicnicSettings.deployDistanceMax - minDistance).coerceAtLeast(0.0)
        for ((index, pokemon) in outgoing.withIndex()) {
            // The jitter is within ±0.5 rad, less than a full slot whenever fewer than seven
            // Pokémon go out.
            val angle = index * step + (random.nextDouble() - 0.5) * DEPLOY_ANGLE_JITTER
            val distance = minDistance + random.nextDouble() * spread
            val x = center.x + cos(angle) * distance
            val z = center.z + sin(angle) * distance
            // Land on the ground near the chosen spot.
            val target = Vec3(x, groundNear(level, x, z, origin.y), z)
            pokemon.sendOutWithAnimation(player, level, target, null, true, null) { }
        }
    }

    /**
     * The first air cell with a collidable block below it at (x, z), scanning down from
     * [DEPLOY_SCAN_UP] above [tableY] to [DEPLOY_SCAN_DOWN] below it; [tableY] if none.
     */
    private fun groundNear(level: ServerLevel, x: Double, z: Double, tableY: Int): Double {
        val cursor = BlockPos.MutableBlockPos()
        val bx = floor(x).toInt()
        val bz = floor(z).toInt()
        // Scanning from 4 above to 8 below the table, the first air-like cell from the top that
        // has a collidable block under it wins. The returned y is the height of that cell's floor.
        for (y in tableY + DEPLOY_SCAN_UP downTo tableY - DEPLOY_SCAN_DOWN) {
            cursor.set(bx, y, bz)
            if (!level.getBlockState(cursor).getCollisionShape(level, cursor).isEmpty) continue
            cursor.set(bx, y - 1, bz)
            if (!level.getBlockState(cursor).getCollisionShape(level, cursor).isEmpty) return y.toDouble()
        }
        return tableY.toDouble()
    }

    private fun roleOf(state: BlockState, be: PicnicTableBlockEntity): PicnicLayout.Role? =
        PicnicLayout.role(state.getValue(OFF_X), state.getValue(OFF_Z), be.facing, tier.seats)

    private fun isOrigin(state: BlockState) = state.getValue(OFF_X) == 0 && state.getValue(OFF_Z) == 0

    private fun originBlockEntity(level: Level, pos: BlockPos, state: BlockState): PicnicTableBlockEntity? =
        level.getBlockEntity(originOf(pos, state)) as? PicnicTableBlockEntity

    private fun originOf(pos: BlockPos, state: BlockState): BlockPos =
        pos.offset(-state.getValue(OFF_X), 0, -state.getValue(OFF_Z))

    companion object {
        /** West/north offset (0–2) of a footprint cell from the table's origin corner. */
        val OFF_X: IntegerProperty = IntegerProperty.create("off_x", 0, 2)
        val OFF_Z: IntegerProperty = IntegerProperty.create("off_z", 0, 2)

        /** Seat cells are half-block slabs. */
        private val SEAT_SHAPE: VoxelShape = box(0.0, 0.0, 0.0, 16.0, 8.0, 16.0)

        /** The basket cell is inset by one pixel on each side and 11 pixels tall. */
        private val BASKET_SHAPE: VoxelShape = box(1.0, 0.0, 1.0, 15.0, 11.0, 15.0)

        // Chance per second that a non-fireproof table in the Nether lights a cell.
        private const val NETHER_IGNITE_CHANCE = 0.3f

        // Scorch: fires started around the table and the burn dealt to nearby entities.
        private const val SCORCH_RADIUS = 3
        private const val SCORCH_TRIES = 8
        private const val SCORCH_DAMAGE = 1.0f
        private const val SCORCH_IGNITE_SECONDS = 3f

        // Drift: how far to look for a landing spot, and how many candidates to try.
        private const val DRIFT_RADIUS = 24
        private const val DRIFT_TRIES = 32

        /** Each Pokémon's angle is jittered ± half this many radians around its slot. */
        private const val DEPLOY_ANGLE_JITTER = 1.0

        /** Surface scan height above/below the table when landing companions. */
        private const val DEPLOY_SCAN_UP = 4
        private const val DEPLOY_SCAN_DOWN = 8

        /** Last reroll tick per player, shared by all tables and kept in memory only. */
        private val lastPlayerReroll = ConcurrentHashMap<UUID, Long>()

        /**
         * The footprint origin for a picnic table cell, read from its offsets — null if the
         * block there isn't a picnic table.
         */
        fun originFromCell(level: BlockGetter, pos: BlockPos): BlockPos? {
            val state = level.getBlockState(pos)
            // Other blocks don't have these properties, so reading them is guarded here.
            if (state.block !is PicnicTableBlock) return null
            return pos.offset(-state.getValue(OFF_X), 0, -state.getValue(OFF_Z))
        }

        /** The box over the footprint, used to find its seats. */
        fun footprintBox(origin: BlockPos): AABB =
            AABB(
                origin.x.toDouble(), origin.y.toDouble(), origin.z.toDouble(),
                origin.x + 3.0, origin.y + 1.5, origin.z + 3.0
            )

        /** Players sitting on seats within the table's footprint. */
        fun seatedPlayersAt(level: Level, origin: BlockPos): List<ServerPlayer> =
            level.getEntitiesOfClass(SeatEntity::class.java, footprintBox(origin))
                .mapNotNull { seat -> seat.passengers.firstNotNullOfOrNull { it as? ServerPlayer } }
    }
}
