/*
 * Builds a bore node whose items an east-facing transfer node pushes along two pipes to whatever
 * is placed at x 4. Tests then tick in steps of four and read node slots with show and the energy
 * mod's machine objects through energyState. field and direct reflection read private counters and
 * preset a machine's output, so the tests can check what a machine accepts and gives up. The last
 * test checks PowerDisplayBridge.accumulate against a live road job.
 */
package no.tellanor.roadworks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import example.HostSession;
import net.minecraft.class_1802;
import net.minecraft.class_2338;

/** Transfer nodes and pipes, the road node guard, energy machines and the power display. */
class PipesTest {
    /** A bore node at 0 64 0 feeding a transfer node at 1 64 0 and pipes at 2 and 3 64 0. */
    private static HostSession pipeline() {
        HostSession s = new HostSession();
        // The transfer node is placed with yaw 0 and facing east, so it draws from the bore node
        // on its west side.
        s.play("place tellanor-roadworks:tunnel_node 0 64 0", "place tellanor-roadworks:transfer_node 1 64 0 0 east",
                "place tellanor-roadworks:transfer_pipe 2 64 0", "place tellanor-roadworks:transfer_pipe 3 64 0");
        return s;
    }

    /**
     * Reads a private int field of an energy state object by name.
     */
    private static int field(Object state, String name) throws ReflectiveOperationException {
        var field = state.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(state);
    }

    @Test
    void transferNodeMovesItemsEveryFourthTickToTheMachineAtThePipesEnd() throws Exception {
        HostSession s = pipeline();
        String out = s.play("place tellanor-energy:ore_crusher 4 64 0", "show 1 64 0", "show 2 64 0", "show 3 64 0");
        assertTrue(out.contains("1 64 0: tellanor-roadworks:transfer_node[facing=east]"), out);
        // Pipes in a straight east-west line connect only east and west.
        assertTrue(out.contains("2 64 0: tellanor-roadworks:transfer_pipe[facing=up,cable_up=false,cable_down=false,cable_north=false,cable_south=false,cable_east=true,cable_west=true]"), out);
        assertTrue(out.contains("3 64 0: tellanor-roadworks:transfer_pipe[facing=up,cable_up=false,cable_down=false,cable_north=false,cable_south=false,cable_east=true,cable_west=true]"), out);
        // Nothing moves on the first three ticks; the fourth sends all 10 raw iron at once.
        s.play("insert 0 64 0 minecraft:raw_iron 10", "tick 3");
        assertTrue(s.play("show 0 64 0").contains("slot 0: 10 minecraft:raw_iron"));
        s.play("tick 1");
        assertFalse(s.play("show 0 64 0").contains("slot 0"));
        assertEquals(10, field(s.energyState("crushers").get(new class_2338(4, 64, 0)), "inputCount"));
        // With the crusher gone and a storage box south of the last pipe, that pipe turns its
        // connection from east to south.
        assertTrue(s.play("fill minecraft:air 4 64 0 4 64 0", "place tellanor-energy:tier1_storage_box 3 64 1", "show 3 64 0").contains("cable_south=true,cable_east=false,cable_west=true]"));
    }

    @Test
    void roadNodeTakesOnlyWhatItsRunningJobStillMisses() {
        HostSession s = pipeline();
        // The bore node holds 5 dirt in slot 0 and 40 stone in slot 1. With no job, the road node
        // at the pipe's end accepts nothing.
        s.play("fill minecraft:stone 0 60 -3 20 62 3", "place tellanor-roadworks:road_node 4 64 0 -90", "insert 0 64 0 minecraft:dirt 5",
                "insert 0 64 0 minecraft:stone 40", "tick 4");
        assertFalse(s.play("show 4 64 0").contains("slot"));
        // A width-3 job from A at 4 64 0 needs 11 × 3 = 33 stone. The power box is removed right
        // after the start, so the job pauses and places nothing while items arrive.
        s.play("place tellanor-roadworks:road_node 14 64 0 -90", "place tellanor-energy:power_box 4 64 1", "use tellanor-roadworks:road_planner 4 64 0",
                "use tellanor-roadworks:road_planner 14 64 0", "use tellanor-roadworks:block_selector 0 62 0", "use tellanor-roadworks:road_creator_3 4 64 0",
                "fill minecraft:air 4 64 1 4 64 1", "tick 8");
        // The road node takes exactly 33 stone, leaving 7, and no dirt, which is not its material.
        assertTrue(s.play("show 4 64 0").contains("block entity tellanor-roadworks:construction_node\n  slot 0: 33 minecraft:stone\n"));
        assertTrue(s.play("show 0 64 0").contains("slot 0: 5 minecraft:dirt\n  slot 1: 7 minecraft:stone\n"));
    }

    @Test
    void machineTakesOnlyInputsWithARecipeAndGivesUpItsOutput() throws Exception {
        HostSession s = pipeline();
        // 70 raw iron fills slot 1 with 64 and slot 2 with 6; stone has no crusher recipe and
        // stays put.
        s.play("place tellanor-energy:ore_crusher 4 64 0", "insert 0 64 0 minecraft:stone 3", "insert 0 64 0 minecraft:raw_iron 70", "tick 8");
        assertTrue(s.play("show 0 64 0").contains("slot 0: 3 minecraft:stone\n  slot 2: 6 minecraft:raw_iron\n"));
        Object crusher = s.energyState("crushers").get(new class_2338(4, 64, 0));
        // The crusher takes the full stack of 64 and no more, so the 6 remain; each input yields
        // 2.
        assertEquals(64, field(crusher, "inputCount"));
        assertEquals(2, field(crusher, "outputPerInput"));
        var output = crusher.getClass().getDeclaredField("outputCount");
        output.setAccessible(true);
        // A preset output of 5 gives the second transfer node, drawing from the crusher's east
        // side, something to move.
        output.setInt(crusher, 5);
        s.play("place tellanor-roadworks:transfer_node 5 64 0 0 east", "place tellanor-roadworks:transfer_pipe 6 64 0", "place tellanor-roadworks:road_node 7 64 0", "tick 4");
        // The road node at the end has no job, so the output is left in the crusher.
        assertFalse(s.play("show 7 64 0").contains("slot"));
        assertEquals(5, field(crusher, "outputCount"));
        s.play("place tellanor-energy:tier1_storage_box 7 64 0", "tick 4");
        // A storage box in the road node's place takes all 5.
        assertTrue(s.play("show 7 64 0").contains("slot 0: 5 tellanor-energy:iron_dust"));
        assertEquals(0, field(crusher, "outputCount"));
        var outputItem = crusher.getClass().getDeclaredField("outputItem");
        outputItem.setAccessible(true);
        outputItem.set(crusher, RoadworksMod.ROAD_PLANNER);
        output.setInt(crusher, 2);
        // The two road planners land one per slot, in slots 1 and 2.
        assertTrue(s.play("tick 4", "show 7 64 0").contains("slot 1: 1 tellanor-roadworks:road_planner\n  slot 2: 1 tellanor-roadworks:road_planner\n"));
    }

    @Test
    void machineRefusesAnInputWhoseOutputWouldMixWithTheOutputItHolds() throws Exception {
        HostSession s = pipeline();
        s.play("place tellanor-energy:electric_smelter 4 64 0");
        Object smelter = s.energyState("smelters").get(new class_2338(4, 64, 0));
        var outputItem = smelter.getClass().getDeclaredField("outputItem");
        outputItem.setAccessible(true);
        // The smelter now holds an output of 5 of a preset item. Copper dust, whose output would
        // differ, is refused, and the held output stays as it was.
        outputItem.set(smelter, class_1802.field_8620);
        var output = smelter.getClass().getDeclaredField("outputCount");
        output.setAccessible(true);
        output.setInt(smelter, 5);
        s.play("insert 0 64 0 tellanor-energy:copper_dust 3", "tick 4");
        assertEquals(0, field(smelter, "inputCount"));
        assertEquals(class_1802.field_8620, outputItem.get(smelter));
        // Iron dust is taken, 2 of it, while the copper dust stays in slot 0, so a refused slot
        // does not block later ones.
        s.play("insert 0 64 0 tellanor-energy:iron_dust 2", "tick 4");
        assertEquals(2, field(smelter, "inputCount"));
        assertTrue(s.play("show 0 64 0").contains("slot 0: 3 tellanor-energy:copper_dust\n"));
    }

    @Test
    void powerDisplayCountsJobNodesOnTheNetworkAndDropsGoneOnes() {
        HostSession s = new HostSession();
        // A road job with a single stone, powered through the box at 0 64 1, which is the network
        // given to accumulate.
        s.play("fill minecraft:stone -3 60 -3 13 62 3", "place tellanor-roadworks:road_node 0 64 0 -90", "place tellanor-roadworks:road_node 10 64 0 -90",
                "place tellanor-energy:power_box 0 64 1", "use tellanor-roadworks:road_planner 0 64 0", "use tellanor-roadworks:road_planner 10 64 0",
                "use tellanor-roadworks:block_selector 0 62 0", "insert 0 64 0 minecraft:stone 1", "use tellanor-roadworks:road_creator_3 0 64 0", "tick 2");
        Set<class_2338> network = Set.of(new class_2338(0, 64, 1));
        int[] shown = new int[2];
        // accumulate adds into the array it is given, which is why each later call gets a fresh
        // one.
        PowerDisplayBridge.accumulate(s.host.world(), network, shown);
        assertArrayEquals(new int[] {10, 10}, shown);
        s.play("tick 6");
        PowerDisplayBridge.accumulate(s.host.world(), network, shown = new int[2]);
        assertArrayEquals(new int[] {10, 10}, shown);
        s.play("tick");
        PowerDisplayBridge.accumulate(s.host.world(), network, shown = new int[2]);
        // Nine ticks in, the first value has fallen to 0 while the second stays 10.
        assertArrayEquals(new int[] {0, 10}, shown);
        // A network that does not hold the box sees no job nodes.
        PowerDisplayBridge.accumulate(s.host.world(), Set.of(new class_2338(50, 64, 50)), shown = new int[2]);
        assertArrayEquals(new int[] {0, 0}, shown);
        s.play("fill minecraft:air 0 64 0 0 64 0");
        // After node A is removed, both calls add nothing to the same array, so a new node placed
        // in its spot does not bring the job back.
        PowerDisplayBridge.accumulate(s.host.world(), network, shown = new int[2]);
        s.play("place tellanor-roadworks:road_node 0 64 0 -90");
        PowerDisplayBridge.accumulate(s.host.world(), network, shown);
        assertArrayEquals(new int[] {0, 0}, shown);
    }
}
