// Stand-in for Minecraft (the volume category of a sound): written from the mod's calls.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, PLAYERS }
