// Stand-in for Minecraft's VertexConsumerProvider (class_4597): a buffer per layer; a draw reports how many vertices a layer got.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    final class class_4598 implements class_4597 {
        private final Map<class_1921, class_4588> buffers = new LinkedHashMap<>();
        private final List<String> draws = new ArrayList<>();

        @Override public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, ignored -> new class_4588());
        }

        public void method_22994(class_1921 layer) {
            class_4588 buffer = buffers.remove(layer);
            draws.add("draw " + layer + ": " + (buffer == null ? 0 : buffer.takeCount()) + " vertices");
        }

        /** The draws since the last call. */
        public List<String> takeDraws() {
            List<String> taken = new ArrayList<>(draws);
            draws.clear();
            return taken;
        }
    }
}
