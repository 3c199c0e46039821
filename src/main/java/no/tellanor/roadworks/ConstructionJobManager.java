/*
 * Runs road-building and tunnel-boring jobs step by step on the server tick. startRoad and
 * startBore check that both positions hold the matching node block, precompute an ordered list of
 * target positions along the sampled path between them, and register a Job keyed by node A in a
 * per-world map. tickWorld, called each world tick, advances each job by at most one target every
 * second tick while either node reports power. A road step places a block taken from node A's
 * inventory, a bore step breaks a block into that inventory, and a finished job is removed.
 */
package no.tellanor.roadworks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class ConstructionJobManager {
    private static final int WORK_INTERVAL_TICKS = 2;
    /**
     * Weak keys on the server world let its jobs and tick counter be collected once the world is
     * no longer referenced. Inner maps are keyed by node A, so starting a second job from the same
     * node A replaces the first.
     */
    private static final Map<class_3218, Map<class_2338, Job>> JOBS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<class_3218, Integer> TICKS = Collections.synchronizedMap(new WeakHashMap<>());

    private ConstructionJobManager() {}

    public static boolean startRoad(class_1937 world, RoadSelection.Selection sel, class_2680 roadState) {
        // Runs only on a server world with both ends selected; otherwise nothing starts and false
        // is returned.
        if (!(world instanceof class_3218 serverWorld) || sel == null || sel.a() == null || sel.b() == null) return false;
        // method_10062 stores immutable copies, so the job's nodes and map key cannot change after
        // the call.
        class_2338 a = sel.a().method_10062();
        class_2338 b = sel.b().method_10062();
        class_2680 sa = world.method_8320(a);
        class_2680 sb = world.method_8320(b);
        // Both ends must be road nodes; startBore makes the same check by comparing the block
        // object directly.
        if (!sa.method_27852(RoadworksMod.ROAD_NODE) || !sb.method_27852(RoadworksMod.ROAD_NODE)) return false;
        List<class_2338> targets = buildRoadTargets(a, sa, b, sb);
        put(serverWorld, a, new Job(JobType.ROAD, a, b, roadState, targets));
        return true;
    }

    public static boolean startBore(class_1937 world, class_2338 a0, class_2338 b0) {
        if (!(world instanceof class_3218 serverWorld) || a0 == null || b0 == null) return false;
        class_2338 a = a0.method_10062();
        class_2338 b = b0.method_10062();
        class_2680 sa = world.method_8320(a);
        class_2680 sb = world.method_8320(b);
        if (sa.method_26204() != RoadworksMod.TUNNEL_NODE || sb.method_26204() != RoadworksMod.TUNNEL_NODE) return false;
        List<class_2338> targets = buildBoreTargets(a, sa, b, sb);
        put(serverWorld, a, new Job(JobType.BORE, a, b, null, targets));
        return true;
    }

    public static void tickWorld(class_3218 world) {
        // Example: with an interval of 2, ticks 1, 3 and 5 return early and ticks 2, 4 and 6 do
        // work.
        int tick = TICKS.getOrDefault(world, 0) + 1;
        TICKS.put(world, tick);
        if (tick % WORK_INTERVAL_TICKS != 0) return;

        Map<class_2338, Job> jobs = JOBS.get(world);
        if (jobs == null || jobs.isEmpty()) return;

        Iterator<Map.Entry<class_2338, Job>> iterator = jobs.entrySet().iterator();
        while (iterator.hasNext()) {
            Job job = iterator.next().getValue();
            // A job with neither node powered is skipped but kept, and resumes once either node is
            // powered again.
            if ((!EnergyGate.isNodePowered(world, job.nodeA) && !EnergyGate.isNodePowered(world, job.nodeB))) continue;
            // Catches jobs built with an empty target list, which are removed on their first
            // powered pass.
            if (job.index >= job.targets.size()) { iterator.remove(); continue; }
            boolean didWork = job.type == JobType.ROAD ? tickRoad(world, job) : tickBore(world, job);
            // A step that returns false (no inventory, no item, no energy, failed placement)
            // leaves index unchanged, so the same target is retried on the next pass.
            if (didWork && job.index >= job.targets.size()) iterator.remove();
        }
    }

    private static boolean tickRoad(class_3218 world, Job job) {
        class_2338 pos = job.targets.get(job.index);
        class_2680 current = world.method_8320(pos);
        // Targets that already hold a node block or the road block are passed over at no cost, so
        // node blocks are never overwritten.
        if (current.method_27852(RoadworksMod.ROAD_NODE) || current.method_27852(RoadworksMod.TUNNEL_NODE)) { job.index++; return true; }
        if (current.method_26204() == job.roadState.method_26204()) { job.index++; return true; }

        class_2586 be = world.method_8321(job.nodeA);
        if (!(be instanceof class_1263 inv)) return false;
        class_1792 item = job.roadState.method_26204().method_8389();
        // The item is removed before energy is drawn, so the refund below is what restores the
        // inventory when a step fails.
        if (item == null || !consumeOne(inv, item)) return false;
        // A work step draws at node A, else at node B; a failed step or placement returns the
        // consumed item to the inventory.
        boolean powered = EnergyWorkConsumer.consumeOneWorkStep(world, job.nodeA) || EnergyWorkConsumer.consumeOneWorkStep(world, job.nodeB);
        if (!powered || !world.method_8652(pos, job.roadState, 19)) {
            insert(inv, new class_1799(item, 1));
            return false;
        }
        job.index++;
        return true;
    }

    private static boolean tickBore(class_3218 world, Job job) {
        class_2338 pos = job.targets.get(job.index);
        class_2680 current = world.method_8320(pos);
        if (current.method_27852(RoadworksMod.TUNNEL_NODE)) { job.index++; return true; }
        // Any block whose string form contains "bedrock" ends the whole job by jumping index to
        // the end, so nothing past it is carved.
        if (String.valueOf(current.method_26204()).contains("bedrock")) { job.index = job.targets.size(); return true; }
        // Targets already holding the field_10124 block, the same block written in place of carved
        // ones, are passed over without drawing energy.
        if (current.method_26204() == class_2246.field_10124) { job.index++; return true; }

        class_2586 be = world.method_8321(job.nodeA);
        if (!(be instanceof class_1263 inv)) return false;
        // Unlike roads, bore steps draw energy before touching any items; a failed draw leaves the
        // target to be retried.
        if (!EnergyWorkConsumer.consumeOneWorkStep(world, job.nodeA) && !EnergyWorkConsumer.consumeOneWorkStep(world, job.nodeB)) return false;

        // Drops are computed from the current state and block entity before the block is replaced;
        // whatever the node inventory cannot hold is spawned at the carved position.
        for (class_1799 drop : class_2248.method_9562(current, world, pos, world.method_8321(pos))) {
            if (drop != null && !drop.method_7960()) {
                class_1799 rest = insert(inv, drop);
                if (rest != null && !rest.method_7960()) class_2248.method_9577(world, pos, rest);
            }
        }
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        job.index++;
        return true;
    }

    private static List<class_2338> buildRoadTargets(class_2338 a, class_2680 sa, class_2338 b, class_2680 sb) {
        int width = NodeDimensions.getRoadWidth(a.method_10263(), a.method_10264(), a.method_10260());
        // half is the sideways reach from the centre line: width 5 gives offsets -2 to 2, and
        // width 4 gives -1.5 to 1.5. The 0.05 step hits every block the strip crosses.
        double half = (width - 1) / 2.0;
        LinkedHashSet<class_2338> out = new LinkedHashSet<>();
        for (RoadPathMath.Sample sample : RoadPathMath.sample(a, sa, b, sb, 0.05)) {
            class_243 tangent = sample.tangent();
            class_243 flat = new class_243(tangent.field_1352, 0.0, tangent.field_1350);
            // A vertical tangent has no horizontal direction to build a side vector from, so such
            // samples add nothing.
            if (flat.method_1027() < 1.0E-8) continue;
            class_243 dir = flat.method_1029();
            // Rotating the flat direction 90 degrees in the horizontal plane gives the sideways
            // axis.
            class_243 side = new class_243(-dir.field_1350, 0.0, dir.field_1352);
            for (double offset = -half; offset <= half + 0.0001; offset += 0.05) {
                class_243 p = sample.position().method_1019(side.method_1021(offset));
                // Road blocks go one below each sampled point's y, and the LinkedHashSet drops
                // repeated positions while keeping path order.
                out.add(new class_2338((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1351 - 1.0), (int) Math.floor(p.field_1350)).method_10062());
            }
        }
        return new ArrayList<>(out);
    }

    private static List<class_2338> buildBoreTargets(class_2338 a, class_2680 sa, class_2338 b, class_2680 sb) {
        LinkedHashSet<class_2338> out = new LinkedHashSet<>();
        List<RoadPathMath.Sample> samples = RoadPathMath.sample(a, sa, b, sb, 0.10);
        int i = 0;
        for (RoadPathMath.Sample sample : samples) {
            // The first ten samples produce no targets.
            if (i++ < 10) continue;
            class_243 tangent = sample.tangent();
            class_243 side = new class_243(-tangent.field_1350, 0.0, tangent.field_1352);
            // A zero side vector falls back to the x axis so a cross-section can still be built.
            if (side.method_1027() < 1.0E-8) side = new class_243(1.0, 0.0, 0.0);
            side = side.method_1029();

            // These read node A's stored dimensions for each sample. The offsets span the width,
            // and the height stacks layers upward from each shifted point.
            double min = NodeDimensions.boreMinOffset(a.method_10263(), a.method_10264(), a.method_10260());
            double max = NodeDimensions.boreMaxOffset(a.method_10263(), a.method_10264(), a.method_10260());
            int height = NodeDimensions.getBoreHeight(a.method_10263(), a.method_10264(), a.method_10260());
            // Example: with height 3, each 0.25 offset adds the block at the shifted point and the
            // two above it.
            for (double offset = min; offset <= max; offset += 0.25) {
                for (int h = 0; h < height; h++) {
                    out.add(class_2338.method_49638(sample.position().method_1019(side.method_1021(offset)).method_1031(0.0, h, 0.0)).method_10062());
                }
            }
        }
        return new ArrayList<>(out);
    }

    private static void put(class_3218 world, class_2338 pos, Job job) {
        // Creates the per-world map on first use; LinkedHashMap makes tickWorld visit jobs in
        // start order.
        JOBS.computeIfAbsent(world, ignored -> new LinkedHashMap<>()).put(pos, job);
    }

    private static boolean consumeOne(class_1263 inv, class_1792 item) {
        for (int i = 0; i < inv.method_5439(); i++) {
            // Takes one item from the first matching stack only, then writes the shrunk stack back
            // through method_5447 so the inventory registers the change.
            class_1799 stack = inv.method_5438(i);
            if (stack != null && !stack.method_7960() && stack.method_7909() == item) { stack.method_7934(1); inv.method_5447(i, stack); return true; }
        }
        return false;
    }

    private static class_1799 insert(class_1263 inv, class_1799 stack) {
        // Tops up matching stacks first, then fills empty slots. Returns the remainder, which is
        // empty when everything fit.
        if (stack == null || stack.method_7960()) return stack;
        for (int i = 0; i < inv.method_5439() && !stack.method_7960(); i++) {
            class_1799 slot = inv.method_5438(i);
            if (slot == null || slot.method_7960() || !class_1799.method_31577(stack, slot)) continue;
            int room = slot.method_7914() - slot.method_7947();
            if (room > 0) { int move = Math.min(room, stack.method_7947()); slot.method_7933(move); stack.method_7934(move); inv.method_5447(i, slot); }
        }
        for (int i = 0; i < inv.method_5439() && !stack.method_7960(); i++) {
            class_1799 slot = inv.method_5438(i);
            // Each empty slot receives at most one max-size split. Example: 100 items with a
            // maximum of 64 put 64 in one slot and 36 in the next.
            if (slot == null || slot.method_7960()) { inv.method_5447(i, stack.method_7971(Math.min(stack.method_7914(), stack.method_7947()))); }
        }
        return stack;
    }

    private enum JobType { ROAD, BORE }
    /**
     * index is the next target to process and only moves forward; roadState is null for bore jobs.
     */
    private static final class Job {
        final JobType type;
        final class_2338 nodeA;
        final class_2338 nodeB;
        final class_2680 roadState;
        final List<class_2338> targets;
        int index;
        Job(JobType type, class_2338 nodeA, class_2338 nodeB, class_2680 roadState, List<class_2338> targets) {
            this.type = type; this.nodeA = nodeA; this.nodeB = nodeB; this.roadState = roadState; this.targets = targets;
        }
    }
}
