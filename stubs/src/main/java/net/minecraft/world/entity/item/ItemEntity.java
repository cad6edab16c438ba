// Stand-in for Minecraft (ItemEntity, an item stack lying or flying in the world): written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int UNLIMITED = -32768, LIFETIME = 6000;
    private final ItemStack item;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    /** The stand-in world has no item pickup, so pickup delays are not kept. */
    public void setNeverPickUp() {}
    public void setUnlimitedLifetime() { age = UNLIMITED; }
    public void setPickUpDelay(int ticks) {}

    @Override
    public void tick() {
        super.tick();
        if (age != UNLIMITED && ++age >= LIFETIME) { discard(); return; }
        // In fluid the item simply stops, where Minecraft makes it float.
        if (!level().getFluidState(blockPosition()).isEmpty()) { setDeltaMovement(0, 0, 0); return; }
        Vec3 v = getDeltaMovement();
        if (!isNoGravity()) v = new Vec3(v.x, v.y - 0.04, v.z);
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        if (!level().getBlockState(blockPosition()).isAir() && level().getFluidState(blockPosition()).isEmpty()) {
            setPos(getX(), getBlockY() + 1, getZ());
            setDeltaMovement(0, 0, 0);
        } else {
            setDeltaMovement(v.x * 0.98, v.y * 0.98, v.z * 0.98);
        }
    }
}
