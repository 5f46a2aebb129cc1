// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.entity;

/**
 * Only two types, unlike Bukkit's full list.
 */
public enum EntityType {
    ZOMBIE, PLAYER
}
