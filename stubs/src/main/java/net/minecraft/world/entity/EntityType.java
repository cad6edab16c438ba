// Stand-in for Minecraft (EntityType, a kind of entity and its factory): written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * ITEM has no factory in this stub, so ITEM.create returns null, whereas Minecraft builds a
     * new item entity.
     */
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, 0.25f, 0.25f, false);
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6f, 1.8f, false);

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;

    public EntityType(EntityFactory<T> factory, float width, float height, boolean fireImmune) {
        this.factory = factory;
        this.dimensions = new EntityDimensions(width, height);
        this.fireImmune = fireImmune;
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The id is ignored here, and fireImmune is always false.
         */
        public EntityType<T> build(String id) { return new EntityType<>(factory, width, height, false); }
    }
}
