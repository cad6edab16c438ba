// Stand-in for Minecraft (the basic network codecs over Netty's ByteBuf): written from the mod's calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    /**
     * No length limit is checked here, while Minecraft's STRING_UTF8 caps strings at 32767
     * characters and throws on longer ones.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, s) -> {
                byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
                VarInt.write(buf, bytes.length).writeBytes(bytes);
            },
            buf -> {
                int length = VarInt.read(buf);
                String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
                buf.skipBytes(length);
                return s;
            });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return collection(ArrayList::new); }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(IntFunction<C> factory) {
        return element -> StreamCodec.of(
                (buf, values) -> {
                    VarInt.write(buf, values.size());
                    for (V v : values) element.encode(buf, v);
                },
                buf -> {
                    int size = VarInt.read(buf);
                    C values = factory.apply(size);
                    for (int i = 0; i < size; i++) values.add(element.decode(buf));
                    return values;
                });
    }
}
