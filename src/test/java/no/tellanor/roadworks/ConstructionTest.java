/*
 * Plays road and bore jobs through the example host. Each test builds a layout, advances time with
 * tick commands, then counts blocks in a box or reads node slots and the energy mod's per-world
 * maps. roadPlanned and borePlanned set up the shared layouts. The energy maps are read and edited
 * between ticks to steer what the next work steps can draw. The last test calls
 * ConstructionLogistics directly, where beginRoad or beginBore must name the node before placeRoad
 * or carveBore act on it.
 */
package no.tellanor.roadworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import example.HostSession;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

/** Road and bore jobs, the energy gate and energy use, and the construction logistics. */
class ConstructionTest {
    /**
     * Only the layer at y 63, just above the stone floor filled at 60 to 62, so this counts placed
     * road blocks alone; its 17 by 7 cells cover the whole path with room on each side.
     */
    private static final String ROAD = "minecraft:stone -3 63 -3 13 63 3";

    /** Road nodes A at 0 64 0 and B at 10 64 0 facing east, a power box beside A, stone picked. */
    private static HostSession roadPlanned(boolean powered) {
        HostSession s = new HostSession();
        // Yaw -90 turns both nodes east. The planner clicks A, then B, and the selector clicks the
        // floor at 0 62 0, so stone becomes the material. Unpowered runs play an empty command
        // where the power box would go.
        s.play("fill minecraft:stone -3 60 -3 13 62 3", "place tellanor-roadworks:road_node 0 64 0 -90", "place tellanor-roadworks:road_node 10 64 0 -90",
                powered ? "place tellanor-energy:power_box 0 64 1" : "", "use tellanor-roadworks:road_planner 0 64 0",
                "use tellanor-roadworks:road_planner 10 64 0", "use tellanor-roadworks:block_selector 0 62 0");
        return s;
    }

    @Test
    void roadJobPlacesOneBlockEverySecondTickFromNodeA() {
        HostSession s = roadPlanned(true);
        String out = s.play("insert 0 64 0 minecraft:stone 64", "use tellanor-roadworks:road_creator_3 0 64 0", "tick");
        assertTrue(out.contains("action bar: Road job started: width 3, material minecraft:stone."), out);
        // The starting tick places nothing; 10 ticks in, 5 blocks stand, one every second tick.
        assertEquals(0, s.count(ROAD));
        s.play("tick 9");
        assertEquals(5, s.count(ROAD));
        s.play("tick 100");
        // The road is 11 cells long, x 0 to 10, times width 3, so it ends at 33 well before the
        // ticks run out. The narrower box below shows all of them lie within z -1 to 1.
        assertEquals(33, s.count(ROAD));
        assertEquals(33, s.count("minecraft:stone -3 63 -1 13 63 1"));
        // 64 inserted less 33 placed leaves 31 in node A's first slot.
        assertTrue(s.play("show 0 64 0").contains("slot 0: 31 minecraft:stone"));
    }

    @Test
    void roadCreatorSaysWhatIsMissing() {
        HostSession s = new HostSession();
        // Each failing step names its own cause: no nodes planned, an air block picked at 0 70 0,
        // node B removed, and a bore tool used on road nodes.
        assertTrue(s.play("use tellanor-roadworks:road_creator_1 0 64 0").contains("use FAIL\naction bar: Select Road Nodes A and B first."));
        s = roadPlanned(true);
        s.play("use tellanor-roadworks:block_selector 0 70 0");
        assertTrue(s.play("use tellanor-roadworks:road_creator_1 0 64 0").contains("use FAIL\naction bar: Invalid road block."));
        s.play("use tellanor-roadworks:block_selector 0 62 0", "fill minecraft:air 10 64 0 10 64 0");
        assertTrue(s.play("use tellanor-roadworks:road_creator_1 0 64 0").contains("use FAIL\naction bar: Select Road Nodes A and B first."));
        assertTrue(s.play("use tellanor-roadworks:tunnel_creator 0 64 0").contains("use FAIL\naction bar: Select Bore Nodes A and B first."));
        HostSession fresh = new HostSession();
        fresh.play("place tellanor-roadworks:road_node 0 64 0", "place tellanor-roadworks:road_node 4 64 0",
                "use tellanor-roadworks:road_planner 0 64 0", "use tellanor-roadworks:road_planner 4 64 0", "place tellanor-energy:power_box 0 65 0");
        // With nodes planned and powered but no material picked in this fresh session, the creator
        // answers with the block selector message.
        assertTrue(fresh.play("use tellanor-roadworks:road_creator_1 0 64 0").contains("action bar: Select a road block with the Block Selector first."));
    }

    @Test
    void roadJobStallsWithoutItemsAndPassesOverNodesAndFinishedBlocks() {
        HostSession s = roadPlanned(true);
        // With node A empty, the job places nothing in 20 ticks.
        s.play("use tellanor-roadworks:road_creator_3 0 64 0", "tick 20");
        assertEquals(0, s.count(ROAD));
        // Three cells at x 5 are already stone and a road node sits on the path at 7 63 0. The 33
        // cells less that node give 32, and the job uses only 33 - 3 - 1 = 29 of the 40 inserted,
        // leaving 11.
        s.play("fill minecraft:stone 5 63 -1 5 63 1", "place tellanor-roadworks:road_node 7 63 0", "insert 0 64 0 minecraft:stone 40", "tick 100");
        assertEquals(32, s.count(ROAD));
        // The node lying in the path is left standing.
        assertTrue(s.play("show 7 63 0").contains("road_node"));
        assertTrue(s.play("show 0 64 0").contains("slot 0: 11 minecraft:stone"));
    }

    @Test
    void energyGateRefusesUnpoweredJobsAndPausesThem() {
        HostSession s = roadPlanned(false);
        String refused = "use FAIL\naction bar: TellaNor Energy: Road/Bore job has no powered node. Connect A or B through an ON Power Box.";
        // Without a power box, both creators are refused with the energy message. For the tunnel
        // creator on road nodes, it shows instead of the bore-node message seen when powered, so
        // the energy check comes first.
        assertTrue(s.play("use tellanor-roadworks:road_creator_3 0 64 0").contains(refused));
        assertTrue(s.play("use tellanor-roadworks:tunnel_creator 0 64 0").contains(refused));
        s.play("place tellanor-energy:power_box 0 64 1", "insert 0 64 0 minecraft:stone 64", "use tellanor-roadworks:road_creator_3 0 64 0", "tick 10");
        assertEquals(5, s.count(ROAD));
        // Removing the box after 5 blocks pauses the job: 10 more ticks add nothing.
        s.play("fill minecraft:air 0 64 1 0 64 1", "tick 10");
        assertEquals(5, s.count(ROAD));
    }

    @Test
    void workStepTakesTenFromTheBatteryThenFromAGenerator() {
        HostSession s = roadPlanned(true);
        s.play("insert 0 64 0 minecraft:stone 64", "use tellanor-roadworks:road_creator_3 0 64 0", "tick 10");
        Map<Object, Integer> batteries = s.energyState("batteries");
        // Five steps lowered the battery from its starting 1000 to 950, 10 each.
        assertEquals(950, batteries.get(new class_2338(0, 64, 1)));
        batteries.put(new class_2338(0, 64, 1), 5);
        s.energyState("generators").put(new class_2338(0, 64, 2), 25);
        s.play("tick 10");
        // At 5, the battery is below one step's cost. The next two steps each take 10 from the
        // generator entry at 0 64 2, 25 down to 5, and the last three find no source with 10. That
        // gives 5 + 2 = 7 blocks, and the battery stays at 5.
        assertEquals(7, s.count(ROAD));
        assertEquals(5, s.energyState("generators").get(new class_2338(0, 64, 2)));
        assertEquals(5, batteries.get(new class_2338(0, 64, 1)));
    }

    @Test
    void workStepDrawsAtNodeBAndAKeepsItsItemWhileStepsFail() {
        HostSession s = roadPlanned(false);
        // Only B is powered here, and steps still draw from it: 40 ticks give 20 blocks.
        s.play("place tellanor-energy:power_box 10 64 1", "insert 0 64 0 minecraft:stone 40", "use tellanor-roadworks:road_creator_3 0 64 0", "tick 40");
        assertEquals(20, s.count(ROAD));
        s.<Integer>energyState("batteries").put(new class_2338(10, 64, 1), 5);
        s.play("tick 10");
        assertEquals(20, s.count(ROAD));
        // With B's battery cut to 5, ten ticks add nothing and node A still holds 40 - 20 = 20
        // stone, so a step that finds no energy takes no item.
        assertTrue(s.play("show 0 64 0").contains("slot 0: 20 minecraft:stone"));
    }

    /** Bore nodes A at 0 64 20 and B at 10 64 20 in dirt, carving 3 wide and 2 high. */
    private static HostSession borePlanned() {
        HostSession s = new HostSession();
        // Sizes are keyed by node A's coordinates and set before placing, so the job carves 3 wide
        // and 2 high.
        NodeDimensions.setBoreWidth(0, 64, 20, 3);
        NodeDimensions.setBoreHeight(0, 64, 20, 2);
        s.play("fill minecraft:dirt -2 60 16 13 70 24", "place tellanor-roadworks:tunnel_node 0 64 20 -90", "place tellanor-roadworks:tunnel_node 10 64 20 -90",
                "place tellanor-energy:power_box 0 64 19", "use tellanor-roadworks:tunnel_planner 0 64 20", "use tellanor-roadworks:tunnel_planner 10 64 20");
        return s;
    }

    @Test
    void boreJobCarvesTheCrossSectionIntoNodeA() {
        HostSession s = borePlanned();
        // One cross-section at x 3 is cleared beforehand. Carving runs from x 1 to 10: 10 × 2 × 3
        // = 60 cells, less the 6 already air and node B at 10 64 20, gives 53 dirt in A. That
        // costs 53 × 10 = 530 energy from the battery beside A.
        s.play("fill minecraft:air 3 64 19 3 65 21", "use tellanor-roadworks:tunnel_creator 0 64 20", "tick 200");
        assertEquals(0, s.count("minecraft:dirt 1 64 19 10 65 21"));
        // The wider box holds 200 cells, so 140 dirt there shows nothing outside the carved
        // section was touched.
        assertEquals(200 - 60, s.count("minecraft:dirt 1 63 18 10 66 22"));
        assertTrue(s.play("show 0 64 20").contains("slot 0: 53 minecraft:dirt"));
        assertEquals(1000 - 530, s.<Integer>energyState("batteries").get(new class_2338(0, 64, 19)));
    }

    @Test
    void boreJobSpillsWhatDoesNotFitAndEndsAtBedrock() {
        HostSession s = borePlanned();
        // 1728 stone is 27 stacks of 64, so every slot is full and the first carved dirt spills at
        // 1 64 19. Bedrock at 4 65 19 ends the job after 4 64 19 is carved.
        s.play("insert 0 64 20 minecraft:stone 1728", "fill minecraft:bedrock 4 65 19 4 65 19", "use tellanor-roadworks:tunnel_creator 0 64 20", "tick 200");
        assertTrue(s.play("show 1 64 19").contains("spilled: 1 minecraft:dirt"));
        assertEquals(0, s.count("minecraft:dirt 1 64 19 3 65 21") + s.count("minecraft:dirt 4 64 19 4 64 19"));
        assertEquals(1, s.count("minecraft:bedrock 4 65 19 4 65 19"));
        // From x 4 to 10, 7 × 6 = 42 cells less the carved cell, the bedrock and node B leave 39
        // dirt.
        assertEquals(7 * 6 - 3, s.count("minecraft:dirt 4 64 19 10 65 21"));
    }

    @Test
    void logisticsPlaceOnlyWithAnItemAndCollectCarvedDrops() {
        HostSession s = new HostSession();
        class_3218 world = s.host.world();
        class_2680 stone = class_7923.field_41175.method_10223(new class_2960("minecraft:stone")).method_9564();
        class_2338 node = new class_2338(0, 64, 0), target = new class_2338(5, 63, 0);
        s.play("place tellanor-roadworks:road_node 0 64 0");
        ConstructionLogistics.beginRoad(world, node, stone);
        // placeRoad fails with no item in the node. It succeeds once 2 are inserted, then fails on
        // the stone it just placed, with 1 left.
        assertFalse(ConstructionLogistics.placeRoad(world, target, stone, 3));
        assertEquals(0, s.count("minecraft:stone 5 63 0 5 63 0"));
        s.play("insert 0 64 0 minecraft:stone 2");
        assertTrue(ConstructionLogistics.placeRoad(world, target, stone, 3));
        assertFalse(ConstructionLogistics.placeRoad(world, target, stone, 3));
        assertTrue(s.play("show 0 64 0").contains("slot 0: 1 minecraft:stone"));
        ConstructionLogistics.beginBore(world, node);
        // carveBore clears the stone at the target and takes it into the node, back to 2.
        assertTrue(ConstructionLogistics.carveBore(world, target, world.method_8320(new class_2338(9, 9, 9)), 3));
        assertEquals(0, s.count("minecraft:stone 5 63 0 5 63 0"));
        assertTrue(s.play("show 0 64 0").contains("slot 0: 2 minecraft:stone"));
        // With no node given, placeRoad fails even though stone is still held.
        ConstructionLogistics.beginRoad(world, null, stone);
        assertFalse(ConstructionLogistics.placeRoad(world, target, stone, 3));
    }
}
