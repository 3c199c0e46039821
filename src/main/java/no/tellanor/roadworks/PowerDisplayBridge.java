/*
 * Folds construction jobs into a power network's totals. recordAndReturn stamps a position with
 * the world time when a request is true. accumulate reads ConstructionJobManager's JOBS map by
 * reflection and drops jobs whose position no longer holds a road or tunnel node. It then adds a
 * fixed amount per job near the network, plus the same amount when the stamp is recent. Stale
 * stamps are pruned after each pass.
 */
package no.tellanor.roadworks;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class PowerDisplayBridge {
    private static final int MACHINE_DEMAND = 10;
    private static final long USAGE_WINDOW_TICKS = 6L;
    private static final Map<class_3218, Map<class_2338, Long>> LAST_USAGE = Collections.synchronizedMap(new WeakHashMap<>());
    private static volatile Field jobsField;
    private static volatile boolean reflectionFailed;

    private PowerDisplayBridge() {}

    /**
     * Returns its argument unchanged so it can wrap a boolean inside an expression. Only a true
     * value with a world and position records the time.
     */
    public static boolean recordAndReturn(boolean requested, class_3218 world, class_2338 pos) {
        if (requested && world != null && pos != null) {
            synchronized (LAST_USAGE) {
                LAST_USAGE.computeIfAbsent(world, ignored -> new HashMap<>()).put(pos, world.method_8510());
            }
        }
        return requested;
    }

    public static void accumulate(class_3218 world, Set<class_2338> networkNodes, int[] demandAndUsed) {
        // Once any throwable is caught, reflectionFailed stays set and every later call returns
        // without adding anything.
        if (world == null || networkNodes == null || demandAndUsed == null || demandAndUsed.length < 2 || reflectionFailed) return;
        try {
            Field fieldRef = jobsField;
            if (fieldRef == null) {
                // The field is looked up once and cached in the volatile jobsField for later
                // calls.
                fieldRef = ConstructionJobManager.class.getDeclaredField("JOBS");
                fieldRef.setAccessible(true);
                jobsField = fieldRef;
            }
            // JOBS is read as a map from world to a map keyed by position; any other shape throws
            // and disables the bridge.
            Map<?, ?> worlds = (Map<?, ?>) fieldRef.get(null);
            Map<?, ?> rawJobs = (Map<?, ?>) worlds.get(world);
            long now = world.method_8510();
            if (rawJobs == null || rawJobs.isEmpty()) {
                cleanupUsage(world, now);
                return;
            }
            Map<class_2338, Long> usage;
            synchronized (LAST_USAGE) {
                usage = LAST_USAGE.get(world);
            }
            Iterator<?> iter = rawJobs.keySet().iterator();
            while (iter.hasNext()) {
                class_2338 pos = (class_2338) iter.next();
                if (pos == null) {
                    // Removing through the key-set iterator deletes the job from the manager's own
                    // map.
                    iter.remove();
                    continue;
                }
                class_2680 state = world.method_8320(pos);
                boolean supported = state != null && (state.method_27852(RoadworksMod.ROAD_NODE) || state.method_27852(RoadworksMod.TUNNEL_NODE));
                if (!supported) {
                    iter.remove();
                    if (usage != null) usage.remove(pos);
                    continue;
                }
                if (!touchesNetwork(pos, networkNodes)) continue;
                // Index 1 gains 10 for every supported job on or next to the network. Index 0
                // gains 10 only when the position was stamped within 6 ticks: a stamp at 100
                // counts at 106 but not at 107.
                demandAndUsed[1] += MACHINE_DEMAND;
                Long last = usage == null ? null : usage.get(pos);
                if (last != null && now - last <= USAGE_WINDOW_TICKS) {
                    demandAndUsed[0] += MACHINE_DEMAND;
                }
            }
            cleanupUsage(world, now);
        } catch (Throwable ignored) {
            reflectionFailed = true;
        }
    }

    /**
     * True when the position or any of its six neighbors is in the network set.
     */
    private static boolean touchesNetwork(class_2338 pos, Set<class_2338> networkNodes) {
        if (networkNodes.contains(pos)) return true;
        for (class_2350 direction : class_2350.values()) {
            if (networkNodes.contains(pos.method_10093(direction))) return true;
        }
        return false;
    }

    private static void cleanupUsage(class_3218 world, long now) {
        synchronized (LAST_USAGE) {
            Map<class_2338, Long> usage = LAST_USAGE.get(world);
            if (usage == null) return;
            // Stamps older than 200 ticks are dropped, and a world with none left loses its entry.
            usage.entrySet().removeIf(entry -> entry.getValue() == null || now - entry.getValue() > 200L);
            if (usage.isEmpty()) LAST_USAGE.remove(world);
        }
    }
}
