package com.sollavio

/** Tier group of a Picnic Table; each holds a number of bread stacks. */
enum class PicnicTierGroup(val breadStacks: Int) {
    BASIC(1),
    ADVANCED(3),
    EXPERT(5),
    ;

    /**
     * For example, ADVANCED holds 3 * 64 = 192 bread.
     */
    val breadCapacity: Int get() = breadStacks * STACK

    /**
     * Relies on declaration order BASIC, ADVANCED, EXPERT; reordering entries changes unlocks.
     */
    fun atLeast(other: PicnicTierGroup) = ordinal >= other.ordinal

    private companion object {
        const val STACK = 64
    }
}
