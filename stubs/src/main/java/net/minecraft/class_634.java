// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634).
package net.minecraft;

public final class class_634 {}
