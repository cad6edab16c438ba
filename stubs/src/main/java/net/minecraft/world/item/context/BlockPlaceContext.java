// Stand-in for Minecraft (BlockPlaceContext, where and by whom a block is being placed): written from the mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos clickedPos;

    public BlockPlaceContext(Level level, Player player, BlockPos clickedPos) {
        this.level = level; this.player = player; this.clickedPos = clickedPos;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public BlockPos getClickedPos() { return clickedPos; }
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }
}
