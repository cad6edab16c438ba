// Stand-in for Minecraft (Blocks, the vanilla blocks the mod and the stand-in world use): written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = new Block(Properties.of().noCollission().replaceable());
    public static final Block STONE = new Block(Properties.of());
    public static final Block GRASS_BLOCK = new Block(Properties.of());
    /**
     * A plain Block here; Minecraft's water is a LiquidBlock, whose fluid depends on the state's
     * level property.
     */
    public static final Block WATER = new Block(Properties.of().noCollission().replaceable()) {
        @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
    };
    public static final Block LAVA = new Block(Properties.of().noCollission().replaceable()) {
        @Override protected FluidState getFluidState(BlockState state) { return Fluids.LAVA.getSource(false); }
    };
    public static final Block FIRE = new FireBlock(Properties.of().noCollission().replaceable());

    private Blocks() {}
}
