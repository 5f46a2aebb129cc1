// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LivingEntity extends Entity {
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public void setCustomName(String name) {
        customName = name;
        Bukkit.getServer().print(getType() + " named " + name);
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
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
