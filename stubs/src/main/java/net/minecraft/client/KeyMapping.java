// Stand-in for Minecraft (a key binding that counts its presses): written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private int clickCount;

    /**
     * Key type, code and category are ignored here.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.name = name; }

    public String getName() { return name; }
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
