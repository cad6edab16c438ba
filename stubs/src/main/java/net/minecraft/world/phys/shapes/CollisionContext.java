// Stand-in for Minecraft (CollisionContext, who asks for a shape): written from the mod's calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }
}
