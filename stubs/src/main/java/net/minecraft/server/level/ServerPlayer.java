// Stand-in for Minecraft (the server's view of a player; prints and keeps the system messages it is sent): written from the mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<Component> systemMessages = new CopyOnWriteArrayList<>();
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    /** Set by the host: opens the client's side of a menu (the open-screen packet). */
    public java.util.function.BiConsumer<net.minecraft.world.inventory.AbstractContainerMenu, Component> onOpenMenu = (menu, title) -> {};

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Moves the player to (x, y, z) in level, another dimension or its own; a rider dismounts first. */
    public void teleportTo(ServerLevel level, double x, double y, double z) {
        stopRiding();
        this.level = level;
        setPos(x, y, z);
    }
    public List<Component> getSystemMessages() { return systemMessages; }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        java.util.OptionalInt id = super.openMenu(provider);
        if (id.isPresent()) onOpenMenu.accept(containerMenu, provider.getDisplayName());
        return id;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        systemMessages.add(message);
        System.out.println("[" + (actionBar ? "action bar" : "to") + " " + getGameProfile().getName() + "] " + message.getString());
    }
}
