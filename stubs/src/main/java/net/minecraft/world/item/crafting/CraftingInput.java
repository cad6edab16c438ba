// Stand-in for Minecraft (CraftingInput, the stacks of a crafting grid, row by row): written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class CraftingInput {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width; this.height = height; this.items = items;
    }

    /**
     * Keeps the grid as given; Minecraft trims empty outer rows and columns.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        if (items.size() != width * height) throw new IllegalArgumentException("Expected " + width * height + " stacks, got " + items.size());
        return new CraftingInput(width, height, List.copyOf(items));
    }

    public int width() { return width; }
    public int height() { return height; }
    public int size() { return items.size(); }
    public ItemStack getItem(int index) { return items.get(index); }
}
