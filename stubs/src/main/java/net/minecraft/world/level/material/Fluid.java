// Stand-in for Minecraft (Fluid, a kind of fluid): written from the mod's calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() { return defaultState; }
}
