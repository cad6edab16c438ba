// Stand-in for Architectury (key mapping registration): written from the mod's calls.
package dev.architectury.registry.client.keymappings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.KeyMapping;

public final class KeyMappingRegistry {
    public static final List<KeyMapping> MAPPINGS = new CopyOnWriteArrayList<>();

    public static void register(KeyMapping mapping) { MAPPINGS.add(mapping); }
}
