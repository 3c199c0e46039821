package no.tellanor.roadworks;

import java.util.Arrays;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Block entity of road and bore nodes: 27 slots holding the material a road job places, or what a
 * bore job carves.
 */
public class ConstructionNodeBlockEntity extends class_2586 implements class_1263 {
    private final class_1799[] items = new class_1799[27];

    public ConstructionNodeBlockEntity(class_2338 pos, class_2680 state) {
        super(RoadworksMod.CONSTRUCTION_NODE_BE, pos, state);
        Arrays.fill(items, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return items.length; }

    @Override
    public class_1799 method_5438(int slot) { return items[slot]; }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
        method_5431();
    }
}
