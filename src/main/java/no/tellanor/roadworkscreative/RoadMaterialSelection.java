/*
 * Keeps each player's chosen road block id in memory, keyed by the player's UUID.
 * RoadBlockSelectorItem writes it and RoadBuilderItem reads it; a later choice replaces the
 * earlier one, and nothing survives a restart.
 */
package no.tellanor.roadworkscreative;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class RoadMaterialSelection {
    private static final Map<UUID, class_2960> MATERIALS = new HashMap<>();
    public static void set(class_3222 player, class_2960 id) { MATERIALS.put(player.method_5667(), id); }
    /**
     * Returns null until set has been called for this player, which RoadBuilderItem reports as no
     * material chosen.
     */
    public static class_2960 get(class_3222 player) { return MATERIALS.get(player.method_5667()); }
    private RoadMaterialSelection() {}
}
