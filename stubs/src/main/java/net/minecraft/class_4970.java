// Stand-in for Minecraft's AbstractBlock (class_4970): block settings and the overridable block callbacks.
package net.minecraft;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {}

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.FULL; }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.FULL; }

    public class_265 method_9584(class_2680 state, class_1922 world, class_2338 pos) { return class_265.FULL; }

    /** Shape update from a neighbour; the state returned replaces this one. */
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    /** Called on the new state after it is set in place of another block. */
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}

    /** Called on the old state when another block replaces it. */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {}

    /** Block settings; the stand-in keeps none of them. */
    public static class class_2251 {
        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_31710(class_3620 color) { return this; }

        public class_2251 method_9632(float strength) { return this; }

        public class_2251 method_22488() { return this; }
    }
}
