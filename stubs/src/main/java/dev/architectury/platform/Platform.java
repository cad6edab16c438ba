// Stand-in for Architectury (platform queries; the host sets the answers): written from the mod's calls.
package dev.architectury.platform;

import dev.architectury.utils.Env;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Platform {
    public static final Set<String> LOADED_MODS = ConcurrentHashMap.newKeySet();
    private static Env environment = Env.CLIENT;
    /**
     * By default this is relative to the working directory, while Architectury gives the loader's
     * config folder.
     */
    private static Path configFolder = Path.of("config");

    public static boolean isModLoaded(String id) { return LOADED_MODS.contains(id); }
    public static Env getEnvironment() { return environment; }
    public static void setEnvironment(Env env) { environment = env; }
    public static Path getConfigFolder() { return configFolder; }
    public static void setConfigFolder(Path folder) { configFolder = folder; }
}
