// Stand-in for the optional trainer mod (a trainer in the world, known by its trainer id): written from the mod's reflective calls.
package com.gitlab.srcmc.rctmod.world.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class TrainerMob extends Mob {
    private static final EntityType<TrainerMob> TYPE = new EntityType<>(TrainerMob::new, 0.6f, 1.8f, false);
    private String trainerId;

    public TrainerMob(EntityType<TrainerMob> type, Level level) { super(type, level); }

    public static EntityType<TrainerMob> getEntityType() { return TYPE; }
    public String getTrainerId() { return trainerId; }
    public void setTrainerId(String id) { trainerId = id; }
    public void setPersistent(boolean persistent) {} // nothing in the stand-in despawns
}
