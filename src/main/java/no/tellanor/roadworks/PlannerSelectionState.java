/*
 * Decides whether the next pick sets point A: true with no selection, with no A yet, or when both
 * A and B are set.
 */
package no.tellanor.roadworks;

import net.minecraft.class_3222;

public final class PlannerSelectionState {
    private PlannerSelectionState() {}

    public static boolean shouldSetA(class_3222 player) {
        var selection = RoadSelection.get(player);
        return selection == null || selection.a() == null || selection.b() != null;
    }
}
