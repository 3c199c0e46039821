// Stand-in for Minecraft's BlockEntity (class_2586): its type, world and position.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
    }

    public class_2591<?> method_11017() { return type; }

    public void method_5431() {}
}
