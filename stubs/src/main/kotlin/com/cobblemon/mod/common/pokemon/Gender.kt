// Stand-in for Cobblemon (genders): written from the mod's calls.
package com.cobblemon.mod.common.pokemon

enum class Gender { MALE, FEMALE, GENDERLESS }
