/*
 * Turns an 18-slot inventory into tunnel dimensions for one bore node. On each change
 * notification, the first row (slots 0-8) sets the bore width and the second row (slots 9-17) sets
 * the bore height, both stored in NodeDimensions under the node's coordinates.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

public final class BoreConfigInventory extends class_1277 {
    private final class_2338 pos;

    public BoreConfigInventory(class_2338 pos) {
        super(18);
        this.pos = pos;
    }

    @Override
    public void method_5431() {
        super.method_5431();
        int width = countRow(0);
        int height = countRow(9);

        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();
        // An empty row yields 0 and leaves the stored value as it was, so clearing a row never
        // resets a dimension.
        if (width > 0) NodeDimensions.setBoreWidth(x, y, z, width);
        if (height > 0) NodeDimensions.setBoreHeight(x, y, z, height);
    }

    // Sums item counts in one 9-slot row, capped at 9.
    private int countRow(int start) {
        int count = 0;
        for (int i = start; i < start + 9; i++) {
            class_1799 stack = method_5438(i);
            if (stack != null && !stack.method_7960()) {
                count += stack.method_7947();
                // Example: stacks of 4 and 7 reach 11 at the second stack, so 9 is returned at
                // once.
                if (count >= 9) return 9;
            }
        }
        return count;
    }
}
