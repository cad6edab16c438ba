/*
 * A beneficial status effect defined only by its category and colour.
 */
package com.sollavio.effect

import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffectCategory

class ShinyAuraEffect : MobEffect(MobEffectCategory.BENEFICIAL, 0xFFE066)
