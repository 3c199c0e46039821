/*
 * Opens a one-row chest screen for configuring a road node. Each owner position has one
 * RoadConfigInventory, kept in a static map keyed by coordinates. The title shows the owner's
 * current width from NodeDimensions.
 */
package no.tellanor.roadworks;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1270;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;

public final class RoadInventoryGui {
    private static final ConcurrentHashMap<String, RoadConfigInventory> INVENTORIES = new ConcurrentHashMap<>();

    private RoadInventoryGui() {}

    private static String key(class_2338 pos) {
        return pos.method_10263() + ":" + pos.method_10264() + ":" + pos.method_10260();
    }

    /**
     * When the clicked node is the player's A or B, the owner is A, so both ends share A's
     * inventory and width. Any other node owns itself.
     */
    private static class_2338 dimensionOwner(class_3222 player, class_2338 pos) {
        RoadSelection.Selection selection = RoadSelection.get(player);
        if (selection != null && selection.a() != null) {
            class_2338 a = selection.a();
            class_2338 b = selection.b();
            if (pos.equals(a) || (b != null && pos.equals(b))) return a;
        }
        return pos;
    }

    public static void open(class_3222 player, class_2338 pos) {
        class_2338 owner = dimensionOwner(player, pos);
        // computeIfAbsent makes at most one inventory per key, so reopening shows the same items.
        RoadConfigInventory inv = INVENTORIES.computeIfAbsent(key(owner), ignored -> new RoadConfigInventory(owner));
        class_1270 factory = new class_1270() {
            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 menuPlayer) {
                // The last argument is the row count: one row, matching the inventory's nine
                // slots.
                return new class_1707(class_3917.field_18664, syncId, playerInventory, inv, 1);
            }
        };
        int width = NodeDimensions.getRoadWidth(owner.method_10263(), owner.method_10264(), owner.method_10260());
        player.method_17355(new class_747(factory, class_2561.method_43470("Road Node | Width " + width + " | SELECT WIDTH")));
    }
}
