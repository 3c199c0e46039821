/*
 * Moves items along pipe networks on the server. tickWorld does real work on every fourth call per
 * world. For each registered position that still holds a transfer node, it tries each side whose
 * neighbor is a pipe and treats the block on the opposite side as the source. sourceAt classifies
 * that block as an inventory or a machine, findDestination searches the pipes breadth-first for
 * the nearest receiver, and move picks one of four transfer routines by the kinds found. Machine
 * access goes through EnergyMachineTransferBridge, and inventory amounts are capped by
 * RoadTransferGuard.
 */
package no.tellanor.roadworks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

/**
 * Every fourth tick, each transfer node moves items from the block behind it
 * through the attached pipe network; at most one successful move per node.
 */
public final class PipeTransferRuntime {
    /**
     * Registered node positions, shared by every world. Only registerNode adds entries, and a
     * position whose block is no longer a transfer node is skipped rather than removed.
     */
    private static final Set<class_2338> NODES = Collections.synchronizedSet(new HashSet<>());
    /**
     * Per-world call counters. Weak keys let an unloaded world's entry be collected.
     */
    private static final Map<class_3218, Long> TICKS = Collections.synchronizedMap(new WeakHashMap<>());

    private PipeTransferRuntime() {}

    /**
     * Null positions are ignored, and registering a position twice keeps a single entry.
     */
    public static void registerNode(class_2338 pos) {
        if (pos != null) NODES.add(pos);
    }

    public static void tickWorld(class_3218 world) {
        // The counter is 1 on a world's first call, so the first transfer pass runs on its fourth
        // call (4 % 4 == 0).
        long tick = TICKS.getOrDefault(world, 0L) + 1L;
        TICKS.put(world, tick);
        if (tick % 4L != 0L) return;

        // Copying under the set's own lock lets registerNode run while the loop iterates, since
        // iterating a synchronized set needs manual locking.
        List<class_2338> snapshot;
        synchronized (NODES) {
            snapshot = new ArrayList<>(NODES);
        }
        for (class_2338 node : snapshot) {
            if (blockAt(world, node) != RoadworksMod.TRANSFER_NODE) continue;
            // For each side, the pipe must be on that side and the source on the opposite one. For
            // example, with a pipe east of the node, the source is the block west of it.
            for (class_2350 direction : class_2350.values()) {
                class_2338 source = node.method_10093(direction.method_10153());
                class_2338 neighbor = node.method_10093(direction);
                if (blockAt(world, neighbor) != RoadworksMod.TRANSFER_PIPE) continue;
                Source from = sourceAt(world, source);
                if (from == null) continue;
                Destination dest = findDestination(world, neighbor, source, node);
                if (dest == null) continue;
                // A failed move, such as into a full inventory, lets the next side be tried.
                if (move(world, from, dest)) break;
            }
        }
    }

    /**
     * Road nodes are never sources. A tunnel node counts only through an inventory block entity
     * and is tested before the machine check, so it is never read as a machine. A machine
     * qualifies only with a positive output count and a non-null output item.
     */
    private static Source sourceAt(class_3218 world, class_2338 pos) {
        if (blockAt(world, pos) == RoadworksMod.ROAD_NODE) return null;
        if (blockAt(world, pos) == RoadworksMod.TUNNEL_NODE) {
            class_2586 be = world.method_8321(pos);
            return be instanceof class_1263 inv ? Source.inventory(inv) : null;
        }
        if (EnergyMachineTransferBridge.isMachine(world, pos)) {
            if (EnergyMachineTransferBridge.outputCount(world, pos) <= 0 || EnergyMachineTransferBridge.outputItem(world, pos) == null) {
                return null;
            }
            return Source.machine(pos);
        }
        class_2586 be = world.method_8321(pos);
        return be instanceof class_1263 inv ? Source.inventory(inv) : null;
    }

    /**
     * Breadth-first search from the first pipe, so the receiver reached through the fewest pipes
     * wins, with ties broken by direction order. Only pipes are walked, and tunnel nodes are
     * neither walked nor accepted. The source and node positions are skipped at every step, so the
     * source can never be picked as its own destination.
     */
    private static Destination findDestination(class_3218 world, class_2338 start, class_2338 exclude, class_2338 excludeNode) {
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        Set<class_2338> visited = new HashSet<>();
        queue.add(start);
        visited.add(start);
        int steps = 0;
        // At most 4096 pipe positions are expanded; if no receiver is found by then, the result is
        // null.
        while (!queue.isEmpty() && steps++ < 4096) {
            class_2338 pos = queue.removeFirst();
            for (class_2350 direction : class_2350.values()) {
                class_2338 next = pos.method_10093(direction);
                if (next.equals(exclude) || next.equals(excludeNode)) continue;
                class_2248 block = blockAt(world, next);
                if (block == RoadworksMod.TRANSFER_PIPE) {
                    if (visited.add(next)) {
                        queue.addLast(next);
                    }
                } else if (block == RoadworksMod.ROAD_NODE) {
                    // A road node without an inventory block entity is a dead end; the search goes
                    // on with the remaining sides.
                    class_2586 be = world.method_8321(next);
                    if (be instanceof class_1263 inv) return Destination.inventory(inv);
                } else if (block == RoadworksMod.TUNNEL_NODE) {
                    continue;
                } else if (EnergyMachineTransferBridge.isMachine(world, next)) {
                    return Destination.machine(next);
                } else {
                    class_2586 be = world.method_8321(next);
                    if (be instanceof class_1263 inv) return Destination.inventory(inv);
                }
            }
        }
        return null;
    }

    /**
     * The factories set exactly one field of each Source and Destination, so one of the four
     * pairings matches; the final false is reached only otherwise.
     */
    private static boolean move(class_3218 world, Source source, Destination destination) {
        if (source.inventory != null && destination.inventory != null) {
            return moveInventoryToInventory(source.inventory, destination.inventory);
        }
        if (source.inventory != null && destination.machinePos != null) {
            return moveInventoryToMachine(world, source.inventory, destination.machinePos);
        }
        if (source.machinePos != null && destination.inventory != null) {
            return moveMachineToInventory(world, source.machinePos, destination.inventory);
        }
        if (source.machinePos != null && destination.machinePos != null) {
            return moveMachineToMachine(world, source.machinePos, destination.machinePos);
        }
        return false;
    }

    /**
     * Handles the first source slot, in slot order, from which anything moves, then stops. The
     * guard's limit for that slot's item and count caps the total. Stacks that can combine with it
     * are topped up first, then empty slots take split-off stacks. Example: 20 items, a 60-of-64
     * stack and a limit of 20 give 4 merged and 16 in the first empty slot.
     */
    private static boolean moveInventoryToInventory(class_1263 source, class_1263 destination) {
        for (int slot = 0; slot < source.method_5439(); slot++) {
            class_1799 stack = source.method_5438(slot);
            if (stack == null || stack.method_7960()) continue;
            int remaining = stack.method_7947();
            int allow = RoadTransferGuard.limit(destination, stack.method_7909(), remaining);
            boolean changed = false;
            for (int target = 0; target < destination.method_5439() && allow > 0; target++) {
                class_1799 targetStack = destination.method_5438(target);
                if (targetStack == null || targetStack.method_7960() || !class_1799.method_31577(stack, targetStack)) continue;
                int space = targetStack.method_7914() - targetStack.method_7947();
                if (space <= 0) continue;
                int moved = Math.min(space, allow);
                targetStack.method_7933(moved);
                stack.method_7934(moved);
                allow -= moved;
                changed = true;
                destination.method_5447(target, targetStack);
                source.method_5447(slot, stack);
            }
            for (int target = 0; target < destination.method_5439() && allow > 0; target++) {
                class_1799 targetStack = destination.method_5438(target);
                if (targetStack != null && !targetStack.method_7960()) continue;
                int moved = Math.min(stack.method_7914(), allow);
                // Splitting takes the amount out of the source stack and returns it as a new stack
                // for the empty slot.
                class_1799 split = stack.method_7971(moved);
                allow -= moved;
                changed = true;
                destination.method_5447(target, split);
                source.method_5447(slot, stack);
            }
            if (changed) return true;
        }
        return false;
    }

    /**
     * Offers the full count of the first non-empty slot the bridge accepts anything from, and
     * shrinks that slot by the inserted amount; no guard limit applies.
     */
    private static boolean moveInventoryToMachine(class_3218 world, class_1263 source, class_2338 machinePos) {
        for (int slot = 0; slot < source.method_5439(); slot++) {
            class_1799 stack = source.method_5438(slot);
            if (stack == null || stack.method_7960()) continue;
            int inserted = EnergyMachineTransferBridge.insertInput(world, machinePos, stack.method_7909(), stack.method_7947());
            if (inserted <= 0) continue;
            stack.method_7934(inserted);
            source.method_5447(slot, stack);
            return true;
        }
        return false;
    }

    /**
     * Items are placed into the inventory before the machine output is reduced. The call reports
     * success only when the bridge removed exactly the inserted count. The guard caps the amount.
     */
    private static boolean moveMachineToInventory(class_3218 world, class_2338 machinePos, class_1263 destination) {
        class_1792 item = EnergyMachineTransferBridge.outputItem(world, machinePos);
        int available = EnergyMachineTransferBridge.outputCount(world, machinePos);
        if (item == null || available <= 0) return false;
        int inserted = insertItem(destination, item, RoadTransferGuard.limit(destination, item, available));
        if (inserted <= 0) return false;
        return EnergyMachineTransferBridge.removeOutput(world, machinePos, item, inserted) == inserted;
    }

    /**
     * Offers the whole output count to the other machine's input without a guard limit. Insertion
     * happens before removal, and success requires removing exactly the inserted count.
     */
    private static boolean moveMachineToMachine(class_3218 world, class_2338 source, class_2338 destination) {
        class_1792 item = EnergyMachineTransferBridge.outputItem(world, source);
        int available = EnergyMachineTransferBridge.outputCount(world, source);
        if (item == null || available <= 0) return false;
        int inserted = EnergyMachineTransferBridge.insertInput(world, destination, item, available);
        if (inserted <= 0) return false;
        return EnergyMachineTransferBridge.removeOutput(world, source, item, inserted) == inserted;
    }

    /**
     * Same-item stacks are filled first, comparing item only, then empty slots get new stacks of
     * up to the item's stack size. Returns how many were placed. Example: 100 items with a 60/64
     * stack and two empty slots gives 4 + 64 + 32 = 100.
     */
    private static int insertItem(class_1263 inventory, class_1792 item, int count) {
        int remaining = count;
        for (int slot = 0; slot < inventory.method_5439() && remaining > 0; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack == null || stack.method_7960() || stack.method_7909() != item) continue;
            int space = stack.method_7914() - stack.method_7947();
            if (space <= 0) continue;
            int moved = Math.min(space, remaining);
            stack.method_7933(moved);
            remaining -= moved;
            inventory.method_5447(slot, stack);
        }
        for (int slot = 0; slot < inventory.method_5439() && remaining > 0; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack != null && !stack.method_7960()) continue;
            // The item's maximum stack size, read from a one-item stack, caps each new stack.
            int moved = Math.min(new class_1799(item).method_7914(), remaining);
            inventory.method_5447(slot, new class_1799(item, moved));
            remaining -= moved;
        }
        return count - remaining;
    }

    /**
     * Every identity check against the mod's blocks goes through this block lookup.
     */
    private static class_2248 blockAt(class_3218 world, class_2338 pos) {
        return world.method_8320(pos).method_26204();
    }

    /**
     * Either an inventory or a machine position. Each factory sets one field and leaves the other
     * null, which move relies on.
     */
    private static final class Source {
        final class_1263 inventory;
        final class_2338 machinePos;

        private Source(class_1263 inventory, class_2338 machinePos) {
            this.inventory = inventory;
            this.machinePos = machinePos;
        }

        static Source inventory(class_1263 inventory) {
            return new Source(inventory, null);
        }

        static Source machine(class_2338 machinePos) {
            return new Source(null, machinePos);
        }
    }

    /**
     * The receiving counterpart of Source: an inventory or a machine position, never both.
     */
    private static final class Destination {
        final class_1263 inventory;
        final class_2338 machinePos;

        private Destination(class_1263 inventory, class_2338 machinePos) {
            this.inventory = inventory;
            this.machinePos = machinePos;
        }

        static Destination inventory(class_1263 inventory) {
            return new Destination(inventory, null);
        }

        static Destination machine(class_2338 machinePos) {
            return new Destination(null, machinePos);
        }
    }
}
