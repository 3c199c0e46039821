/*
 * Opens the bore configuration screen for a clicked node. One BoreConfigInventory per position is
 * kept in a shared map, so the same slots come back on every open. A click on either end of the
 * player's current selection is redirected to its a() position, so both ends edit one set of
 * dimensions.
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

public final class BoreInventoryGui {
    /**
     * Keys come from key() and are built only from x, y and z with no world, so nodes at equal
     * coordinates in different worlds share one inventory.
     */
    private static final ConcurrentHashMap<String, BoreConfigInventory> INVENTORIES = new ConcurrentHashMap<>();
    private BoreInventoryGui() {}

    private static String key(class_2338 pos) {
        return pos.method_10263() + ":" + pos.method_10264() + ":" + pos.method_10260();
    }

    private static class_2338 dimensionOwner(class_3222 player, class_2338 pos) {
        RoadSelection.Selection tunnel = RoadSelection.get(player);
        if (tunnel != null && tunnel.a() != null) {
            class_2338 a = tunnel.a();
            class_2338 b = tunnel.b();
            // When b is null but a is set, only a click on a itself is redirected.
            if (pos.equals(a) || (b != null && pos.equals(b))) return a;
        }
        return pos;
    }
    public static void open(class_3222 player, class_2338 clickedPos) {
        class_2338 pos = dimensionOwner(player, clickedPos);
        BoreConfigInventory inv = INVENTORIES.computeIfAbsent(key(pos), ignored -> new BoreConfigInventory(pos));

        class_1270 factory = new class_1270() {
            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 p) {
                // 2 rows x 9 columns: slots 0-8 => tunnel width, 9-17 => tunnel height
                return new class_1707(class_3917.field_18665, syncId, playerInventory, inv, 2);
            }
        };
        // The title reads the stored dimensions once at open time, for example "W 3 x H 4", and
        // stays fixed while the screen is open.
        int width = NodeDimensions.getBoreWidth(pos.method_10263(), pos.method_10264(), pos.method_10260());
        int height = NodeDimensions.getBoreHeight(pos.method_10263(), pos.method_10264(), pos.method_10260());
        player.method_17355(new class_747(factory, class_2561.method_43470("Bore Node | W " + width + " x H " + height + " | WIDTH TOP - HEIGHT BOTTOM")));
    }
}
