// Stand-in for Minecraft (CraftingRecipe, a recipe for the crafting grid): written from the mod's calls.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {}
