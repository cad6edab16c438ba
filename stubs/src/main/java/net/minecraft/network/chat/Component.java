// Stand-in for Minecraft (chat text: literal or translated, with styles and appended parts): written from the mod's calls.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public interface Component {
    /**
     * Minecraft resolves keys through its Language instance, not a map.
     */
    Map<String, String> LANGUAGE = new HashMap<>();

    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
