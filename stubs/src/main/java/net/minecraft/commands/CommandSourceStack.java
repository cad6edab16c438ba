// Stand-in for Minecraft (who runs a command, with op level; replies go to the player): written from the mod's calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * broadcastToAdmins is ignored; Minecraft also tells other ops.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { player.sendSystemMessage(message.get()); }

    public void sendFailure(Component message) { player.sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED)); }
}
