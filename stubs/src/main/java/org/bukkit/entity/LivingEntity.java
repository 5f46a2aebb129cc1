// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LivingEntity extends Entity {
    private String customName;
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public void setCustomName(String name) {
        customName = name;
        Bukkit.getServer().print(getType() + " named " + name);
    }

    /** A name tag and fire show in no line of this text console, so these two change nothing here. */
    public void setCustomNameVisible(boolean visible) {
    }

    public void setFireTicks(int ticks) {
    }

    public Player getKiller() {
        return killer;
    }

    /** Used by the stand-in server when a player kills this creature. */
    public void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public String toString() {
        return customName == null ? super.toString() : getType() + " " + customName;
    }
}
