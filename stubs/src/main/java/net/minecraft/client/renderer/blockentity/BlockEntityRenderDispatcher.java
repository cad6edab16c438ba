// Stand-in for Minecraft (the block-entity renderer dispatcher; only passed around): written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
