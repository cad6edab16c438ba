// Stand-in host (console verbs for sent-out Pokémon, the interaction wheel, items and keys).
package host

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheel
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import host.Host.Verb
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.Vec3

private val HAND = InteractionHand.MAIN_HAND

/** Mirrors the server player's inventory, selected slot and position to the client's player, as the game keeps them in step. */
fun Host.syncClientPlayer() {
    // Copied in one step here; the game sends these to the client as packets.
    val local = minecraft?.player ?: return
    for (i in 0 until player.inventory.containerSize) local.inventory.setItem(i, player.inventory.getItem(i).copy())
    local.inventory.selected = player.inventory.selected
    local.setPos(player.x, player.y, player.z)
}

/** Sends out party slot [index] (0-based) two blocks ahead of the player; an already sent-out one stays where it is. */
fun Host.sendOut(index: Int): PokemonEntity {
    val p = Cobblemon.storage.getParty(player).elementAtOrNull(index) ?: error("no Pokémon in party slot ${index + 1}")
    p.entity?.takeIf { !it.isRemoved }?.let { return it }
    val look = player.lookAngle
    return p.sendOutWithAnimation(player, level, Vec3(player.x + look.x * 2, player.y, player.z + look.z * 2), null, true, null) {}
}

/** The nearest Pokémon in the player's level with entity id or species [key]. */
fun Host.pokemonEntity(key: String): PokemonEntity = liveEntities<PokemonEntity>()
    .filter { it.id.toString() == key || it.pokemon.species.name.equals(key, true) }
    .minByOrNull { it.distanceToSqr(player) } ?: error("no Pokémon $key")

/** Opens the interaction wheel on [target] on the client. */
fun Host.openWheel(target: PokemonEntity): InteractWheel {
    minecraft ?: error("no client (dedicated server)")
    syncClientPlayer()
    return InteractWheel(target.uuid)
}

fun InteractWheel.labels() = options.map { Component.translatable(it.tooltipText).string }

/** Right-click on [target] with the main hand: the held item's interactLivingEntity on the client, then on the server. */
fun Host.rightClickEntity(target: LivingEntity): InteractionResult {
    syncClientPlayer()
    minecraft?.player?.let { local -> local.getItemInHand(HAND).takeIf { !it.isEmpty }?.let { it.item.interactLivingEntity(it, local, target, HAND) } }
    // The client-side result is discarded; the returned value comes from the server side.
    val stack = player.getItemInHand(HAND)
    return if (stack.isEmpty) InteractionResult.PASS else stack.item.interactLivingEntity(stack, player, target, HAND)
}

/** Right-click in the air: the held item's use on the client, then on the server (unless the item is on cooldown). */
fun Host.useItem(): InteractionResult {
    val stack = player.getItemInHand(HAND)
    if (stack.isEmpty || player.cooldowns.isOnCooldown(stack.item)) return InteractionResult.PASS
    syncClientPlayer()
    minecraft?.player?.let { local -> local.getItemInHand(HAND).takeIf { !it.isEmpty }?.let { it.item.use(local.level(), local, HAND) } }
    val r = stack.item.use(level, player, HAND)
    player.inventory.setItem(player.inventory.selected, r.`object`)
    return r.result
}

/** Presses the key mapping named [name] (or ending in `.name`); the mod sees it on the next client tick. */
fun Host.pressKey(name: String): String {
    val keys = keyMappings()
    val key = keys.firstOrNull { it.name == name || it.name.endsWith(".$name") } ?: error("no key $name (${keys.joinToString { it.name }})")
    key.click()
    return key.name
}

fun Host.careLines(): List<String> = Cobblemon.storage.getParty(player).mapIndexed { i, p ->
    "${i + 1}. ${p.species.name} friendship ${p.friendship}" + (p.entity?.takeIf { !it.isRemoved }
        ?.let { " out #${it.id} at ${xyz(it)}" + if (it.isBattling) " battling" else "" } ?: "")
}

fun Host.installCareVerbs() {
    verbs["sendout"] = Verb("sendout [n]  send out party Pokémon n (from 1); alone lists the party's friendship and who is out") { a ->
        a.firstOrNull()?.let { sendOut(it.toInt() - 1) }
        careLines().ifEmpty { listOf("party empty") }.forEach(out::println)
    }
    verbs["battling"] = Verb("battling <pokemon> [off]  mark a Pokémon (species or entity id) as in a battle, or not") { a ->
        pokemonEntity(a[0]).isBattling = a.getOrNull(1) != "off"; careLines().forEach(out::println)
    }
    verbs["wheel"] = Verb("wheel <pokemon> [option n|name]  open the interaction wheel on a Pokémon (species or entity id), press an option") { a ->
        val wheel = openWheel(pokemonEntity(a[0]))
        val labels = wheel.labels()
        out.println("wheel: " + labels.withIndex().joinToString { "${it.index + 1}. ${it.value}" }.ifEmpty { "no options" })
        val pick = a.getOrNull(1) ?: return@Verb
        val i = pick.toIntOrNull()?.minus(1) ?: labels.indexOfFirst { it.equals(pick, true) }
        require(i in labels.indices) { "no option $pick" }
        wheel.press(i)
        out.println("pressed ${labels[i]}")
    }
    verbs["interact"] = Verb("interact <pokemon>  right-click a Pokémon (species or entity id) with the held item") { a ->
        out.println("interact: ${rightClickEntity(pokemonEntity(a[0]))}"); careLines().forEach(out::println)
    }
    verbs["useitem"] = Verb("useitem  use the held item (right-click in the air)") {
        out.println("use: ${useItem()}; holding ${player.getItemInHand(HAND)}")
    }
    verbs["key"] = Verb("key <name>  press a key mapping (e.g. recall_party); the mod reads it on the next tick") { a -> out.println("pressed ${pressKey(a[0])}") }
}
