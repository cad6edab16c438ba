// Stand-in for Minecraft (MapColor, a block's colour on maps): written from the mod's calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor COLOR_RED = new MapColor();
    public static final MapColor COLOR_GREEN = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor WATER = new MapColor();
    public static final MapColor COLOR_ORANGE = new MapColor();
    public static final MapColor COLOR_PURPLE = new MapColor();

    private MapColor() {}
}
