// Stand-in for Minecraft (RandomSource, a level's seedable random): written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { random = new Random(seed); }

    public void setSeed(long seed) { random.setSeed(seed); }
    public float nextFloat() { return random.nextFloat(); }
    public double nextDouble() { return random.nextDouble(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public int nextInt(int origin, int bound) { return origin + random.nextInt(bound - origin); }
}
