/*
 * Gives Fabric's block entity type builder a ConstructionNodeBlockEntity for each position and
 * state it is passed.
 */
package no.tellanor.roadworks;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class ConstructionNodeBEFactory implements FabricBlockEntityTypeBuilder.Factory {
    @Override
    public class_2586 create(class_2338 pos, class_2680 state) {
        return new ConstructionNodeBlockEntity(pos, state);
    }
}
