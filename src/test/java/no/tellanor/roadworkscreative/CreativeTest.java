/*
 * Drives the creative variant: its own tab, node, planner and selector with Norwegian messages,
 * and creators that build a whole road or tunnel in one use. planned places A facing east and B
 * where the caller says, plans both, and picks stone from the floor, with no power needed. The
 * client's copy of A and B is read from ClientRoadPlan. The last test renders the beam and checks
 * its vertex count against RoadPathMath.sample.
 */
package no.tellanor.roadworkscreative;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import example.HostSession;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import no.tellanor.roadworkscreative.client.ClientRoadPlan;

/** The creative mod: its tab, nodes, planner, selector, instant road and tunnel, and the client's beam. */
class CreativeTest {
    private static final String NODE = "tellanor-roadworks-creative:road_node";
    private static final String PLANNER = "tellanor-roadworks-creative:road_planner";

    /** Nodes A at 0 64 0 facing east and B at the given place and yaw, planned, over a stone floor with stone picked. */
    private static HostSession planned(String b, String yawB) {
        HostSession s = new HostSession();
        s.play("fill minecraft:stone -5 60 -5 15 62 15", "place " + NODE + " 0 64 0 -90", "place " + NODE + " " + b + " " + yawB,
                "use " + PLANNER + " 0 64 0", "use " + PLANNER + " " + b, "use tellanor-roadworks-creative:block_selector 0 62 0");
        return s;
    }

    @Test
    void loadRegistersTheTabWithNineEntries() {
        // Nine entries after the icon: the node, planner and selector, the five creator widths,
        // and the tunnel creator.
        assertTrue(new HostSession().start.contains("tab tellanor-roadworks-creative:roadworks \"TellaNor Roadworks Creative\" icon " + NODE + ": " + NODE
                + " " + PLANNER + " tellanor-roadworks-creative:block_selector tellanor-roadworks-creative:road_creator_1 tellanor-roadworks-creative:road_creator_3"
                + " tellanor-roadworks-creative:road_creator_5 tellanor-roadworks-creative:road_creator_7 tellanor-roadworks-creative:road_creator_9"
                + " tellanor-roadworks-creative:tunnel_creator\n"));
    }

    @Test
    void nodeTakesTheYawAndSneakingTurnsIt() {
        HostSession s = new HostSession();
        // Yaw -135 gives angle 7. One sneak click wraps it to 0, reported as step 1 of 8, and a
        // plain click passes.
        assertTrue(s.play("place " + NODE + " 0 64 0 -135").contains("road_node[angle=7]"));
        String out = s.play("use hand 0 64 0 sneak", "show 0 64 0", "use hand 0 64 0");
        assertTrue(out.contains("action bar: Sving: 1/8\n> show 0 64 0\n0 64 0: " + NODE + "[angle=0]\n> use hand 0 64 0\nuse PASS\n"), out);
    }

    @Test
    void plannerPicksAThenBAndSendsThePlanToTheClient() {
        HostSession s = new HostSession();
        s.play("place " + NODE + " 0 64 0", "place " + NODE + " 5 64 0");
        assertTrue(s.play("use " + PLANNER + " 2 64 0").contains("use FAIL\naction bar: Klikk på en Road Node."));
        assertTrue(s.play("use " + PLANNER + " 0 64 0").contains("action bar: Node A valgt."));
        // After A alone, the client holds no B.
        assertNull(ClientRoadPlan.b());
        assertTrue(s.play("use " + PLANNER + " 5 64 0").contains("action bar: Node B valgt. MTR-kurve låst."));
        assertEquals(new class_2338(0, 64, 0), ClientRoadPlan.a());
        assertEquals(new class_2338(5, 64, 0), ClientRoadPlan.b());
        assertEquals(new RoadSelection.Selection(new class_2338(0, 64, 0), new class_2338(5, 64, 0)), RoadSelection.get(s.host.player()));
        // Clicking again after both are chosen starts over at A and leaves the client plan
        // incomplete.
        assertTrue(s.play("use " + PLANNER + " 5 64 0").contains("action bar: Node A valgt."));
        assertEquals(new RoadSelection.Selection(new class_2338(5, 64, 0), null), RoadSelection.get(s.host.player()));
        assertFalse(ClientRoadPlan.complete());
        HostSession restarted = new HostSession();
        // In a new session, a tag claiming A with no stored coordinates is not used, and the click
        // picks A.
        restarted.host.stack(PLANNER).method_7948().method_10556("hasA", true);
        assertTrue(restarted.play("place " + NODE + " 5 64 0", "use " + PLANNER + " 5 64 0").contains("action bar: Node A valgt."));
        assertEquals(new RoadSelection.Selection(new class_2338(5, 64, 0), null), RoadSelection.get(restarted.host.player()));
    }

    @Test
    void blockSelectorSetsTheMaterial() {
        HostSession s = new HostSession();
        assertTrue(s.play("fill minecraft:dirt 0 63 0 0 63 0", "use tellanor-roadworks-creative:block_selector 0 63 0").contains("action bar: Vegblokk valgt: minecraft:dirt"));
        assertEquals(new class_2960("minecraft:dirt"), RoadMaterialSelection.get(s.host.player()));
    }

    @Test
    void roadCreatorLaysTheRoadAtOnceAlongTheCurve() {
        HostSession s = planned("10 64 0", "-90");
        assertTrue(s.play("use tellanor-roadworks-creative:road_creator_1 0 64 0").contains("action bar: VEG 1 bygget med minecraft:stone"));
        // A straight run from x 0 to 10 gives 11 blocks, all on the line z 0 and none elsewhere on
        // the floor layer.
        assertEquals(11, s.count("minecraft:stone -5 63 -5 15 63 15"));
        assertEquals(11, s.count("minecraft:stone 0 63 0 10 63 0"));
        s.play("use tellanor-roadworks-creative:road_creator_5 0 64 0");
        // Width 5 lays the same run 5 wide, z -2 to 2, over the first: 11 × 5 = 55.
        assertEquals(55, s.count("minecraft:stone 0 63 -2 10 63 2"));
        assertEquals(55, s.count("minecraft:stone -5 63 -5 15 63 15"));

        // B at 10 64 10 with yaw 0 makes the road bend. Each sum accepts either axis beside a
        // node, so it pins two cells near each end rather than the exact path.
        HostSession bend = planned("10 64 10", "0");
        bend.play("use tellanor-roadworks-creative:road_creator_1 0 64 0");
        assertEquals(2, bend.count("minecraft:stone 1 63 0 2 63 0") + bend.count("minecraft:stone 0 63 1 0 63 2"));
        assertEquals(2, bend.count("minecraft:stone 9 63 8 9 63 9") + bend.count("minecraft:stone 7 63 10 8 63 10"));
    }

    @Test
    void roadCreatorSaysWhatIsMissing() {
        HostSession s = new HostSession();
        // The failures come in this order: no nodes, no material, an air block picked, then node B
        // removed; the tunnel creator needs both nodes too.
        assertTrue(s.play("use tellanor-roadworks-creative:road_creator_3 0 64 0").contains("use FAIL\naction bar: Velg node A og B først."));
        s.play("place " + NODE + " 0 64 0", "place " + NODE + " 4 64 0", "use " + PLANNER + " 0 64 0", "use " + PLANNER + " 4 64 0");
        assertTrue(s.play("use tellanor-roadworks-creative:road_creator_3 0 64 0").contains("use FAIL\naction bar: Velg vegblokk med Block Selector først."));
        s.play("use tellanor-roadworks-creative:block_selector 0 70 0");
        assertTrue(s.play("use tellanor-roadworks-creative:road_creator_3 0 64 0").contains("use FAIL\naction bar: Ugyldig vegblokk."));
        s.play("fill minecraft:stone 0 63 0 0 63 0", "use tellanor-roadworks-creative:block_selector 0 63 0", "fill minecraft:air 4 64 0 4 64 0");
        assertTrue(s.play("use tellanor-roadworks-creative:road_creator_3 0 64 0").contains("use FAIL\naction bar: Velg node A og B først."));
        assertTrue(s.play("use tellanor-roadworks-creative:tunnel_creator 0 64 0").contains("use FAIL\naction bar: Velg node A og B først."));
    }

    @Test
    void tunnelCreatorCarvesSevenWideAndFiveHighKeepingTheNodes() {
        HostSession s = planned("10 64 0", "-90");
        // Filling y 64 to 70 overwrites both nodes, so they are placed again at the planned spots.
        s.play("fill minecraft:stone -5 64 -5 15 70 5", "place " + NODE + " 0 64 0 -90", "place " + NODE + " 10 64 0 -90");
        assertTrue(s.play("use tellanor-roadworks-creative:tunnel_creator 0 64 0").contains("action bar: Tunnel ferdig."));
        // The tunnel is 7 wide, z -3 to 3, and 5 high, y 64 to 68, over x 0 to 10, with both nodes
        // kept.
        assertEquals(0, s.count("minecraft:stone 0 64 -3 10 68 3"));
        assertEquals(2, s.count(NODE + " 0 64 0 10 64 0"));
        // The walls at z -4 and 4 keep 11 × 5 × 2 = 110 stone and the roof at y 69 keeps 11 × 9 =
        // 99.
        assertEquals(11 * 5 * 2 + 11 * 9, s.count("minecraft:stone 0 64 -4 10 68 4") + s.count("minecraft:stone 0 69 -4 10 69 4"));
    }

    @Test
    void clientDrawsTheBeamUntilANodeIsGone() {
        HostSession s = planned("10 64 10", "-90");
        String out = s.play("render");
        class_2338 a = new class_2338(0, 64, 0), b = new class_2338(10, 64, 10);
        // Integer division makes (intervals + 3) / 4 the ceiling of intervals / 4, so 21 intervals
        // would give 6 segments. The 64 vertices a segment are 4 for each of the 16 quads drawn.
        int intervals = RoadPathMath.sample(a, s.host.world().method_8320(a), b, s.host.world().method_8320(b), 0.05).size() - 1;
        // A ring every fourth sample and one at the last, so the tube reaches B: 8 quads a segment, each drawn twice.
        assertTrue(out.endsWith("draw debug_quads: " + (intervals + 3) / 4 * 64 + " vertices\n"), out);
        // With B removed, the beam is no longer drawn and the client plan is incomplete.
        assertTrue(s.play("fill minecraft:air 10 64 10 10 64 10", "render").endsWith("> render\nnothing drawn\n"));
        assertFalse(ClientRoadPlan.complete());
    }
}
