// Stand-in for Minecraft's MinecraftServer: runs tasks handed to the server thread at once.
package net.minecraft.server;

public class MinecraftServer {
    public void execute(Runnable task) { task.run(); }
}
