// Stand-in for Minecraft (FireBlock, fire with its flammability table): written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FireBlock extends BaseFireBlock {
    private final Map<Block, Integer> igniteOdds = new ConcurrentHashMap<>();
    private final Map<Block, Integer> burnOdds = new ConcurrentHashMap<>();

    public FireBlock(Properties properties) { super(properties); }

    public void setFlammable(Block block, int ignite, int burn) {
        igniteOdds.put(block, ignite);
        burnOdds.put(block, burn);
    }

    /**
     * Minecraft reads these odds from a BlockState and gives 0 when the block is waterlogged.
     */
    public int getIgniteOdds(Block block) { return igniteOdds.getOrDefault(block, 0); }
    public int getBurnOdds(Block block) { return burnOdds.getOrDefault(block, 0); }
}
