// Stand-in for Minecraft's DirectionProperty (class_2753), over all six directions.
package net.minecraft;

import java.util.List;

public final class class_2753 extends class_2769<class_2350> {
    private class_2753(String name) {
        super(name, List.of(class_2350.values()));
    }

    public static class_2753 method_11844(String name) { return new class_2753(name); }
}
