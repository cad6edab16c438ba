// Stand-in for Minecraft (Level, one dimension's blocks, block entities and entities): written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");
    /** Flag bit: set the block without asking its neighbours' updateShape. */
    public static final int UPDATE_KNOWN_SHAPE = 16;
    /**
     * Every dimension gets this same height range here; Minecraft takes the range from each
     * dimension's type, such as 0 to 256 in the nether.
     */
    private static final int MIN_Y = -64, MAX_Y = 320;

    public final boolean isClientSide;
    /** Every entity added to the level; removed ones are skipped by the queries. */
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    private final RandomSource random = new RandomSource(System.nanoTime());
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < MIN_Y || pos.getY() >= MAX_Y; }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.immutable());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Puts state at pos, then runs the old block's onRemove, creates the block entity of an
     * EntityBlock, and asks the four horizontal neighbours' updateShape (unless UPDATE_KNOWN_SHAPE).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        old.getBlock().onRemove(old, this, pos, state, false);
        if (getBlockState(pos) != state) return true;
        BlockEntity be = getBlockEntity(pos);
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        // Minecraft updates the shapes of all six neighbours, sends neighbour block updates and
        // calls the new block's onPlace; this stub does only the four horizontal shape updates.
        if ((flags & UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction d : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                BlockPos np = pos.relative(d);
                BlockState ns = getBlockState(np);
                if (ns.isAir()) continue;
                BlockState updated = ns.updateShape(d.getOpposite(), state, this, np, pos);
                if (updated != ns) setBlock(np, updated, flags | UPDATE_KNOWN_SHAPE);
            }
        }
        return true;
    }

    /**
     * Always places air and ignores isMoving; Minecraft leaves the block's fluid in place, such as
     * water for a waterlogged block.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    /** Tells clients the block changed; the stand-in's client reads the same level, so nothing is sent. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? null : chunk.getBlockEntities().get(pos.immutable());
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        be.setLevel(this);
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntities().put(pos, be);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
        if (chunk != null) chunk.getBlockEntities().remove(pos.immutable());
    }

    /** Every block entity in the loaded chunks (the host ticks and saves them). */
    public List<BlockEntity> blockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk chunk : chunks.values()) all.addAll(chunk.getBlockEntities().values());
        return all;
    }

    /** The chunk at chunk coordinates x, z, loading (creating) it if needed. */
    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(chunkKey(x, z), k -> new LevelChunk()); }

    /** The chunk at chunk coordinates x, z; when it is not loaded, null unless load is set. */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        // The status argument is ignored, so any loaded chunk counts as complete.
        return load ? getChunk(x, z) : chunks.get(chunkKey(x, z));
    }

    private static long chunkKey(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    /**
     * The request is dropped, so no fluid tick ever runs; Minecraft schedules one.
     */
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}

    /** Sounds played, as "sound at x,y,z". */
    public final List<String> playedSounds = new CopyOnWriteArrayList<>();

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ());
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e.isRemoved() || !clazz.isInstance(e) || !e.getBoundingBox().intersects(box)) continue;
            T t = clazz.cast(e);
            if (filter.test(t)) found.add(t);
        }
        return found;
    }
}
