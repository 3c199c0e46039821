// Stand-in for Minecraft's ClientPlayerEntity (class_746): that a player is loaded on the client.
package net.minecraft;

public final class class_746 {}
