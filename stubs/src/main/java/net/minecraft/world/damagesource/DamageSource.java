// Stand-in for Minecraft (DamageSource, the cause of a hurt): written from the mod's calls.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }

    public String getMsgId() { return msgId; }
}
