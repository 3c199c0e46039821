// Stand-in for Minecraft's PacketByteBuf (class_2540): block positions and var ints, read back in the order written.
package net.minecraft;

import java.util.ArrayDeque;

public final class class_2540 {
    private final ArrayDeque<Integer> values = new ArrayDeque<>();

    public class_2540 method_10807(class_2338 pos) {
        values.add(pos.method_10263());
        values.add(pos.method_10264());
        values.add(pos.method_10260());
        return this;
    }

    public class_2338 method_10811() {
        return new class_2338(values.remove(), values.remove(), values.remove());
    }

    public class_2540 method_10804(int value) {
        values.add(value);
        return this;
    }

    public int method_10816() { return values.remove(); }

    /** What is left to read, as the host prints it. */
    @Override public String toString() { return values.toString(); }
}
