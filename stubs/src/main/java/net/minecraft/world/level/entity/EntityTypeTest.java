// Stand-in for Minecraft (EntityTypeTest, a typed entity filter): written from the mod's calls.
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityTypeTest<B, T> {
    /** The entity as a T, or null when it is not one. */
    T tryCast(B entity);

    static <T extends Entity> EntityTypeTest<Entity, T> forClass(Class<T> clazz) {
        return e -> clazz.isInstance(e) ? clazz.cast(e) : null;
    }
}
