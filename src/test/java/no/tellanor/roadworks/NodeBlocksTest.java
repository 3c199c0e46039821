/*
 * Checks what loading registers, how node block states follow the placer's yaw and sneak clicks,
 * and how the size screens and config packets change the sizes NodeDimensions stores. It also
 * checks that those sizes survive in the properties file. NodeDimensions is used statically and
 * keyed by coordinates, so each test works in its own x range to keep its sizes apart. HostSession
 * deletes the file once, when it is first loaded.
 */
package no.tellanor.roadworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import example.HostSession;
import net.minecraft.class_2338;
import net.minecraft.class_7923;

/** Loading, placing and turning nodes, their size screens, the stored sizes and the config packets. */
class NodeBlocksTest {
    @Test
    void loadRegistersBlocksItemsBlockEntitiesAndTab() {
        HostSession s = new HostSession();
        // The tab lists only some items. The loop below checks that each tool is registered,
        // including the creator widths and the tunnel planner left out of the tab.
        assertTrue(s.start.contains("tab tellanor-roadworks:roadworks \"TellaNor Roadworks\" icon tellanor-roadworks:road_node:"
                + " tellanor-roadworks:road_node tellanor-roadworks:tunnel_node tellanor-roadworks:road_planner"
                + " tellanor-roadworks:road_creator_1 tellanor-roadworks:block_selector tellanor-roadworks:tunnel_creator"
                + " tellanor-roadworks:transfer_node tellanor-roadworks:transfer_pipe\n"), s.start);
        for (String item : List.of("road_planner", "tunnel_planner", "block_selector", "road_creator_1", "road_creator_3",
                "road_creator_5", "road_creator_7", "road_creator_9", "tunnel_creator", "transfer_node", "transfer_pipe")) {
            assertNotNull(class_7923.field_41178.method_10223(RoadworksMod.id(item)), item);
        }
        // A single block entity type serves both node blocks.
        assertTrue(RoadworksMod.CONSTRUCTION_NODE_BE.method_20526(RoadworksMod.ROAD_NODE.method_9564())
                && RoadworksMod.CONSTRUCTION_NODE_BE.method_20526(RoadworksMod.TUNNEL_NODE.method_9564()));
        // The config packet is sent only to see that a receiver exists for it.
        String out = s.play("place tellanor-roadworks:road_node 0 64 0", "place tellanor-roadworks:tunnel_node 2 64 0",
                "place tellanor-roadworks:transfer_node 4 64 0", "show 0 64 0", "show 2 64 0", "show 4 64 0",
                "send tellanor-roadworks:node_config_set 0 64 0 3 3");
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one is the number of
        // matches. The road and tunnel nodes share the construction node entity; the transfer node
        // has its own.
        assertEquals(2, out.split("block entity tellanor-roadworks:construction_node", -1).length - 1, out);
        assertTrue(out.contains("block entity tellanor-roadworks:transfer_node"), out);
        assertFalse(out.contains("no receiver"), out);
    }

    @Test
    void placedNodeTakesItsAngleFromTheYaw() {
        // The angles fit round((yaw + 90) / 45) mod 8: yaw 0 gives 2, -90 gives 0, 180 gives 6,
        // and 22.5 gives 2.5, shown as 3.
        String out = new HostSession().play("place tellanor-roadworks:road_node 0 64 0 0", "place tellanor-roadworks:road_node 1 64 0 -90",
                "place tellanor-roadworks:tunnel_node 2 64 0 22.5", "place tellanor-roadworks:tunnel_node 3 64 0 180");
        assertTrue(out.contains("placed tellanor-roadworks:road_node[angle=2]\n> place tellanor-roadworks:road_node 1 64 0 -90\n"
                + "placed tellanor-roadworks:road_node[angle=0]\n"), out);
        assertTrue(out.contains("tunnel_node[angle=3]") && out.contains("tunnel_node[angle=6]"), out);
    }

    @Test
    void sneakingWithAnEmptyHandStepsTheAngleAndWraps() {
        HostSession s = new HostSession();
        s.play("place tellanor-roadworks:road_node 0 64 0 -135", "place tellanor-roadworks:tunnel_node 1 64 0 -90");
        // Yaw -135 gave angle 7, so one step wraps to 0; -90 gave 0, stepping to 1. Sneaking opens
        // no screen.
        String out = s.play("use hand 0 64 0 sneak", "use hand 1 64 0 sneak", "show 0 64 0", "show 1 64 0");
        assertTrue(out.contains("0 64 0: tellanor-roadworks:road_node[angle=0]"), out);
        assertTrue(out.contains("1 64 0: tellanor-roadworks:tunnel_node[angle=1]"), out);
        assertFalse(out.contains("screen:"), out);
    }

    @Test
    void roadScreenCountSetsTheWidthOfNodeA() {
        HostSession s = new HostSession();
        s.play("place tellanor-roadworks:road_node 100 64 0 -90", "place tellanor-roadworks:road_node 110 64 0 -90",
                "use tellanor-roadworks:road_planner 100 64 0", "use tellanor-roadworks:road_planner 110 64 0");
        // B's screen shows the default width 3, yet its slot clicks set A's width at 100 64 0,
        // while B's own stays 3.
        assertTrue(s.play("use hand 110 64 0").contains("screen: Road Node | Width 3 | SELECT WIDTH"));
        s.play("slot 0 minecraft:dirt 5");
        assertEquals(5, NodeDimensions.getRoadWidth(100, 64, 0));
        s.play("slot 4 minecraft:dirt 7");
        assertEquals(9, NodeDimensions.getRoadWidth(100, 64, 0));
        assertEquals(3, NodeDimensions.getRoadWidth(110, 64, 0));
        assertTrue(s.play("use hand 100 64 0").contains("screen: Road Node | Width 9 | SELECT WIDTH"));
    }

    @Test
    void boreScreenRowsSetWidthAndHeightOfNodeA() {
        HostSession s = new HostSession();
        s.play("place tellanor-roadworks:tunnel_node 200 64 0 -90", "place tellanor-roadworks:tunnel_node 210 64 0 -90",
                "use tellanor-roadworks:tunnel_planner 200 64 0", "use tellanor-roadworks:tunnel_planner 210 64 0");
        // Bore defaults are width 7 and height 5. Slot 2 lies in the top row of nine and sets
        // width; slot 9 starts the bottom row and sets height, both on A only.
        assertTrue(s.play("use hand 210 64 0").contains("screen: Bore Node | W 7 x H 5 | WIDTH TOP - HEIGHT BOTTOM"));
        s.play("slot 2 minecraft:dirt 4", "slot 9 minecraft:dirt 2");
        assertEquals(4, NodeDimensions.getBoreWidth(200, 64, 0));
        assertEquals(2, NodeDimensions.getBoreHeight(200, 64, 0));
        assertEquals(5, NodeDimensions.getBoreHeight(210, 64, 0));
        assertTrue(s.play("use hand 200 64 0").contains("screen: Bore Node | W 4 x H 2 |"));
    }

    @Test
    void sizesAreClampedStoredAndReadBackAtTheNextStart() throws Exception {
        // Road width clamps 12 to 9 and cycles from 9 around to 1. Bore height clamps 0 to 1, and
        // bore width cycles from the default 7 to 8.
        assertEquals(9, NodeDimensions.setRoadWidth(300, 64, 0, 12));
        assertEquals(1, NodeDimensions.cycleRoadWidth(300, 64, 0));
        assertEquals(1, NodeDimensions.setBoreHeight(300, 64, 1, 0));
        assertEquals(2, NodeDimensions.cycleBoreHeight(300, 64, 1));
        assertEquals(8, NodeDimensions.cycleBoreWidth(300, 64, 2));
        assertEquals("Road width: 1 Bore width: 8 Bore height: 2", NodeDimensions.roadWidthMessage(1) + " "
                + NodeDimensions.boreWidthMessage(8) + " " + NodeDimensions.boreHeightMessage(2));
        Path file = Path.of("config", "tellanor-roadworks-node-dimensions.properties");
        // Keys are w. followed by x:y:z, with the colons escaped by the properties format.
        assertTrue(Files.readString(file).contains("w.300\\:64\\:0=1"));
        URL classes = NodeDimensions.class.getProtectionDomain().getCodeSource().getLocation();
        // A loader with no parent defines NodeDimensions anew with empty statics, so the values it
        // returns come from the file, as on a fresh start.
        try (URLClassLoader nextStart = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?> dimensions = nextStart.loadClass(NodeDimensions.class.getName());
            assertEquals(1, dimensions.getMethod("getRoadWidth", int.class, int.class, int.class).invoke(null, 300, 64, 0));
            assertEquals(2, dimensions.getMethod("getBoreHeight", int.class, int.class, int.class).invoke(null, 300, 64, 1));
        }
    }

    @Test
    void configPacketsSetAndSendNodeSizes() {
        HostSession s = new HostSession();
        // The packets are accepted from seven blocks away. The bore node's 12 clamps to 9; the
        // road node takes width 6 and ignores the height, so its bore height stays at the default
        // 5.
        s.play("place tellanor-roadworks:tunnel_node 400 64 0", "place tellanor-roadworks:road_node 402 64 0", "tp 400 64 7",
                "send tellanor-roadworks:node_config_set 400 64 0 12 3", "send tellanor-roadworks:node_config_set 402 64 0 6 8");
        assertEquals(9, NodeDimensions.getBoreWidth(400, 64, 0));
        assertEquals(3, NodeDimensions.getBoreHeight(400, 64, 0));
        assertEquals(6, NodeDimensions.getRoadWidth(402, 64, 0));
        assertEquals(5, NodeDimensions.getBoreHeight(402, 64, 0));
        // From nine blocks away the set is ignored and width stays 9.
        s.play("tp 400 64 9", "send tellanor-roadworks:node_config_set 400 64 0 2 2");
        assertEquals(9, NodeDimensions.getBoreWidth(400, 64, 0));
        // The open packet carries the position, the bore flag as 1 or 0, and the width; for the
        // bore node, the last value is its height 3.
        NodeGuiNetworking.sendOpen(s.host.player(), new class_2338(400, 64, 0), true);
        NodeGuiNetworking.sendOpen(s.host.player(), new class_2338(402, 64, 0), false);
        assertEquals(List.of("packet tellanor-roadworks:node_config_open [400, 64, 0, 1, 9, 3] (no receiver)",
                "packet tellanor-roadworks:node_config_open [402, 64, 0, 0, 6, 1] (no receiver)"), s.host.player().takeShown());
    }
}
