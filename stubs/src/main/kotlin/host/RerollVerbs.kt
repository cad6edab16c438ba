// Stand-in host (console verbs for wild Pokémon, the party and entities (issue: re-roll)).
package host

fun Host.installRerollVerbs() {
}
