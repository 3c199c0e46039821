// Stand-in for Minecraft's MatrixStack (class_4587), over JOML's Matrix4f.
package net.minecraft;

import java.util.ArrayDeque;

import org.joml.Matrix4f;

public final class class_4587 {
    private final ArrayDeque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().matrix))); }

    public void method_22909() { stack.pop(); }

    public void method_22904(double x, double y, double z) { stack.peek().matrix.translate((float) x, (float) y, (float) z); }

    public class_4665 method_23760() { return stack.peek(); }

    /**
     * Each entry holds only a position matrix here, unlike Minecraft's MatrixStack entry, which
     * also keeps a normal matrix.
     */
    public static final class class_4665 {
        private final Matrix4f matrix;

        class_4665(Matrix4f matrix) { this.matrix = matrix; }

        public Matrix4f method_23761() { return matrix; }
    }
}
