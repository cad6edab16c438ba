// Stand-in for Minecraft (reads a value from a buffer): written from the mod's calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buf);
}
