// Stand-in for Minecraft (InteractionHand, the hand an action uses): written from the mod's calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
