// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit;

public interface OfflinePlayer {
    void setBanned(boolean banned);
}
