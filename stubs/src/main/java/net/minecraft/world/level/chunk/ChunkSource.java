// Stand-in for Minecraft (a level's chunk source): written from the mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) { this.level = level; }

    /** The chunk if it is already loaded, never loading one. */
    public LevelChunk getChunkNow(int x, int z) { return (LevelChunk) level.getChunk(x, z, ChunkStatus.FULL, false); }
}
