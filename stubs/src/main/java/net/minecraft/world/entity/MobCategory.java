// Stand-in for Minecraft (MobCategory, the spawn group of an entity type): written from the mod's calls.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
