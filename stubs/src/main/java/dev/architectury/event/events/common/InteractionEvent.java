// Stand-in for Architectury (block click events): written from the mod's calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public final class InteractionEvent {
    public static final Event<LeftClickBlock> LEFT_CLICK_BLOCK = new Event<>(ls -> (p, h, pos, face) -> {
        for (LeftClickBlock l : ls) { EventResult r = l.click(p, h, pos, face); if (r.isInterrupted()) return r; }
        return EventResult.pass();
    });
    public static final Event<RightClickBlock> RIGHT_CLICK_BLOCK = new Event<>(ls -> (p, h, pos, face) -> {
        for (RightClickBlock l : ls) { EventResult r = l.click(p, h, pos, face); if (r.isInterrupted()) return r; }
        return EventResult.pass();
    });

    public interface LeftClickBlock { EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face); }
    public interface RightClickBlock { EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face); }
}
