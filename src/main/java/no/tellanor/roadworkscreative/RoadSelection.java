/*
 * Holds each player's chosen node positions A and B in memory, keyed by UUID. setA always starts a
 * fresh selection with B empty, and setB only adds B to an existing A. Readers treat a missing
 * entry or a null b as an incomplete selection.
 */
package no.tellanor.roadworkscreative;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

public final class RoadSelection {
    private RoadSelection() {}

    public record Selection(class_2338 a, class_2338 b) {}

    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();

    // Empty hook called from mod initialisation.
    public static void init() {}

    public static void setA(class_3222 player, class_2338 a) {
        SELECTIONS.put(player.method_5667(), new Selection(a.method_10062(), null));
    }

    public static void setB(class_3222 player, class_2338 b) {
        Selection current = SELECTIONS.get(player.method_5667());
        // Without an earlier setA, a B on its own is never stored.
        if (current == null || current.a() == null) return;
        SELECTIONS.put(player.method_5667(), new Selection(current.a(), b.method_10062()));
    }

    public static Selection get(class_3222 player) {
        return SELECTIONS.get(player.method_5667());
    }
}
