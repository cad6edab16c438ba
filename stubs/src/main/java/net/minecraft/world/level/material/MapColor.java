// Stand-in for Minecraft (MapColor, a block's colour on maps): written from the mod's calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor COLOR_RED = new MapColor(0x993333);
    public static final MapColor COLOR_GREEN = new MapColor(0x667F33);
    public static final MapColor GOLD = new MapColor(0xFAEE4D);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);
    public static final MapColor COLOR_PURPLE = new MapColor(0x7F3FB2);

    public final int col;

    public MapColor(int col) { this.col = col; }
}
