// Stand-in for Minecraft (FlowingFluid, a fluid that spreads, such as water): written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelAccessor;

public class FlowingFluid extends Fluid {
    private final int tickDelay;

    public FlowingFluid(int tickDelay) { this.tickDelay = tickDelay; }

    /**
     * Level ignored; Minecraft gives lava 10 in ultrawarm dimensions.
     */
    public int getTickDelay(LevelAccessor level) { return tickDelay; }

    /** The source (full) state; the stand-in keeps no level or falling flag. */
    public FluidState getSource(boolean falling) { return defaultFluidState(); }
}
