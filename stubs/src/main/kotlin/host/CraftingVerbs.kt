// Stand-in host (console verbs for recipes and the crafting grid (issue: crafting)).
package host

fun Host.installCraftingVerbs() {
}
