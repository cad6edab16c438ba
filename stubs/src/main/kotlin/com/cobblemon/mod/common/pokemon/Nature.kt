// Stand-in for Cobblemon (a nature): written from the mod's calls.
package com.cobblemon.mod.common.pokemon

import net.minecraft.resources.ResourceLocation

class Nature(val name: ResourceLocation)
