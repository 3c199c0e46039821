// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory (class_747): a menu factory with a title.
package net.minecraft;

public final class class_747 implements class_1270 {
    private final class_1270 factory;
    private final class_2561 title;

    public class_747(class_1270 factory, class_2561 title) {
        this.factory = factory;
        this.title = title;
    }

    @Override public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return factory.createMenu(syncId, playerInventory, player);
    }

    public class_2561 title() { return title; }
}
