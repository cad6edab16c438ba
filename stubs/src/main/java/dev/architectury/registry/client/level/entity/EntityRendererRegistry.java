// Stand-in for Architectury (entity renderer registration): written from the mod's calls.
package dev.architectury.registry.client.level.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    public static final Map<Supplier<? extends EntityType<?>>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(Supplier<EntityType<T>> type, EntityRendererProvider<T> provider) {
        // The provider is only stored here; Architectury hands it to the loader's renderer
        // registration.
        RENDERERS.put(type, provider);
    }
}
