// Stand-in for Minecraft (writes a value to a buffer; the buffer comes first): written from the mod's calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<B, V> {
    void encode(B buf, V value);
}
