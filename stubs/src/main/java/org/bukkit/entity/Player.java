// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer, InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ignores the permission name and answers only operator status, unlike Bukkit, which
        // checks that permission.
        return Bukkit.getServer().isOp(name);
    }

    public void teleport(Location location) {
        if (location.getWorld() == null) {
            throw new IllegalArgumentException("No world to teleport " + name + " to");
        }
        this.location = location;
        Bukkit.getServer().print(name + " teleported to " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound's name is printed.
        Bukkit.getServer().print(name + " hears " + sound);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void kickPlayer(String reason) {
        Bukkit.getServer().print(name + " kicked: " + reason);
        Bukkit.getServer().leave(this);
    }

    @Override
    public void setBanned(boolean banned) {
        Bukkit.getServer().setBanned(name, banned);
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayer(name) == this;
    }

    @Override
    public String toString() {
        return name;
    }
}
