// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerInventory implements Inventory {
    private final Player holder;
    private final List<ItemStack> items = new ArrayList<>();

    public PlayerInventory(Player holder) {
        this.holder = holder;
    }

    @Override
    public Player getHolder() {
        return holder;
    }

    /**
     * Appends every stack without merging or slot limits, unlike Bukkit's inventory.
     */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            items.add(stack);
            Bukkit.getServer().print(holder.getName() + " receives " + stack);
        }
    }
}
