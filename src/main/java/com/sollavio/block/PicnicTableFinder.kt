package com.sollavio.block

import com.sollavio.PicnicTier
import kotlin.math.ceil
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.chunk.LevelChunk
import net.minecraft.world.level.chunk.status.ChunkStatus

/**
 * Finds the best (highest-[PicnicTier.group]) picnic table tier within a radius of a pos.
 * Only chunks that are already loaded and fully generated are scanned; none are loaded here.
 */
object PicnicTableFinder {

    fun bestTierWithin(level: Level, center: BlockPos, radius: Double): PicnicTier? {
        if (radius <= 0.0) return null
        val r2 = radius * radius
        // One extra chunk ring is added on top of the radius, e.g. a radius of 20 gives
        // ceil(1.25)+1 = 3 chunks each way.
        val chunkR = ceil(radius / 16.0).toInt() + 1
        val cx = center.x shr 4
        val cz = center.z shr 4
        var best: PicnicTier? = null
        for (ccx in (cx - chunkR)..(cx + chunkR)) {
            for (ccz in (cz - chunkR)..(cz + chunkR)) {
                // With load = false, a chunk that is not already present returns null and is
                // skipped rather than loaded.
                val chunk = level.getChunk(ccx, ccz, ChunkStatus.FULL, false)
                    ?: continue
                if (chunk !is LevelChunk) continue
                for ((pos, be) in chunk.blockEntities) {
                    if (be !is PicnicTableBlockEntity) continue
                    // This is the squared distance between block positions, checked against radius
                    // squared, so no square root is taken.
                    if (pos.distSqr(center) > r2) continue
                    // The strict > means that on equal groups the first table found is kept.
                    if (best == null || be.tier.group > best.group) best = be.tier
                }
            }
        }
        return best
    }
}
