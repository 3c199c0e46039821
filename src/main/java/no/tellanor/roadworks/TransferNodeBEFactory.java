/*
 * Builds a TransferNodeBlockEntity for each position and state, used by RoadworksMod when it
 * builds TRANSFER_NODE_BE.
 */
package no.tellanor.roadworks;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class TransferNodeBEFactory implements FabricBlockEntityTypeBuilder.Factory<TransferNodeBlockEntity> {
    public TransferNodeBlockEntity create(class_2338 pos, class_2680 state) { return new TransferNodeBlockEntity(pos, state); }
}
