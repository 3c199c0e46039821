/*
 * Block entity of type TRANSFER_NODE_BE that registers its position with PipeTransferRuntime on
 * every construction.
 */
package no.tellanor.roadworks;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class TransferNodeBlockEntity extends class_2586 {
    public TransferNodeBlockEntity(class_2338 pos, class_2680 state) {
        super(RoadworksMod.TRANSFER_NODE_BE, pos, state);
        PipeTransferRuntime.registerNode(pos);
    }
}
