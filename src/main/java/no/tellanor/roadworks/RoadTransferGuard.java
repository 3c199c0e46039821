/*
 * Caps how many items a transfer may put into a construction node, reading the node's job entirely
 * through reflection by field and method names. limit reads the node's world and position, finds
 * the job in ConstructionJobManager.JOBS by world and then by position, and for ROAD jobs counts
 * the targets from the current index that still lack the job's block. It subtracts what the node
 * already holds and cuts the request to the rest. Any exception gives 0.
 */
package no.tellanor.roadworks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Runtime guard for road construction jobs. Limits how many items may be moved
 * into a construction node: only the block the current road job places is
 * accepted, and no more than is still missing after what the node already holds.
 */
public final class RoadTransferGuard {
    private RoadTransferGuard() {}

    /**
     * Returns how many of `requested` items of `movedItem` may move into target. A target that is not
     * a construction node gets `requested` unchanged. For a construction node, any absent job,
     * field mismatch or reflection failure gives 0, so the move is denied.
     */
    public static int limit(Object target, Object movedItem, int requested) {
        // Null arguments or a non-positive request give 0 before the class check, so this holds
        // for every target.
        if (target == null || movedItem == null || requested <= 0) return 0;
        // The match is on the exact runtime class name, so a subclass of the construction node
        // passes with the full request.
        if (!"no.tellanor.roadworks.ConstructionNodeBlockEntity".equals(target.getClass().getName())) return requested;
        try {
            Object world = fieldFromHierarchy(target, "field_11863");
            Object pos = fieldFromHierarchy(target, "field_11867");
            if (world == null || pos == null) return 0;
            Field jobsField = Class.forName("no.tellanor.roadworks.ConstructionJobManager").getDeclaredField("JOBS");
            jobsField.setAccessible(true);
            Object outer = jobsField.get(null);
            // JOBS must map world to a map of position to job; any other shape denies the move.
            if (!(outer instanceof Map<?, ?> dimensions)) return 0;
            Object dimMap = dimensions.get(world);
            if (!(dimMap instanceof Map<?, ?> jobs)) return 0;
            Object job = jobs.get(pos);
            if (job == null) return 0;
            Object type = declaredField(job, "type");
            if (!(type instanceof Enum<?>) || !"ROAD".equals(((Enum<?>) type).name())) return 0;
            Object state = declaredField(job, "roadState");
            Object targetsObj = declaredField(job, "targets");
            Object indexObj = declaredField(job, "index");
            if (state == null || !(targetsObj instanceof List<?> targets) || !(indexObj instanceof Integer)) return 0;

            int index = Math.max(0, (Integer) indexObj);
            Object block = invokeNoArgs(state, "method_26204");
            Object item = invokeNoArgs(block, "method_8389");
            // Compared by identity with the item of the block in roadState.
            if (item != movedItem) return 0; // only the current job's block item is accepted

            Object roadNode = staticField(Class.forName("no.tellanor.roadworks.RoadworksMod"), "ROAD_NODE");
            Object tunnelNode = staticField(Class.forName("no.tellanor.roadworks.RoadworksMod"), "TUNNEL_NODE");
            Method getState = methodByNameAndArity(world.getClass(), "method_8320", 1);
            int remaining = 0;
            for (int i = index; i < targets.size(); i++) {
                Object targetPos = targets.get(i);
                Object st = getState.invoke(world, targetPos);
                Object targetBlock = invokeNoArgs(st, "method_26204");
                // A target counts unless it already holds the job's block or a road or tunnel
                // node. With 10 targets and index 6, if one of positions 6 to 9 holds the job
                // block and one a road node, remaining is 2. With 1 matching item already in the
                // node, missing is 1, so a request of 64 is cut to 1.
                if (targetBlock != roadNode && targetBlock != tunnelNode && targetBlock != block) remaining++;
            }
            if (remaining <= 0) return 0;
            int currentInTarget = countItem(target, item);
            int missing = remaining - currentInTarget;
            if (missing <= 0) return 0;
            return Math.min(requested, missing);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Sums the counts of non-empty stacks, in every slot, whose item is identical to item; the
     * size and slot lookups are found by name and arity.
     */
    private static int countItem(Object target, Object item) throws Exception {
        Method getSize = methodByNameAndArity(target.getClass(), "method_5439", 0);
        Method getStack = methodByNameAndArity(target.getClass(), "method_5438", 1);
        int size = ((Number) getSize.invoke(target)).intValue();
        int count = 0;
        for (int slot = 0; slot < size; slot++) {
            Object stack = getStack.invoke(target, slot);
            if (stack == null) continue;
            Object empty = invokeNoArgs(stack, "method_7960");
            if (Boolean.TRUE.equals(empty)) continue;
            if (invokeNoArgs(stack, "method_7909") == item) count += ((Number) invokeNoArgs(stack, "method_7947")).intValue();
        }
        return count;
    }

    /**
     * Searches the runtime class, then each superclass, and returns null when none declares the
     * field; limit treats null as a denial.
     */
    private static Object fieldFromHierarchy(Object value, String name) throws Exception {
        Class<?> cls = value.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(value);
            } catch (NoSuchFieldException ignored) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Only the runtime class itself is searched; a missing field throws, and limit turns that into
     * 0.
     */
    private static Object declaredField(Object value, String name) throws Exception {
        Field field = value.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(value);
    }

    private static Object staticField(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Object invokeNoArgs(Object value, String name) throws Exception {
        return methodByNameAndArity(value.getClass(), name, 0).invoke(value);
    }

    /**
     * Returns the first declared method with that name and parameter count, checking a class
     * before its superclasses, and throws NoSuchMethodException when none matches.
     */
    private static Method methodByNameAndArity(Class<?> cls, String name, int arity) throws Exception {
        Class<?> current = cls;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == arity) {
                    method.setAccessible(true);
                    return method;
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + "/" + arity);
    }
}
