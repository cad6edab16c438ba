// Stand-in for Minecraft (the client's set of entity models; only passed around): written from the mod's calls.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
