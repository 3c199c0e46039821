// Stand-in for Minecraft's BlockPos (class_2338): an immutable block position.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x; this.y = y; this.z = z;
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public class_2338 method_10062() { return this; }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.dx, y + direction.dy, z + direction.dz);
    }

    public static class_2338 method_49638(class_243 position) {
        return new class_2338((int) Math.floor(position.field_1352), (int) Math.floor(position.field_1351), (int) Math.floor(position.field_1350));
    }

    @Override public boolean equals(Object other) {
        return other instanceof class_2338 pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Prints "x y z", while Minecraft's BlockPos prints the fields by name as x=, y= and z=.
     */
    @Override public String toString() { return x + " " + y + " " + z; }
}
