// Stand-in for Cobblemon (event priorities): written from the mod's calls.
package com.cobblemon.mod.common.api

// Declared in the order subscribers run.
enum class Priority { NORMAL, LOWEST }
