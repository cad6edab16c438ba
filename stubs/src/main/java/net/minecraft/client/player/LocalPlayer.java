// Stand-in for Minecraft (the client's own player): written from the mod's calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, GameProfile gameProfile) { super(level, gameProfile); }

    /** The client's level after a dimension change. */
    public void setLevel(Level level) { this.level = level; }
}
