// Stand-in for Minecraft (the vertex buffers a render pass draws into; only passed around): written from the mod's calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
