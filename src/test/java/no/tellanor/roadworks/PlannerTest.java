/*
 * Uses the planners and the block selector through the host and checks their messages, the plan
 * packets, the planner item's NBT, and the per-player RoadSelection and RoadMaterialSelection. A
 * failed click leaves the chosen A in place, and a click after B is set starts a new plan.
 */
package no.tellanor.roadworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import example.HostSession;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

/** The road planner, the tunnel planner and the block selector. */
class PlannerTest {
    @Test
    void roadPlannerPicksAThenBOfTheSameNodeType() {
        HostSession s = new HostSession();
        s.play("place tellanor-roadworks:road_node 0 64 0", "place tellanor-roadworks:road_node 5 64 0", "place tellanor-roadworks:tunnel_node 9 64 0");
        // Clicks go to node A, a bore node, an empty spot, then node B; the two failures in
        // between do not clear A.
        String out = s.play("use tellanor-roadworks:road_planner 0 64 0", "use tellanor-roadworks:road_planner 9 64 0",
                "use tellanor-roadworks:road_planner 2 64 0", "use tellanor-roadworks:road_planner 5 64 0");
        assertTrue(out.contains("packet tellanor-roadworks:plan_a [0, 64, 0] (no receiver)\naction bar: Node A selected."), out);
        assertTrue(out.contains("use FAIL\naction bar: Road Nodes can only connect to Road Nodes. Bore Nodes can only connect to Bore Nodes."), out);
        assertTrue(out.contains("use FAIL\naction bar: Click a Road Node."), out);
        assertTrue(out.contains("packet tellanor-roadworks:plan_b [0, 64, 0, 5, 64, 0] (no receiver)\naction bar: Node B selected. Curve locked."), out);
        class_2487 nbt = new class_2487();
        // In the expected tag each y key holds 64 and bx holds 5, the rest 0, plus both flags.
        for (String key : new String[] {"ax", "ay", "az", "bx", "by", "bz"}) nbt.method_10569(key, key.endsWith("y") ? 64 : key.startsWith("b") && key.endsWith("x") ? 5 : 0);
        nbt.method_10556("hasA", true);
        nbt.method_10556("hasB", true);
        assertEquals(nbt, s.host.stack("tellanor-roadworks:road_planner").method_7948());
        assertEquals(new RoadSelection.Selection(new class_2338(0, 64, 0), new class_2338(5, 64, 0)), RoadSelection.get(s.host.player()));
        // With A and B set, the next click starts over: that node becomes A and B is cleared.
        assertTrue(s.play("use tellanor-roadworks:road_planner 5 64 0").contains("Node A selected."));
        assertEquals(new RoadSelection.Selection(new class_2338(5, 64, 0), null), RoadSelection.get(s.host.player()));
    }

    @Test
    void tunnelPlannerPicksBoreNodesForTheTunnelCreator() {
        HostSession s = new HostSession();
        s.play("place tellanor-roadworks:tunnel_node 0 64 0", "place tellanor-roadworks:tunnel_node 6 64 0",
                "place tellanor-roadworks:road_node 3 64 0", "place tellanor-energy:power_box 0 65 0");
        // A road node is refused, the two bore nodes become A and B, and the tunnel creator uses
        // that selection, powered by the box above A.
        String out = s.play("use tellanor-roadworks:tunnel_planner 3 64 0", "use tellanor-roadworks:tunnel_planner 0 64 0",
                "use tellanor-roadworks:tunnel_planner 6 64 0", "use tellanor-roadworks:tunnel_creator 0 64 0");
        assertTrue(out.contains("use FAIL\naction bar: Click a Bore Node."), out);
        assertTrue(out.contains("Bore Node A selected.") && out.contains("Bore Node B selected."), out);
        assertEquals(new RoadSelection.Selection(new class_2338(0, 64, 0), new class_2338(6, 64, 0)), RoadSelection.get(s.host.player()));
        assertTrue(out.contains("action bar: Bore excavation started."), out);
        HostSession restarted = new HostSession();
        // In a new session, a tag saying hasA with no stored coordinates is not taken as a chosen
        // A, so the click selects A.
        restarted.host.stack("tellanor-roadworks:tunnel_planner").method_7948().method_10556("hasA", true);
        assertTrue(restarted.play("place tellanor-roadworks:tunnel_node 0 64 0", "use tellanor-roadworks:tunnel_planner 0 64 0").contains("Bore Node A selected."));
        assertEquals(new RoadSelection.Selection(new class_2338(0, 64, 0), null), RoadSelection.get(restarted.host.player()));
    }

    @Test
    void blockSelectorSetsThePlayersMaterial() {
        HostSession s = new HostSession();
        String out = s.play("fill minecraft:stone 0 63 0 0 63 0", "use tellanor-roadworks:block_selector 0 63 0");
        assertTrue(out.contains("action bar: Road block selected: minecraft:stone"), out);
        // The id of the clicked block is stored for the player.
        assertEquals(new class_2960("minecraft", "stone"), RoadMaterialSelection.get(s.host.player()));
    }
}
