// Stand-in for Minecraft (Recipe, something matched against an input and assembled): written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);
    ItemStack assemble(I input, HolderLookup.Provider registries);
    RecipeSerializer<?> getSerializer();
}
