// Stand-in for Architectury (custom payload networking between the client and the integrated server): written from the mod's calls.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    public enum Side { S2C, C2S }

    public interface PacketContext {
        Player getPlayer();
        void queue(Runnable task);
    }

    public interface NetworkReceiver<T> { void receive(T value, PacketContext context); }

    private record Channel(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, NetworkReceiver<?> receiver) {}

    private static final Map<Side, Map<ResourceLocation, Channel>> CHANNELS = new EnumMap<>(Side.class);
    static {
        for (Side s : Side.values()) CHANNELS.put(s, new ConcurrentHashMap<>());
    }

    // Set by the host: the server-side context C2S payloads arrive in; null without a server.
    public static PacketContext serverContext;
    // Set by the host: the client-side context of a player S2C payloads arrive in; null when no client is attached.
    public static Function<ServerPlayer, PacketContext> clientContext = p -> null;

    // Set by the host's console: told of each payload delivered, after decoding.
    public static BiConsumer<Side, Object> trace = (side, payload) -> {};

    public static PacketContext context(Supplier<? extends Player> player, Consumer<Runnable> queue) {
        return new PacketContext() {
            public Player getPlayer() { return player.get(); }
            public void queue(Runnable task) { queue.accept(task); }
        };
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        CHANNELS.get(side).put(type.id(), new Channel(codec, receiver));
    }

    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        CHANNELS.get(Side.S2C).putIfAbsent(type.id(), new Channel(codec, null));
    }

    public static Set<String> registered() {
        Set<String> ids = new TreeSet<>();
        CHANNELS.forEach((side, channels) -> channels.keySet().forEach(id -> ids.add(side + " " + id)));
        return ids;
    }

    public static void sendToServer(CustomPacketPayload payload) { transfer(Side.C2S, payload, serverContext); }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        transfer(Side.S2C, payload, clientContext.apply(player));
    }

    @SuppressWarnings("unchecked")
    private static void transfer(Side side, CustomPacketPayload payload, PacketContext target) {
        Channel ch = CHANNELS.get(side).get(payload.type().id());
        if (ch == null) throw new IllegalStateException("No " + side + " payload type registered for " + payload.type().id());
        StreamCodec<RegistryFriendlyByteBuf, Object> codec = (StreamCodec<RegistryFriendlyByteBuf, Object>) ch.codec();
        // Unlike Architectury, which sends the payload over the network connection, a payload here
        // is encoded and decoded in one local buffer with RegistryAccess.EMPTY, and its receiver
        // runs on the calling thread before the send returns; with no target context or no
        // receiver, the payload is dropped after that round trip.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        try {
            codec.encode(buf, payload);
            Object received = codec.decode(buf);
            if (target != null && ch.receiver() != null) {
                trace.accept(side, received);
                ((NetworkReceiver<Object>) ch.receiver()).receive(received, target);
            }
        } finally {
            buf.release();
        }
    }
}
