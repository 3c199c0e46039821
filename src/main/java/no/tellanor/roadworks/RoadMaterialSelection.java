/*
 * Keeps each player's chosen road block id in memory, keyed by player UUID. get returns null until
 * set is called for that player, and a new choice replaces the old one.
 */
package no.tellanor.roadworks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class RoadMaterialSelection {
    private static final Map<UUID, class_2960> MATERIALS = new HashMap<>();

    private RoadMaterialSelection() {}

    public static void set(class_3222 player, class_2960 materialId) {
        MATERIALS.put(player.method_5667(), materialId);
    }

    public static class_2960 get(class_3222 player) {
        return MATERIALS.get(player.method_5667());
    }
}
