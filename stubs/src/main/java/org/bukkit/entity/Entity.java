// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    protected Location location;
    private boolean valid = true;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        // Gives the stored Location itself, unlike Bukkit, which returns a fresh copy.
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void remove() {
        valid = false;
        Bukkit.getServer().print(this + " removed");
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
