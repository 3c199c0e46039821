// Stand-in for Minecraft's PlayerInventory (class_1661).
package net.minecraft;

public final class class_1661 {}
