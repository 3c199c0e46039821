// Stand-in for Minecraft's StateManager (class_2689): every combination of a block's property values, one canonical state each.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2689<O, S> {
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();
    private final class_2680 first;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class_2689(class_2248 block, List<class_2769<?>> properties) {
        List<Map<class_2769<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (class_2769<?> property : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> partial : combinations) {
                for (Object value : property.getValues()) {
                    Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>(partial);
                    values.put(property, (Comparable) value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        for (Map<class_2769<?>, Comparable<?>> values : combinations) states.put(values, new class_2680(block, values, this));
        first = states.get(combinations.get(0));
    }

    @SuppressWarnings("unchecked")
    public S method_11664() { return (S) first; }

    class_2680 lookup(Map<class_2769<?>, Comparable<?>> values) { return states.get(values); }

    /** Collects a block's properties while the block is built. */
    public static final class class_2690<O, S> {
        private final class_2248 block;
        private final List<class_2769<?>> properties = new ArrayList<>();

        class_2690(class_2248 block) { this.block = block; }

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            // Adds properties without checks, while Minecraft's builder rejects a duplicate
            // property name or a property with fewer than two values.
            properties.addAll(List.of(added));
            return this;
        }

        class_2689<O, S> build() { return new class_2689<>(block, properties); }
    }
}
