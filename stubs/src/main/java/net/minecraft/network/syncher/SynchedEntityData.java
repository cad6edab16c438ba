// Stand-in for Minecraft (an entity's synced data; only its Builder type is used): written from the mod's calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {}
}
