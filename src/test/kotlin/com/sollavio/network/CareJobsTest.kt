/*
 * Tests washing, fetch-play and the party recall key against one Fabric host shared by every test
 * in the class. The companion object places an advanced picnic table and adds two party members
 * only once. Before each test, reset() runs /picnic reset, empties the inventory, recalls the
 * party with friendship set to 0, and sends out party slot 0 as eevee. Each test drives actions
 * through commands, client packets and simulated clicks. It reads results from the chat lines that
 * said captures, from inventory counts and friendship, and from the level's particles, sounds and
 * entities. Because the host outlives each test, the tests rely on reset() to undo what the
 * previous test changed.
 */
package com.sollavio.network

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.sollavio.SollaVio
import com.sollavio.bootHost
import com.sollavio.said
import dev.architectury.networking.NetworkManager
import host.*
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class CareJobsTest {
    companion object {
        /**
         * Runs once for the whole class: it right-clicks (0, 63, -4) at yaw 180 with the table
         * item, then adds Eevee and Pikachu, which reset() and the recall test reach by party
         * index 0 and 1.
         */
        private val host = bootHost("fabric").apply {
            give("cobblemon_picnic:advanced_picnic_table"); look(180f, 0f); rightClick(BlockPos(0, 63, -4))
            addToParty("Eevee"); addToParty("Pikachu")
        }
        /**
         * These chat lines are compared verbatim, so any change to the mod's wording must be
         * mirrored here.
         */
        private const val WASHED = "Your Pokémon is squeaky clean!"
        private const val CAUGHT = "Your Pokémon caught the ball and brought it back!"
        private const val RETURNED = "Your Pokémon brought the Fetch Ball back!"
    }

    /**
     * Reassigned in every reset(), because the recall in reset() leaves the previous entity behind
     * and tests must work on the freshly sent-out one.
     */
    private lateinit var eevee: PokemonEntity

    @BeforeEach
    fun reset() {
        host.run("/picnic reset")
        // Clears slots 0 through 36, the same range count() sums over, so items left by an earlier
        // test cannot inflate the counts.
        for (i in 0..36) host.player.inventory.setItem(i, ItemStack.EMPTY)
        // Clears isBattling before recalling, which undoes the flag the recall test sets on
        // Pikachu. Friendship 0 gives the +50 and +5 steps asserted later a known base.
        Cobblemon.storage.getParty(host.player).forEach { it.entity?.isBattling = false; it.tryRecallWithAnimation(); it.friendship = 0 }
        // Faces yaw 90 and selects hotbar slot 0, which is what held() and useItem() act on after
        // give().
        host.look(90f, 0f); host.select(0)
        eevee = host.sendOut(0)
        host.tick()
        // Clears the chat log only after the send-out tick, so said blocks see nothing but the
        // lines the test itself causes.
        host.player.systemMessages.clear()
    }

    /**
     * Ticks once after sending so the server has handled the payload before anything is asserted.
     */
    private fun send(payload: CustomPacketPayload) { NetworkManager.sendToServer(payload); host.tick() }
    private fun held() = host.player.getItemInHand(InteractionHand.MAIN_HAND)
    /**
     * Sums the item over every matching stack in slots 0 to 36. For example, one slime ball in
     * slot 0 and one in slot 3 give 2.
     */
    private fun count(item: Item) = (0..36).sumOf { host.player.inventory.getItem(it).takeIf { s -> s.`is`(item) }?.count ?: 0 }
    /**
     * Returns the labels of the action wheel opened on the current eevee. The list is empty when
     * no action is offered.
     */
    private fun wheel() = host.openWheel(eevee).labels()

    @Test
    fun washingWithAPokeSpongeKeepsItAndTheWheelsWetSpongeIsUsedUp() {
        host.give("cobblemon_picnic:poke_sponge")
        // A Poké Sponge wash takes friendship from 0 to 50 and leaves the sponge in hand (count
        // 1), with splash particles and a splash sound.
        assertEquals(listOf(WASHED), host.said { host.run("interact Eevee") })
        assertEquals(50, eevee.pokemon.friendship)
        assertEquals(1, held().count)
        assertTrue(host.level.sentParticles.any { it.type() == ParticleTypes.SPLASH })
        assertTrue(host.level.playedSounds.any { it.startsWith("minecraft:entity.generic.splash") })
        // Swaps a wet sponge into slot 0 and waits 60 ticks so the wash cooldown lapses. The
        // wheel's Wash then lifts friendship to 100 and uses the wet sponge up.
        host.player.inventory.setItem(0, ItemStack(Items.WET_SPONGE))
        host.tick(60)
        assertEquals(listOf(WASHED), host.said { host.run("wheel Eevee Wash"); host.tick() })
        assertEquals(100, eevee.pokemon.friendship)
        assertTrue(held().isEmpty)
    }

    @Test
    fun theWheelListsWashAndPlayOnlyWhileCarriedAndAllowed() {
        // With neither a sponge nor a ball carried, the wheel offers nothing.
        assertEquals(emptyList<String>(), wheel())
        host.give("minecraft:wet_sponge"); host.give("cobblemon_picnic:fetchball")
        assertEquals(listOf("Wash", "Play"), wheel())
        // Each step adds to the ones before it, and the wheel is read after each. Distance 1 puts
        // the table out of reach (nothing listed). Dropping the table requirement for wash, then
        // play, restores Wash, then both. Disabling wash, then play, removes them again, ending
        // empty.
        val steps = listOf("table actiondistance 1", "wash requirestable false", "play requirestable false", "wash enabled false", "play enabled false")
        val none = emptyList<String>()
        assertEquals(listOf(none, listOf("Wash"), listOf("Wash", "Play"), listOf("Play"), none),
            steps.map { host.run("/picnic config $it"); host.tick(); wheel() })
    }

    @Test
    fun washAndPlayRefusals() {
        // A wild Pidgey serves as a Pokémon the player does not own.
        val wild = host.summonWild("Pidgey", -1.5, 64.0, 2.5)
        val wash = host.said {
            // The order is: packet with no sponge held, right-click on the wild Pidgey, wash with
            // the table out of reach, a successful wash followed at once by a cooldown refusal,
            // then wash disabled. Lines starting with "table" or "wash" are filtered out before
            // comparing.
            send(WashPokemonPayload(eevee.uuid))
            host.give("cobblemon_picnic:poke_sponge")
            host.rightClickEntity(wild)
            host.run("/picnic config table actiondistance 1"); host.rightClickEntity(eevee)
            host.run("/picnic config table actiondistance default"); host.rightClickEntity(eevee); host.rightClickEntity(eevee)
            host.run("/picnic config wash enabled false"); host.rightClickEntity(eevee)
        }.filter { !it.startsWith("table") && !it.startsWith("wash") }
        assertEquals(listOf("You need a Poké Sponge or a Wet Sponge to wash a Pokémon.", "You can only wash your own Pokémon.",
            "Washing needs an Advanced or better picnic table nearby.", WASHED, "This Pokémon can be washed again in 3 seconds.",
            "Washing Pokémon is turned off."), wash)
        val play = host.said {
            // Same sequence for play over SlimeballPlayPayload. The accepted throw brings no line
            // within send()'s single tick, so the expected list goes straight from the table
            // refusal to the cooldown.
            send(SlimeballPlayPayload(eevee.uuid))
            host.give("minecraft:slime_ball", 2)
            send(SlimeballPlayPayload(wild.uuid))
            host.run("/picnic config table actiondistance 1"); send(SlimeballPlayPayload(eevee.uuid))
            host.run("/picnic config table actiondistance default"); send(SlimeballPlayPayload(eevee.uuid)); send(SlimeballPlayPayload(eevee.uuid))
            host.run("/picnic config play enabled false"); send(SlimeballPlayPayload(eevee.uuid))
        }.filter { !it.startsWith("table") && !it.startsWith("play") }
        assertEquals(listOf("You need a Fetch Ball or a Slime Ball to play.", "You can only play with your own Pokémon.",
            "Playing needs an Advanced or better picnic table nearby.", "This Pokémon can play again in 3 seconds.",
            "Playing fetch is turned off."), play)
    }

    @Test
    fun playThrowsTheBallThePokemonFetchesItAndASlimeBallMayBurst() {
        host.give("minecraft:slime_ball", 2)
        // Break chance 0 keeps this slime ball from bursting, so it must come back.
        host.run("/picnic config play breakchance 0")
        // The wheel throw takes one of the two balls (count 1) and leaves a live slime ball item
        // entity in the level.
        host.run("wheel Eevee Play"); host.tick()
        assertEquals(1, count(Items.SLIME_BALL))
        assertTrue(host.level.entities.any { it is ItemEntity && !it.isRemoved && it.item.`is`(Items.SLIME_BALL) })
        // Within 120 ticks the Pokémon catches the ball: the count is back to 2 and friendship
        // rises by 5.
        assertEquals(listOf(CAUGHT), host.said { host.tick(120) })
        assertEquals(2, count(Items.SLIME_BALL))
        assertEquals(5, eevee.pokemon.friendship)
        // Break chance 1 makes the throw always burst, so the thrown ball is lost and the count
        // stays at 1.
        host.run("/picnic config play breakchance 1")
        assertEquals(listOf("The Slime Ball burst!"), host.said { host.run("wheel Eevee Play"); host.tick(120) })
        assertEquals(1, count(Items.SLIME_BALL))
        host.give("cobblemon_picnic:fetchball")
        assertEquals(listOf(CAUGHT), host.said { host.run("wheel Eevee Play"); host.tick(120) })
        assertEquals(1, count(SollaVio.FETCHBALL_ITEM))
        // Friendship goes 5 to 10 across the burst throw and the Fetch Ball throw, so the burst
        // added nothing and only the caught throw gave 5.
        assertEquals(10, eevee.pokemon.friendship)
    }

    @Test
    fun aThrownFetchBallIsBroughtBackOrDroppedBesideThePokemonWhenTheInventoryIsFull() {
        host.give("cobblemon_picnic:fetchball", 2)
        // The first use throws one of two Fetch Balls (CONSUME, one left in hand). A second use
        // while that ball is out returns PASS and throws nothing.
        assertEquals(InteractionResult.CONSUME, host.useItem())
        assertEquals(1, held().count)
        assertEquals(InteractionResult.PASS, host.useItem())
        // The ball comes back within 100 ticks and the stack returns to 2.
        assertEquals(listOf(RETURNED), host.said { host.tick(100) })
        assertEquals(2, held().count)
        held().count = 1
        host.useItem()
        host.player.systemMessages.clear()
        // Fills slots 0 to 35 with full bread stacks so the returned ball has nowhere to go. The
        // loop ticks only until the return message appears.
        for (i in 0..35) host.player.inventory.setItem(i, ItemStack(Items.BREAD, 64))
        assertEquals(listOf(RETURNED), host.said { repeat(100) { if (host.player.systemMessages.isEmpty()) host.tick() } })
        // With no room, the ball ends up as an item entity within 1 block of eevee (squared
        // distance under 1.0).
        assertTrue(host.level.entities.any { it is ItemEntity && it.item.`is`(SollaVio.FETCHBALL_ITEM) && it.distanceToSqr(eevee) < 1.0 })
        // Recalled on the way back, the Pokémon still hands the ball back.
        for (i in 0..35) host.player.inventory.setItem(i, ItemStack.EMPTY)
        // Empties the inventory and discards every item entity, including the dropped ball, then
        // waits out any cooldown before the next throw.
        host.level.entities.forEach { if (it is ItemEntity) it.discard() }
        host.tick(100)
        host.give("cobblemon_picnic:fetchball"); host.useItem()
        // Ticks while any live item entity remains, that is, until the thrown ball has been picked
        // up. The recall then happens while the Pokémon is carrying it back.
        repeat(100) { if (host.level.entities.any { it is ItemEntity && !it.isRemoved }) host.tick() }
        eevee.pokemon.tryRecallWithAnimation()
        host.tick(100)
        assertEquals(1, count(SollaVio.FETCHBALL_ITEM))
    }

    @Test
    fun aFetchBallInLavaIsAbandonedAndDisabledPlayRefusesTheThrow() {
        // Lays a lava strip along z 12 to 18 at ground level. Yaw 0 faces +z, so the throw lands
        // in it.
        for (z in 12..18) host.setblock(BlockPos(0, 63, z), "minecraft:lava")
        host.look(0f, 0f)
        host.give("cobblemon_picnic:fetchball")
        assertEquals(listOf("The Fetch Ball fell into lava, so your Pokémon gave up on it."), host.said { host.useItem(); host.tick(60) })
        // A ball lost in lava is not returned, so none remains.
        assertEquals(0, count(SollaVio.FETCHBALL_ITEM))
        host.run("/picnic config play enabled false")
        host.give("cobblemon_picnic:fetchball")
        // With play disabled, using the Fetch Ball returns FAIL, prints the refusal and keeps the
        // ball in hand (count 1).
        assertEquals(listOf("Playing fetch is turned off."), host.said { assertEquals(InteractionResult.FAIL, host.useItem()) })
        assertEquals(1, held().count)
    }

    @Test
    fun theRecallKeyRecallsEverySentOutPokemonThatIsNotInABattle() {
        // Pikachu is sent out and marked as battling, so the recall key must skip it while
        // recalling eevee.
        val pikachu = host.sendOut(1).also { it.isBattling = true }
        // Two ticks let the key press reach the server and the recall finish before the entity
        // checks.
        host.run("key recall_party"); host.tick(2)
        assertTrue(eevee.isRemoved)
        assertNull(eevee.pokemon.entity)
        assertSame(pikachu, pikachu.pokemon.entity)
        assertFalse(pikachu.isRemoved)
    }
}
