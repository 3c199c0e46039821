// Stand-in for Minecraft's ScreenHandlerFactory (class_1270): creates a screen's menu.
package net.minecraft;

public interface class_1270 {
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
