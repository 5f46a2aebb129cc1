// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        // Gives only a ban setter, not Bukkit's full OfflinePlayer.
        return banned -> server.setBanned(name, banned);
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
