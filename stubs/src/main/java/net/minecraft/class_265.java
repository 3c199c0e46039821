// Stand-in for Minecraft's VoxelShape (class_265): nothing collides or renders here, so a shape holds nothing.
package net.minecraft;

public final class class_265 {
    static final class_265 FULL = new class_265();
}
