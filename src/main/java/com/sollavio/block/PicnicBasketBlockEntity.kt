package com.sollavio.block

import com.sollavio.SollaVio
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * Bread storage in one basket block. An [Int] count (no inventory), saved to NBT and synced to
 * clients on every change.
 */
class PicnicBasketBlockEntity(pos: BlockPos, state: BlockState) :
    BlockEntity(SollaVio.PICNIC_BASKET_ENTITY, pos, state) {

    /** Loaves of bread on hand. A plain number, not items, so storage is effectively unlimited. */
    var bread: Int = 0
        private set

    /** Deposits up to the free space left under [CAPACITY] ([Int.MAX_VALUE]) and returns the leftover it couldn't take. */
    fun addBread(n: Int): Int {
        // Free space is computed as CAPACITY minus bread rather than bread plus n, so the sum
        // never overflows Int. Negative n adds nothing.
        val added = minOf(CAPACITY - bread, n.coerceAtLeast(0))
        if (added > 0) { bread += added; changed() }
        // With n negative, added is 0 and the leftover is n itself.
        return n - added
    }

    /** Withdraws up to [n] loaves, returning how many actually came out. */
    fun removeBread(n: Int): Int {
        // Never takes more than is stored, so bread never goes below zero.
        val taken = minOf(bread, n.coerceAtLeast(0))
        if (taken > 0) { bread -= taken; changed() }
        return taken
    }

    private fun changed() {
        setChanged()
        // Pushes the new count to clients through getUpdatePacket.
        level?.sendBlockUpdated(blockPos, blockState, blockState, Block.UPDATE_ALL)
    }

    override fun loadAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.loadAdditional(tag, registries)
        // Clamped so a tampered or bad tag cannot load a negative count.
        bread = tag.getInt("Bread").coerceIn(0, CAPACITY)
    }

    override fun saveAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(tag, registries)
        tag.putInt("Bread", bread)
    }

    /**
     * Full data in the chunk sync tag so clients see the count as soon as they load.
     */
    override fun getUpdateTag(registries: HolderLookup.Provider): CompoundTag =
        saveWithoutMetadata(registries)

    override fun getUpdatePacket(): Packet<ClientGamePacketListener>? =
        ClientboundBlockEntityDataPacket.create(this)

    companion object {
        const val CAPACITY = Int.MAX_VALUE
    }
}
