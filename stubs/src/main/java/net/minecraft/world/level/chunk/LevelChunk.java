// Stand-in for Minecraft (LevelChunk, a loaded chunk indexing its block entities): written from the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
}
