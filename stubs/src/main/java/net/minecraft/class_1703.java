// Stand-in for Minecraft's ScreenHandler (class_1703): an open menu.
package net.minecraft;

public abstract class class_1703 {
    /** The inventory whose slots the menu shows. */
    public abstract class_1263 getInventory();
}
