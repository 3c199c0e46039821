/*
 * Nine-slot inventory whose contents set one node position's road width. Every change sums the
 * item counts, caps the sum at 9 and stores it as the width.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

public final class RoadConfigInventory extends class_1277 {
    private final class_2338 pos;

    public RoadConfigInventory(class_2338 pos) {
        super(9);
        this.pos = pos;
    }

    @Override
    public void method_5431() {
        super.method_5431();
        int count = count();
        // An empty inventory leaves the stored width unchanged. Example: stacks of 3 and 4 set
        // width 7, while 5 and 8 stop early at 9.
        if (count > 0) {
            NodeDimensions.setRoadWidth(pos.method_10263(), pos.method_10264(), pos.method_10260(), count);
        }
    }

    private int count() {
        int total = 0;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = method_5438(i);
            if (stack != null && !stack.method_7960()) {
                total += stack.method_7947();
                if (total >= 9) return 9;
            }
        }
        return total;
    }
}
