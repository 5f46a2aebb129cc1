// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {
    private final String name;
    final List<Entity> entities = new ArrayList<>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A new list each call, without the entities removed since the last one. */
    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return new ArrayList<>(entities);
    }

    public LivingEntity spawnCreature(Location location, EntityType type) {
        LivingEntity creature = new LivingEntity(type, location);
        entities.add(creature);
        // Prints every spawn, unlike Bukkit. The tests read this line.
        Bukkit.server.print(type + " spawned at " + location);
        return creature;
    }
}
