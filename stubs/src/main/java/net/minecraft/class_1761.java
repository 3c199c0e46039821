// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with a title, an icon and its entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
    private final class_2561 title;
    private final Supplier<class_1799> icon;
    private final class_7914 collector;

    private class_1761(class_2561 title, Supplier<class_1799> icon, class_7914 collector) {
        this.title = title;
        this.icon = icon;
        this.collector = collector;
    }

    public class_2561 title() { return title; }

    /**
     * Calls the icon supplier on every call here, unlike Minecraft's ItemGroup, which keeps the
     * first stack it gets.
     */
    public class_1799 icon() { return icon.get(); }

    /** The entries, as the tab lists them. */
    public List<class_1792> entries() {
        List<class_1792> items = new ArrayList<>();
        collector.accept(new class_8128(), items::add);
        return items;
    }

    public static final class class_7913 {
        private class_2561 title;
        private Supplier<class_1799> icon;
        private class_7914 collector;

        public class_7913 method_47321(class_2561 title) { this.title = title; return this; }

        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }

        public class_7913 method_47317(class_7914 collector) { this.collector = collector; return this; }

        public class_1761 method_47324() { return new class_1761(title, icon, collector); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    @FunctionalInterface
    public interface class_7704 {
        void method_45421(class_1792 item);
    }

    public static final class class_8128 {}
}
