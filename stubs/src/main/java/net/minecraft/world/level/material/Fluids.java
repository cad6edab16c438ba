// Stand-in for Minecraft (Fluids, the vanilla fluids): written from the mod's calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final FlowingFluid WATER = new FlowingFluid(5);
    public static final FlowingFluid LAVA = new FlowingFluid(30);

    private Fluids() {}
}
