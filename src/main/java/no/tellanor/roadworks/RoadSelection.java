package no.tellanor.roadworks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

/**
 * Per-player node selection kept in memory, keyed by player UUID. Each change stores a new record,
 * and entries are never removed here.
 */
public final class RoadSelection {
    public record Selection(class_2338 a, class_2338 b) {}
    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();

    private RoadSelection() {
    }

    public static void init() {
        // Clicking nodes is driven through the planner item's useOnBlock().
    }

    /** Pick the starting node A and clear node B. */
    public static void setA(class_3222 player, class_2338 pos) {
        SELECTIONS.put(player.method_5667(), new Selection(pos.method_10062(), null));
    }

    /** Pick the ending node B; ignored while no node A is selected. */
    public static void setB(class_3222 player, class_2338 pos) {
        Selection current = SELECTIONS.get(player.method_5667());
        if (current != null && current.a() != null) {
            SELECTIONS.put(player.method_5667(), new Selection(current.a(), pos.method_10062()));
        }
    }

    public static Selection get(class_3222 player) {
        return SELECTIONS.get(player.method_5667());
    }
}
