// Stand-in for Minecraft (RenderShape, how a block is drawn): written from the mod's calls.
package net.minecraft.world.level.block;

/**
 * Only MODEL; Minecraft also has INVISIBLE and ENTITYBLOCK_ANIMATED.
 */
public enum RenderShape { MODEL }
