/*
 * Block for an item transfer node that keeps a FACING property taken from its placement, with each
 * placed block getting a TransferNodeBlockEntity.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import no.tellanor.energy.TellaNorEnergyMod;

/** Item transfer endpoint with a facing and a fixed 8x8x8 pixel shape. */
public class TransferNodeBlock extends class_2248 implements class_2343 {
    public TransferNodeBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces field_11043 until placement sets a direction; FACING exists on
        // this block because method_9515 adds it.
        method_9590(this.method_9595().method_11664().method_11657(TellaNorEnergyMod.FACING, class_2350.field_11043));
    }
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(TellaNorEnergyMod.FACING); }
    /**
     * FACING is taken from the placement context's direction, not fixed.
     */
    public class_2680 method_9605(class_1750 context) { return this.method_9564().method_11657(TellaNorEnergyMod.FACING, context.method_8038()); }
    /**
     * Both shape methods return the same box.
     */
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_2248.method_9541(4.0, 4.0, 4.0, 12.0, 12.0, 12.0); }
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_2248.method_9541(4.0, 4.0, 4.0, 12.0, 12.0, 12.0); }
    /**
     * Creating the entity also registers its position with PipeTransferRuntime.
     */
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new TransferNodeBlockEntity(pos, state); }
}
