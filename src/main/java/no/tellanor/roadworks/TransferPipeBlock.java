/*
 * Defines a pipe block whose state holds a facing plus six boolean connection flags, one per
 * direction. Placement and every neighbor update rebuild all six flags by testing the adjacent
 * block in each direction against the roadworks nodes, other pipes and a fixed set of machines.
 * The stored facing is read when the block finds the four diagonal cables behind it. The shape
 * queries ignore the flags.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import no.tellanor.energy.TellaNorEnergyMod;

public class TransferPipeBlock extends class_2248 {
/**
 * Shapes are in sixteenths of a block: CORE is the centre cube from 6 to 10 on each axis, and each
 * ARM box runs from a core face to the block edge; for example, ARM_UP spans y from 10 to 16.
 */
private static final class_265 CORE = method_9541(6.0, 6.0, 6.0, 10.0, 10.0, 10.0);
private static final class_265 ARM_UP = method_9541(6.0, 10.0, 6.0, 10.0, 16.0, 10.0);
private static final class_265 ARM_DOWN = method_9541(6.0, 0.0, 6.0, 10.0, 6.0, 10.0);
private static final class_265 ARM_NORTH = method_9541(6.0, 6.0, 0.0, 10.0, 10.0, 6.0);
private static final class_265 ARM_SOUTH = method_9541(6.0, 6.0, 10.0, 10.0, 10.0, 16.0);
private static final class_265 ARM_EAST = method_9541(10.0, 6.0, 6.0, 16.0, 10.0, 10.0);
private static final class_265 ARM_WEST = method_9541(0.0, 6.0, 6.0, 6.0, 10.0, 10.0);

public TransferPipeBlock(class_4970.class_2251 settings) {
super(settings);
// FACING gets no default here, so it keeps the state manager's default until placement sets it.
method_9590(method_9595().method_11664()
.method_11657(TellaNorEnergyMod.CABLE_UP, false)
.method_11657(TellaNorEnergyMod.CABLE_DOWN, false)
.method_11657(TellaNorEnergyMod.CABLE_NORTH, false)
.method_11657(TellaNorEnergyMod.CABLE_SOUTH, false)
.method_11657(TellaNorEnergyMod.CABLE_EAST, false)
.method_11657(TellaNorEnergyMod.CABLE_WEST, false));
}

@Override
protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
// Every property set in the constructor or in connections must be registered here, or setting it
// on a state fails.
builder.method_11667(TellaNorEnergyMod.FACING, TellaNorEnergyMod.CABLE_UP, TellaNorEnergyMod.CABLE_DOWN,
TellaNorEnergyMod.CABLE_NORTH, TellaNorEnergyMod.CABLE_SOUTH, TellaNorEnergyMod.CABLE_EAST, TellaNorEnergyMod.CABLE_WEST);
}

/**
 * Any direction not matched above, which can only be west, falls through to CABLE_WEST.
 */
private static class_2746 prop(class_2350 direction) {
if (direction == class_2350.field_11036) return TellaNorEnergyMod.CABLE_UP;
if (direction == class_2350.field_11033) return TellaNorEnergyMod.CABLE_DOWN;
if (direction == class_2350.field_11043) return TellaNorEnergyMod.CABLE_NORTH;
if (direction == class_2350.field_11035) return TellaNorEnergyMod.CABLE_SOUTH;
if (direction == class_2350.field_11034) return TellaNorEnergyMod.CABLE_EAST;
return TellaNorEnergyMod.CABLE_WEST;
}

/**
 * Accepts a power cable, the listed boxes, the repeater or the workbench, or any block the mod
 * reports as a tier-1 machine.
 */
private boolean shouldConnect(class_1922 world, class_2338 pos, class_2350 direction) {
class_2680 neighbor = world.method_8320(pos.method_10093(direction));
if (neighbor.method_27852(TellaNorEnergyMod.POWER_CABLE)) return true;
if (neighbor.method_27852(TellaNorEnergyMod.POWER_BOX)
|| neighbor.method_27852(TellaNorEnergyMod.TRANSITION_BOX)
|| neighbor.method_27852(TellaNorEnergyMod.POWER_REPEATER)
|| neighbor.method_27852(TellaNorEnergyMod.TIER1_WORKBENCH)) return true;
return TellaNorEnergyMod.isTier1Machine(neighbor);
}

private class_2680 connections(class_2680 state, class_1922 world, class_2338 pos) {
// All six flags are rewritten on each call, so a flag turns false once its neighbor no longer
// matches.
for (class_2350 direction : class_2350.values()) {
state = state.method_11657(prop(direction), shouldConnectSurface(state, world, pos, direction));
}
return state;
}

@Override
public class_2680 method_9605(class_1750 ctx) {
// FACING comes from the placement context, and the six flags are then computed for the target
// position.
return connections(method_9564().method_11657(TellaNorEnergyMod.FACING, ctx.method_8038()), ctx.method_8045(), ctx.method_8037());
}

@Override
public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
// Recomputes every side, not only the one that changed, so the state always matches all six
// neighbors.
return connections(state, world, pos);
}

private class_265 shape(class_2680 state) {
// Returns CORE whatever the flags say, so all three shape queries below give the same centre cube.
return CORE;
}

@Override
public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
return shape(state);
}

@Override
public class_265 method_9584(class_2680 state, class_1922 world, class_2338 pos) {
return shape(state);
}

@Override
public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
return shape(state);
}

/**
 * The three node blocks are matched by exact block identity and the rest by isOf; two adjacent
 * pipes link on both sides because each applies this rule to the other.
 */
private boolean shouldConnectSurface(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
class_2680 neighborState = world.method_8320(pos.method_10093(direction));
if (neighborState.method_26204() == RoadworksMod.ROAD_NODE) return true;
if (neighborState.method_26204() == RoadworksMod.TUNNEL_NODE) return true;
if (neighborState.method_26204() == RoadworksMod.TRANSFER_NODE) return true;
return neighborState.method_27852(RoadworksMod.TRANSFER_PIPE)
        || neighborState.method_27852(RoadworksMod.TRANSFER_NODE)
        || neighborState.method_27852(TellaNorEnergyMod.TIER1_STORAGE_BOX)
        || neighborState.method_27852(TellaNorEnergyMod.ELECTRIC_SMELTER)
        || neighborState.method_27852(TellaNorEnergyMod.ORE_CRUSHER)
        || neighborState.method_27852(TellaNorEnergyMod.ELECTRIC_SAW)
        || neighborState.method_27852(TellaNorEnergyMod.PLATE_MAKER);
}

private void refreshCornerPeers(class_1937 world, class_2338 pos, class_2680 state) {
class_2350 facing = state.method_11654(TellaNorEnergyMod.FACING);
for (class_2350 side : class_2350.values()) {
// Skipping both ends of the facing axis leaves the four perpendicular sides; for example, facing
// up gives north, south, east and west.
if (side == facing || facing.method_10153() == side) continue;
// Steps one block to the side and one against facing: facing up at (0,64,0) with side north gives
// (0,63,-1).
class_2338 diagonal = pos.method_10093(side).method_10093(facing.method_10153());
class_2680 diagonalState = world.method_8320(diagonal);
if (!diagonalState.method_27852(TellaNorEnergyMod.POWER_CABLE)) continue;
class_2680 newState = connections(diagonalState, world, diagonal);
// Block states are shared instances, so != detects whether any flag changed; flag 3 notifies
// neighbors and updates clients, and only changed states are written.
if (newState != diagonalState) world.method_8652(diagonal, newState, 3);
}
}

@Override
public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}

@Override
public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}
}
