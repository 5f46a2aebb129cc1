// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.inventory;

public interface Inventory {
    InventoryHolder getHolder();
}
