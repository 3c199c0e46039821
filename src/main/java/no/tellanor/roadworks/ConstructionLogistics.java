/*
 * Placement helpers that route materials through a node's inventory, with the source node held per
 * thread. beginRoad or beginBore must run on the same thread before placeRoad or carveBore, which
 * read the stored position; a null source clears it. Placing a road block uses up one matching
 * item from that inventory, and carving a bore puts the removed block's drops into it.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Logistics only.
 *
 * - Road placement consumes blocks from the selected road node's inventory.
 * - Bore carving stores the drops in the selected bore node's inventory.
 */
public final class ConstructionLogistics {
    /**
     * Each thread keeps its own chosen source, which stays until the next begin call replaces it.
     */
    private static final ThreadLocal<class_2338> ROAD_SOURCE = new ThreadLocal<>();
    private static final ThreadLocal<class_2338> BORE_SOURCE = new ThreadLocal<>();

    private ConstructionLogistics() {}

    public static void beginRoad(class_1937 world, class_2338 source, class_2680 roadState) { ROAD_SOURCE.set(source == null ? null : source.method_10062()); }

    public static boolean placeRoad(class_1937 world, class_2338 pos, class_2680 state, int flags) {
        class_2338 source = ROAD_SOURCE.get();
        // Without a source placeRoad refuses to place, whereas carveBore falls back to plain
        // placement.
        if (source == null) return false;
        class_2586 be = world.method_8321(source);
        if (!(be instanceof class_1263 inv)) return false;
        class_1792 item = state.method_26204().method_8389();
        if (item == null) return false;
        // The item leaves the inventory before placement, so a refused placement must refund it.
        if (!consumeOne(inv, item)) return false;
        boolean placed = world.method_8652(pos, state, flags);
        if (!placed) insertItem(inv, new class_1799(item, 1));
        return placed;
    }

    public static void beginBore(class_1937 world, class_2338 source) { BORE_SOURCE.set(source == null ? null : source.method_10062()); }

    public static boolean carveBore(class_1937 world, class_2338 pos, class_2680 state, int flags) {
        class_2338 source = BORE_SOURCE.get();
        // With no source, or no inventory at the source, the block is replaced and no drops are
        // collected.
        if (source == null) return world.method_8652(pos, state, flags);
        class_2586 be = world.method_8321(source);
        if (!(be instanceof class_1263 inv)) return world.method_8652(pos, state, flags);
        class_2680 old = world.method_8320(pos);
        // Drops are computed only on a server world; on any other world the block is replaced and
        // nothing is stored.
        if (world instanceof class_3218 serverWorld) {
            for (class_1799 stack : class_2248.method_9562(old, serverWorld, pos, world.method_8321(pos))) {
                if (stack == null || stack.method_7960()) continue;
                class_1799 rest = insertItem(inv, stack);
                if (rest != null && !rest.method_7960()) class_2248.method_9577(world, pos, rest);
            }
        }
        return world.method_8652(pos, state, flags);
    }

    /**
     * Removes one item from the first stack holding the block's item, writing the stack back so
     * the inventory sees the change.
     */
    private static boolean consumeOne(class_1263 inv, class_1792 item) {
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (st != null && !st.method_7960() && st.method_7909() == item) { st.method_7934(1); inv.method_5447(i, st); return true; }
        }
        return false;
    }

    /**
     * Returns what did not fit; carveBore spawns that remainder in the world at the carved
     * position.
     */
    private static class_1799 insertItem(class_1263 inv, class_1799 stack) {
        if (stack == null || stack.method_7960()) return stack;
        for (int i = 0; i < inv.method_5439() && !stack.method_7960(); i++) {
            class_1799 slot = inv.method_5438(i);
            if (slot == null || slot.method_7960() || !class_1799.method_31577(stack, slot)) continue;
            int room = slot.method_7914() - slot.method_7947();
            if (room > 0) { int move = Math.min(room, stack.method_7947()); slot.method_7933(move); stack.method_7934(move); inv.method_5447(i, slot); }
        }
        for (int i = 0; i < inv.method_5439() && !stack.method_7960(); i++) {
            class_1799 slot = inv.method_5438(i);
            if (slot == null || slot.method_7960()) { inv.method_5447(i, stack.method_7971(Math.min(stack.method_7914(), stack.method_7947()))); }
        }
        return stack;
    }
}
