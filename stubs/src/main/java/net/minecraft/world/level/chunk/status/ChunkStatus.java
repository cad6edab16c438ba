// Stand-in for Minecraft (ChunkStatus, how far a chunk is generated): written from the mod's calls.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {}
}
