// Stand-in host (console verbs for sent-out Pokémon, the interaction wheel, items and keys (issue: care)).
package host

fun Host.installCareVerbs() {
}
