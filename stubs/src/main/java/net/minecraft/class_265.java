// Stand-in for Minecraft's VoxelShape (class_265): a box in sixteenths of a block.
package net.minecraft;

public final class class_265 {
    static final class_265 FULL = new class_265(0, 0, 0, 16, 16, 16);

    final double minX, minY, minZ, maxX, maxY, maxZ;

    class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX; this.minY = minY; this.minZ = minZ; this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }
}
