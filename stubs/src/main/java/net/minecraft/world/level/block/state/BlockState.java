// Stand-in for Minecraft (BlockState, a block with its property values): written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public Block getBlock() { return block; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        if (current.equals(value)) return this;
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.getStateDefinition().state(next);
    }

    /**
     * Only Blocks.AIR counts here; in Minecraft, cave air and void air are air as well.
     */
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    public FluidState getFluidState() { return block.getFluidState(this); }

    public boolean canBeReplaced() { return block.properties.replaceable; }
    /**
     * The context is ignored here; Minecraft passes it to the block, which may weigh the item
     * being placed.
     */
    public boolean canBeReplaced(BlockPlaceContext context) { return block.properties.replaceable; }
    public boolean canBeReplaced(Fluid fluid) { return block.properties.replaceable || !block.properties.hasCollision; }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    /** True when one collision box covers the whole face on the given side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        // Minecraft tests the block's support shape against the full face, while this reads the
        // collision shape and needs one box alone to span the face.
        BlockPos step = new BlockPos(0, 0, 0).relative(direction);
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            if (covers(b.minX, b.maxX, step.getX()) && covers(b.minY, b.maxY, step.getY()) && covers(b.minZ, b.maxZ, step.getZ())) return true;
        }
        return false;
    }

    private static boolean covers(double min, double max, int step) {
        return step > 0 ? max >= 1 : step < 0 ? min <= 0 : min <= 0 && max >= 1;
    }

    public BlockState updateShape(Direction direction, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return block.updateShape(this, direction, neighbourState, level, pos, neighbourPos);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    @Override public String toString() {
        StringJoiner j = new StringJoiner(",", "[", "]");
        values.forEach((p, v) -> j.add(p.getName() + "=" + name(p, v)));
        // Minecraft prints the block as Block{id}, not by its class name.
        return block.getClass().getSimpleName() + (values.isEmpty() ? "" : j.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
