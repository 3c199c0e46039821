// Stand-in for Minecraft's ScreenHandlerType (class_3917): the one- and two-row generic containers.
package net.minecraft;

public final class class_3917 {
    public static final class_3917 field_18664 = new class_3917();
    public static final class_3917 field_18665 = new class_3917();
}
