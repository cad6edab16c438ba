// Stand-in for Minecraft (Heightmap, kinds of surface height): written from the mod's calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
