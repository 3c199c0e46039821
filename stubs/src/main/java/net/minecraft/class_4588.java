// Stand-in for Minecraft's VertexConsumer (class_4588): transforms each vertex and counts the finished ones.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class class_4588 {
    private final Vector3f last = new Vector3f();
    private int vertices;

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, last);
        return this;
    }

    public class_4588 method_22915(float red, float green, float blue, float alpha) { return this; }

    public void method_1344() { vertices++; }

    int takeCount() {
        int count = vertices;
        vertices = 0;
        return count;
    }
}
