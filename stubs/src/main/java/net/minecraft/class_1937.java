// Stand-in for Minecraft's World (class_1937): blocks and block entities in memory, air where nothing is set.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Map<class_2338, List<class_1799>> spilled = new HashMap<>();
    protected long time;

    protected class_1937(boolean client) {
        this.field_9236 = client;
    }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public long method_8510() { return time; }

    /**
     * Sets a state; false when nothing changed. A new block drops the old block entity, gets its own if it
     * provides one, and hears method_9615 after the old one's method_9536. Without flag 16 the six
     * neighbours get their shape update.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_27852(class_2246.field_10124)) blocks.remove(pos);
        else blocks.put(pos, state);
        boolean newBlock = old.method_26204() != state.method_26204();
        if (newBlock) {
            old.method_26204().method_9536(old, this, pos, state, false);
            blockEntities.remove(pos);
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 entity = provider.method_10123(pos, state);
                if (entity != null) {
                    entity.field_11863 = this;
                    blockEntities.put(pos, entity);
                }
            }
            state.method_26204().method_9615(state, this, pos, old, (flags & 1) != 0);
        }
        if ((flags & 16) == 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighborPos = pos.method_10093(direction);
                class_2680 neighbor = method_8320(neighborPos);
                class_2680 updated = neighbor.method_26204().method_9559(neighbor, direction.method_10153(), state, this, neighborPos, pos);
                if (updated != neighbor) method_8652(neighborPos, updated, 2 | 16);
            }
        }
        return true;
    }

    void spill(class_2338 pos, class_1799 stack) {
        spilled.computeIfAbsent(pos.method_10062(), ignored -> new ArrayList<>()).add(stack);
    }

    /** Stacks spilled at pos, as item entities lying there. */
    public List<class_1799> spilledAt(class_2338 pos) { return spilled.getOrDefault(pos, List.of()); }
}
