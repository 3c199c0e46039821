// Stand-in for Minecraft's BlockState (class_2680): a block with one value per property; with() gives the canonical state.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;
    private final class_2689<?, ?> manager;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689<?, ?> manager) {
        this.block = block;
        this.values = values;
        this.manager = manager;
    }

    public class_2248 method_26204() { return block; }

    public boolean method_27852(class_2248 other) { return block == other; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + this);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + this);
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        class_2680 state = manager.lookup(changed);
        if (state == null) throw new IllegalArgumentException("Value " + value + " not allowed for " + property.getName());
        return state;
    }

    /** The block's id with its properties, as the debug screen shows it. */
    @Override public String toString() {
        // Starts from the bare registry id, where Minecraft starts from the block's Block{...}
        // text.
        String id = String.valueOf(class_7923.field_41175.method_10221(block));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]"));
    }
}
