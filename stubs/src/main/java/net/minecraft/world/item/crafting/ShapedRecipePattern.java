// Stand-in for Minecraft (ShapedRecipePattern, a grid of ingredients from a key and pattern rows): written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class ShapedRecipePattern {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter((ShapedRecipePattern p) -> p.key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter((ShapedRecipePattern p) -> p.pattern)
    ).apply(inst, ShapedRecipePattern::new));

    /**
     * The key and rows are sent, and the pattern is rebuilt on the other side; Minecraft sends the
     * width, the height and the resolved ingredients instead.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), (ShapedRecipePattern p) -> List.copyOf(p.key.keySet()),
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), (ShapedRecipePattern p) -> List.copyOf(p.key.values()),
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), (ShapedRecipePattern p) -> p.pattern,
            (symbols, ingredients, rows) -> {
                Map<String, Ingredient> key = new LinkedHashMap<>();
                for (int i = 0; i < symbols.size(); i++) key.put(symbols.get(i), ingredients.get(i));
                return new ShapedRecipePattern(key, rows);
            });

    private final Map<String, Ingredient> key;
    private final List<String> pattern;
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients = new ArrayList<>();

    /**
     * Only unequal row widths and symbols missing from the key are rejected here; Minecraft also
     * rejects key symbols the pattern never uses and patterns larger than 3 by 3.
     */
    private ShapedRecipePattern(Map<String, Ingredient> key, List<String> pattern) {
        this.key = key;
        this.pattern = pattern;
        this.height = pattern.size();
        this.width = pattern.isEmpty() ? 0 : pattern.get(0).length();
        for (String row : pattern) {
            if (row.length() != width) throw new IllegalArgumentException("Pattern rows differ in width: " + pattern);
            for (char c : row.toCharArray()) {
                Ingredient in = c == ' ' ? Ingredient.EMPTY : key.get(String.valueOf(c));
                if (in == null) throw new IllegalArgumentException("Pattern symbol '" + c + "' is not in the key");
                ingredients.add(in);
            }
        }
    }

    public boolean matches(CraftingInput input) {
        for (int dx = 0; dx + width <= input.width(); dx++) {
            for (int dy = 0; dy + height <= input.height(); dy++) {
                if (matches(input, dx, dy, false) || matches(input, dx, dy, true)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingInput input, int dx, int dy, boolean mirrored) {
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                int px = x - dx, py = y - dy;
                Ingredient in = px < 0 || py < 0 || px >= width || py >= height
                        ? Ingredient.EMPTY : ingredients.get(py * width + (mirrored ? width - 1 - px : px));
                if (!in.test(input.getItem(y * input.width() + x))) return false;
            }
        }
        return true;
    }
}
