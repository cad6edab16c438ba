// Stand-in for Minecraft (EntityDimensions, an entity's box size): written from the mod's calls.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {}
