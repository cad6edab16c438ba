// Stand-in for Minecraft (TooltipFlag, normal or advanced tooltips): written from the mod's calls.
package net.minecraft.world.item;

/**
 * Empty here; Minecraft's declares isAdvanced.
 */
public interface TooltipFlag {}
