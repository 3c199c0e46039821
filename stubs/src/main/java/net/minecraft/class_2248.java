// Stand-in for Minecraft's Block (class_2248): state manager, default state, item, drops and spills.
package net.minecraft;

import java.util.List;

public class class_2248 extends class_4970 {
    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        stateManager = builder.build();
        defaultState = stateManager.method_11664();
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    public class_2689<class_2248, class_2680> method_9595() { return stateManager; }

    protected final void method_9590(class_2680 state) { defaultState = state; }

    public final class_2680 method_9564() { return defaultState; }

    /** The state a player places; null refuses the placement. */
    public class_2680 method_9605(class_1750 context) { return method_9564(); }

    /** The block item, or null for a block without one. */
    public class_1792 method_8389() { return item; }

    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new class_265();
    }

    /** What breaking the block gives: one of its own item, or nothing. */
    public static List<class_1799> method_9562(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity) {
        class_1792 own = state.method_26204().method_8389();
        return own == null ? List.of() : List.of(new class_1799(own, 1));
    }

    /** Spills a stack into the world at pos. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        world.spill(pos, stack);
    }

    @Override public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
