// Stand-in for Minecraft (a named render layer): written from the mod's calls.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType cutout() { return CUTOUT; }

    @Override
    public String toString() { return name; }
}
