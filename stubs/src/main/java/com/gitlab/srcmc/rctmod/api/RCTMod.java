// Stand-in for the optional trainer mod (its entry point and trainer manager over trainer-data/trainers.json): written from the mod's reflective calls.
package com.gitlab.srcmc.rctmod.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class RCTMod {
    private static final RCTMod INSTANCE = new RCTMod();
    private final TrainerManager trainerManager = new TrainerManager();

    public static RCTMod getInstance() { return INSTANCE; }
    public TrainerManager getTrainerManager() { return trainerManager; }

    public static final class TrainerManager {
        private final Map<String, TrainerData> data = new LinkedHashMap<>();

        TrainerManager() {
            try (var in = new InputStreamReader(RCTMod.class.getClassLoader().getResourceAsStream("trainer-data/trainers.json"), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
                root.entrySet().forEach(e -> data.put(e.getKey(), new TrainerData(new TrainerTeam(e.getValue().getAsJsonArray().asList().stream()
                    .map(m -> new TrainerPokemon(m.getAsJsonObject().get("level").getAsInt())).toList()))));
            } catch (Exception e) {
                throw new IllegalStateException("trainer data unreadable", e);
            }
        }

        /** Every trainer as (id, data); the mod passes no ids. */
        public Stream<Map.Entry<String, TrainerData>> getAllData(String... ids) { return data.entrySet().stream(); }

        public TrainerData getData(String id) { return data.get(id); }
    }

    public static final class TrainerData {
        private final TrainerTeam team;
        TrainerData(TrainerTeam team) { this.team = team; }
        public TrainerTeam getTrainerTeam() { return team; }
    }

    public static final class TrainerTeam {
        private final List<TrainerPokemon> team;
        TrainerTeam(List<TrainerPokemon> team) { this.team = team; }
        public List<TrainerPokemon> getTeam() { return team; }
    }

    public static final class TrainerPokemon {
        private final int level;
        TrainerPokemon(int level) { this.level = level; }
        public Integer getLevel() { return level; }
    }
}
