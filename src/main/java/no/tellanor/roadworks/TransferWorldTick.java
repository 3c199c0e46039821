/*
 * Runs once per server world at the end of each tick, advancing pipe transfers before construction
 * jobs.
 */
package no.tellanor.roadworks;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

public class TransferWorldTick implements ServerTickEvents.EndWorldTick {
@Override
public void onEndTick(class_3218 world) {
PipeTransferRuntime.tickWorld(world);
ConstructionJobManager.tickWorld(world);
}
}
