/*
 * A rideable seat entity that lets a living entity sit at a block. The companion sit function
 * creates one centred in the block and mounts the rider. On each server tick the seat discards
 * itself once it has no passenger or its block has turned to air. It has no physics, gravity or
 * picking.
 */
package com.sollavio.entity

import com.sollavio.SollaVio
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityDimensions
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

class SeatEntity(type: EntityType<SeatEntity>, level: Level) : Entity(type, level) {

    init {
        noPhysics = true
    }

    override fun defineSynchedData(builder: SynchedEntityData.Builder) {}

    override fun readAdditionalSaveData(tag: CompoundTag) {}
    override fun addAdditionalSaveData(tag: CompoundTag) {}

    override fun isPickable(): Boolean = false
    override fun isNoGravity(): Boolean = true

    override fun tick() {
        super.tick()
        if (level().isClientSide) return
        // Because the check uses the block at the seat's own position, breaking the seated block
        // removes the seat.
        if (passengers.isEmpty() || level().getBlockState(blockPosition()).isAir) {
            discard()
        }
    }

    override fun getPassengerAttachmentPoint(entity: Entity, dimensions: EntityDimensions, partialTick: Float): Vec3 {
        return Vec3(0.0, 0.25, 0.0)
    }

    override fun getDismountLocationForPassenger(passenger: LivingEntity): Vec3 {
        // For example, a seat at y 64.35 sits in block 64, so the rider is placed at y 65.
        return Vec3(x, blockPosition().y + 1.0, z)
    }

    companion object {
        fun sit(level: Level, pos: BlockPos, rider: LivingEntity): Boolean {
            if (level.isClientSide) return false
            val aabb = AABB(pos)
            val existing = level.getEntitiesOfClass(SeatEntity::class.java, aabb) { true }
            // An empty leftover seat does not prevent a new one, and it discards itself on its
            // next tick.
            if (existing.any { it.passengers.isNotEmpty() }) return false

            val seat = SeatEntity(SollaVio.SEAT_ENTITY, level)
            // The 0.35 offset plus the 0.25 attachment point places the rider 0.6 above the
            // block's base.
            seat.setPos(pos.x + 0.5, pos.y + 0.35, pos.z + 0.5)
            level.addFreshEntity(seat)
            return rider.startRiding(seat)
        }
    }
}
