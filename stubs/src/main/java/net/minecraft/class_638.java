// Stand-in for Minecraft's ClientWorld (class_638): the client's view, reading the same blocks as the server world.
package net.minecraft;

public final class class_638 extends class_1937 {
    private final class_1937 server;

    public class_638(class_1937 server) {
        super(true);
        this.server = server;
    }

    @Override public class_2680 method_8320(class_2338 pos) { return server.method_8320(pos); }

    @Override public class_2586 method_8321(class_2338 pos) { return server.method_8321(pos); }
}
