// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244).
package net.minecraft;

public final class class_3244 {}
