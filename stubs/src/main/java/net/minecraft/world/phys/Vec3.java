// Stand-in for Minecraft (Vec3, an immutable 3D vector): written from the mod's calls.
package net.minecraft.world.phys;

public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double lengthSqr() { return x * x + y * y + z * z; }

    public Vec3 normalize() {
        double len = Math.sqrt(lengthSqr());
        return len < 1.0E-4 ? new Vec3(0, 0, 0) : new Vec3(x / len, y / len, z / len);
    }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
