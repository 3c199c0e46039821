/*
 * Decides whether a use action may go ahead based on power at the player's selected nodes, and
 * gives the job manager's tick loop the same check. Uses by a non-player, on a non-server world or
 * with an incomplete selection pass unchecked. Only a full selection with neither node powered is
 * refused, with a status message to the player.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import no.tellanor.energy.TellaNorEnergyMod;

/**
 * Safety gate for long-running work.
 *
 * Blocks road/bore work if neither selected node is powered.
 */
public final class EnergyGate {
    private EnergyGate() {}

    public static boolean allowUse(class_1838 ctx) {
        if (!(ctx.method_8036() instanceof class_3222 player)) return true;
        if (!(ctx.method_8045() instanceof class_3218 world)) return true;
        RoadSelection.Selection sel = RoadSelection.get(player);
        if (sel == null || sel.a() == null || sel.b() == null) return true;
        if (isPowered(world, sel.a())) return true;
        if (isPowered(world, sel.b())) return true;
        player.method_7353(class_2561.method_43470("TellaNor Energy: Road/Bore job has no powered node. Connect A or B through an ON Power Box."), true);
        return false;
    }

    // Powered if the node itself or any adjacent block reports live power.
    private static boolean isPowered(class_3218 world, class_2338 pos) {
        if (TellaNorEnergyMod.liveGuiPower(world, pos) != 0) return true;
        // All six neighbours are checked, so a node counts as powered when any face touches a
        // block reporting nonzero live power.
        for (class_2350 dir : class_2350.values()) {
            if (TellaNorEnergyMod.liveGuiPower(world, pos.method_10093(dir)) != 0) return true;
        }
        return false;
    }

    public static boolean isNodePowered(class_3218 world, class_2338 pos) {
        return isPowered(world, pos);
    }
}
