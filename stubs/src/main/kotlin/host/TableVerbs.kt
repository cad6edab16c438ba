// Stand-in host (console verbs for player actions on blocks, menus and screens, saving the world (issue: tables)).
package host

fun Host.installTableVerbs() {
}
