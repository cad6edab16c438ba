// Stand-in for Minecraft (a server-side level of one dimension): written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {}

    private static final int TOP_Y = 319;
    private final MinecraftServer server;
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final List<SentParticles> sentParticles = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public ChunkSource getChunkSource() { return chunkSource; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public List<SentParticles> getSentParticles() { return sentParticles; }

    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.level() == this) list.add(p);
        return list;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (!e.isRemoved() && e.getUUID().equals(id)) return e;
        for (ServerPlayer p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            T t = e.isRemoved() ? null : test.tryCast(e);
            if (t != null && filter.test(t)) found.add(t);
        }
        return found;
    }

    /**
     * This stub ignores the heightmap type and scans down from y 319 to the first non-air block,
     * whereas Minecraft reads the chunk's heightmap of that type, so types that skip leaves or
     * non-blocking blocks give the same answer here.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int y = TOP_Y;
        while (!isOutsideBuildHeight(pos.set(x, y, z)) && getBlockState(pos).isAir()) y--;
        return y + 1;
    }

    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : getBlockState(pos).getCollisionShape(this, pos).toAabbs())
                        if (part.move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    /**
     * Spread and speed are ignored, and the particles are only recorded; the count returned covers
     * every player in the level, whereas Minecraft counts only the players near enough to be sent
     * them.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count));
        return players().size();
    }
}
