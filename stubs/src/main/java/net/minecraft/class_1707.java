// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): rows of nine slots over an inventory.
package net.minecraft;

public final class class_1707 extends class_1703 {
    private final class_1263 inventory;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        if (inventory.method_5439() < rows * 9) throw new IllegalArgumentException("Inventory smaller than " + rows + " rows");
        this.inventory = inventory;
    }

    @Override public class_1263 getInventory() { return inventory; }
}
