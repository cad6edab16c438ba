// Stand-in for Architectury (block render layer registration): written from the mod's calls.
package dev.architectury.registry.client.rendering;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;

public final class RenderTypeRegistry {
    public static final Map<Block, RenderType> BLOCK_LAYERS = new LinkedHashMap<>();

    public static void register(RenderType type, Block... blocks) {
        for (Block b : blocks) BLOCK_LAYERS.put(b, type);
    }
}
