// Stand-in for DataFixerUpper (builds a record codec from getter-tagged fields): written from the mod's calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) { this.codec = codec; this.getter = getter; }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }

    private static <O, F, T> DataResult<Map<String, T>> encodeField(RecordCodecBuilder<O, F> field, O value, DynamicOps<T> ops, Map<String, T> out) {
        return field.codec.encode(field.getter.apply(value), ops, out);
    }

    public static final class Instance<O> {
        /**
         * Only groupings of 2, 4, 5 or 7 fields exist here, while DataFixerUpper's Instance.group
         * takes from 1 to 16 fields.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(List.of(f1, f2)); }
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) { return new P4<>(List.of(f1, f2, f3, f4)); }
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) { return new P5<>(List.of(f1, f2, f3, f4, f5)); }
        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7) { return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7)); }
    }

    static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            MapCodec<O> codec = new MapCodec<>() {
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = fields.get(i).codec.decode(ops, input);
                        // Decoding stops at the first failing field and reports only its error;
                        // DataFixerUpper decodes every field and joins all their error messages.
                        if (r.isError()) return r.map(x -> null);
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(constructor.apply(values));
                }
                public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Map<String, T>> r = encodeField(field, input, ops, out);
                        // Encoding also stops at the first failing field here, while
                        // DataFixerUpper's record builder goes on through the rest and joins the
                        // errors.
                        if (r.isError()) return r;
                    }
                    return DataResult.success(out);
                }
            };
            return new RecordCodecBuilder<>(codec, Function.identity());
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, F1, F2> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }
        /**
         * The instance argument is ignored here; only the field list given to group shapes the
         * codec.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> f) { return build(v -> f.apply((F1) v[0], (F2) v[1])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, F1, F2, F3, F4> extends Product<O> {
        P4(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> f) { return build(v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, F1, F2, F3, F4, F5> extends Product<O> {
        P5(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> f) { return build(v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> extends Product<O> {
        P7(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> f) { return build(v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6])); }
    }

}
