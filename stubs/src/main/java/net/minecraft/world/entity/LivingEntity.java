// Stand-in for Minecraft (LivingEntity, an entity with health and effects, keyed by holder): written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0f;
    private int remainingFireTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    /**
     * Only subtracts health, floored at zero; Minecraft also applies armour, invulnerability, hurt
     * cooldown and death.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || amount <= 0) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces an existing effect of the same kind outright, where Minecraft merges the two.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    @Override
    public void tick() {
        super.tick();
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
