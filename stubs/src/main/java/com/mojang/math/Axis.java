// Stand-in for Mojang math (rotation axes giving JOML quaternions): written from the mod's calls.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    Quaternionf rotationDegrees(float degrees);
}
