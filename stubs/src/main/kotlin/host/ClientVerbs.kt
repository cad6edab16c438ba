// Stand-in host (console verbs for the config screen, tooltips and render passes (issue: client)).
package host

fun Host.installClientVerbs() {
}
