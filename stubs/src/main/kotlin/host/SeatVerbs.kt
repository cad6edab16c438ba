// Stand-in host (console verbs for riding, dimensions, hostile mobs, the HUD, shiny odds, particles and sounds).
package host

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.pokemon.Pokemon
import dev.architectury.event.events.client.ClientGuiEvent
import dev.architectury.event.events.common.TickEvent
import dev.architectury.registry.registries.DeferredRegister
import host.Host.Verb
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.monster.Monster
import net.minecraft.world.level.Level
import java.io.File

/** A hostile mob: walks toward its target while it has one, else where its navigation leads. */
class Zombie(type: EntityType<Zombie>, level: Level) : Monster(type, level) {
    override fun tick() {
        // It chases by steering its navigation every tick; the game's zombie uses AI goals for
        // this.
        target?.takeIf { !it.isRemoved }?.let { navigation.moveTo(it.x, y, it.z, 1.0) }
        super.tick()
    }

    companion object {
        /**
         * This type is built straight from a factory and a size; the game makes entity types with
         * EntityType.Builder and registers them.
         */
        val TYPE = EntityType<Zombie>({ t, l -> Zombie(t, l) }, 0.6f, 1.95f, false)
    }
}

fun Host.dimension(name: String): ServerLevel = server.allLevels.firstOrNull {
    it.dimension().location().path.removePrefix("the_") == name.removePrefix("minecraft:").removePrefix("the_")
} ?: error("no dimension $name (overworld, nether, end)")

/** Moves the player to ([x], [y], [z]) in dimension [dim] (default: its own); the client follows. */
fun Host.teleport(x: Double, y: Double, z: Double, dim: String? = null) {
    val to = dim?.let(::dimension) ?: level
    player.teleportTo(to, x, y, z)
    minecraft?.let { mc ->
        if (mc.level != null && mc.level.dimension() != to.dimension()) mc.level = ClientLevel(to)
        mc.player?.let { it.setLevel(mc.level ?: to); it.moveTo(x, y, z, it.yRot, 0f) }
    }
}

/** A hostile mob at ([x], [y], [z]) in the player's level that targets the player. */
fun Host.summonHostile(x: Double, y: Double, z: Double): Zombie =
    Zombie(Zombie.TYPE, level).also { it.setPos(x, y, z); it.target = player; level.addFreshEntity(it) }

fun Host.hostiles(): List<Zombie> = liveEntities()

/** The shiny chance (one in N) the Cobblemon stand-in's spawner computes for the player. */
fun Host.shinyChance(): Float = ShinyChanceCalculationEvent.shinyChance(Pokemon(PokemonSpecies.species.first()), player)

/** Draws the client's HUD (the RENDER_HUD listeners) into a PNG at [file]; returns the strings drawn. */
fun Host.saveHud(file: File): List<String> = savePng(file) { ClientGuiEvent.RENDER_HUD.invoker().renderHud(it, 0f) }.drawnText

/**
 * What the game does for players each tick: a sneaking rider dismounts; effects reach the client's player
 * by the registry's own holder, as the game's packet sends them (a holder the registry does not hold can't be sent).
 */
private fun Host.playerTick() {
    if (player.isShiftKeyDown && player.vehicle != null) { player.stopRiding(); sneaking = false }
    val local = minecraft?.player ?: return
    val registry = DeferredRegister.getRegistry(Registries.MOB_EFFECT)
    val sent = player.activeEffects.map { e ->
        val holder = registry.wrapAsHolder(e.effect.value())
        check(e.effect == holder) { "can't send ${registry.getKey(e.effect.value())}: not the registry's holder" }
        MobEffectInstance(holder, e.duration, e.amplifier, false, true, true)
    }
    local.activeEffects.filter { mine -> sent.none { it.effect == mine.effect } }.forEach { local.removeEffect(it.effect) }
    sent.forEach { local.addEffect(it) }
}

fun Host.installSeatVerbs() {
    TickEvent.SERVER_POST.register { playerTick() }
    verbs["tp"] = Verb("tp <x y z> [overworld|nether|end]  teleport the player (to another dimension)") { a ->
        teleport(a[0].toDouble(), a[1].toDouble(), a[2].toDouble(), a.getOrNull(3))
        out.println("player at ${xyz(player)} in ${level.dimension().location()}")
    }
    verbs["mob"] = Verb("mob [x y z]  summon a hostile mob that targets the player; alone lists hostile mobs") { a ->
        if (a.size >= 3) summonHostile(a[0].toDouble(), a[1].toDouble(), a[2].toDouble())
        hostiles().map { "Zombie at ${xyz(it)} target ${it.target?.let { "player" } ?: "none"} health ${it.health} fire ${it.remainingFireTicks}" }
            .ifEmpty { listOf("no hostile mobs") }.forEach(out::println)
    }
    verbs["seat"] = Verb("seat  what the player rides and the seats in its level") {
        out.println("riding: " + (player.vehicle?.let { "${it.javaClass.simpleName} at ${xyz(it)}" } ?: "nothing"))
        liveEntities<Entity>().filter { it.javaClass.simpleName == "SeatEntity" }
            .forEach { out.println("  seat at ${xyz(it)}, ${it.passengers.size} rider(s)") }
    }
    verbs["find"] = Verb("find <block id> [radius]  blocks of that kind near the player") { a ->
        val r = a.getOrNull(1)?.toInt() ?: 24
        val block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[0]))
        val p = player.blockPosition()
        val found = (-r..r).flatMap { x -> (-4..4).flatMap { y -> (-r..r).map { z -> p.offset(x, y, z) } } }.filter { level.getBlockState(it).block === block }
        out.println("${found.size} ${a[0]}: " + found.joinToString(", ") { "${it.x} ${it.y} ${it.z}" })
    }
    verbs["hud"] = Verb("hud <file.png>  save the client's HUD as a PNG; prints the text drawn") { a ->
        val text = saveHud(File(a[0]))
        out.println("saved ${a[0]}: " + text.joinToString("; ").ifEmpty { "nothing drawn" })
    }
    verbs["shinychance"] = Verb("shinychance  the player's shiny chance as the spawner computes it") {
        out.println("shiny chance 1 in ${shinyChance()} (base 1 in ${Cobblemon.config.shinyRate})")
    }
    verbs["fx"] = Verb("fx  particles and sounds in the player's level since the last fx") {
        val particles = level.sentParticles.groupBy { it.type.toString() }.map { (k, v) -> "$k ×${v.sumOf { it.count }}" }
        out.println("particles: " + particles.joinToString(", ").ifEmpty { "none" })
        out.println("sounds: " + level.playedSounds.groupingBy { it }.eachCount().map { (k, n) -> if (n > 1) "$k ×$n" else k }.joinToString(", ").ifEmpty { "none" })
        level.sentParticles.clear(); level.playedSounds.clear()
    }
}
