// Stand-in for Minecraft (an NBT list): written from the mod's calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int index) { return list.get(index); }
    /**
     * Mixed tag types are accepted, while Minecraft's list throws on them.
     */
    @Override public void add(int index, Tag tag) { list.add(index, tag); }
    @Override public int size() { return list.size(); }
    @Override public String toString() { return list.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
