// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit;

public enum Material {
    DIAMOND
}
