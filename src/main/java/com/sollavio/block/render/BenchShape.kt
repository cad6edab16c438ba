package com.sollavio.block.render

import net.minecraft.util.StringRepresentable

/** Slot of a bench in a run of adjacent same-facing benches — drives which piece of the bench row
 *  is drawn so a run renders as one continuous piece. */
enum class BenchShape(private val serialized: String) : StringRepresentable {
    /** Standalone bench (no same-facing bench to the left or right). */
    SINGLE("single"),

    /** Joined only by a same-facing bench on the counter-clockwise side. */
    LEFT("left"),

    /** Interior segment of a run (same-facing bench on both sides). */
    MIDDLE("middle"),

    /** Joined only by a same-facing bench on the clockwise side. */
    RIGHT("right");

    /**
     * The serialized name is the value of the "shape" block-state property, so renaming it would
     * break the blockstate model lookups.
     */
    override fun getSerializedName(): String = serialized
}
