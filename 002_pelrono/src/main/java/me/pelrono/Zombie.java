/*
 * Runs a one-player zombie arena as a Bukkit plugin, keeping the round's state in the plugin
 * config (Arena.Status, Arena.Spieler, Arena.Zombies.Spawned) and the spawned zombie entities in
 * the zombies list. /zgset arena and /zgset spawn store the locations and reset flags that /zg
 * later reads to start a round, teleport the player and spawn the zombies. Kill, kick, quit and
 * death handlers each remove the tracked zombies and write the config back to its idle values.
 * While a player is named in Arena.Spieler, the listeners cancel their item drops, inventory
 * clicks and block changes.
 */
package me.pelrono;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Zombie extends JavaPlugin implements Listener{
	// The zombies of the running round.
	ArrayList<Entity> zombies = new ArrayList<>();
	
    public void onEnable(){
    	System.out.println("[ZGame] Aktiviert.");
        // Registering this instance as a listener is what makes every @EventHandler method below
        // receive events, including the arena protections.
        getServer().getPluginManager().registerEvents(this, this);
    }
  @Override
    public void onDisable() {
  		System.out.println("[ZGame] Deaktiviert.");
    }
  
  
  	/**
  	 * The three command names are checked one after another against cmd.getName(), and each block
  	 * runs independently of the others.
  	 */
  	public boolean onCommand(CommandSender sender, Command cmd, String commandLable, final String[] args){
  		
  		if(cmd.getName().equalsIgnoreCase("zg")){
  			// The sender is cast straight to Player, so these commands assume an in-game player as
  			// sender.
  			Player pl = (Player) sender;
  			if(args.length == 0) {
  				pl.sendMessage("§cVerwendung: §b/zg <menge>");
  			}
  			
  			if(args.length > 0) {
  				// "false" marks the arena as free; /zgset arena first writes it, /zg sets it to
  				// "true", and a win, kick, quit or death sets it back.
  				if(getConfig().getString("Arena.Status").equalsIgnoreCase("false")){
  				
  				// Strings made only of zeros, such as "0" or "00", are refused here, so the
  				// two-character limit below leaves 1 to 99; for example "05" parses to 5.
  				if(args[0].matches("0+")) {
  					pl.sendMessage("§bDu kannst nicht gegen §6§l0 §bZombies kämpfen");
  					return false;
  				}
  				
  				if(args[0].length() < 3) {
  					// isValid lets only digits through, so "-5" or "5a" are refused before
  					// parseInt and no sign can reach the count.
  					if(isValid(args[0])){
  						
  					final int zoms = Integer.parseInt(args[0]);
  					
					pl.sendMessage("§bDu Kämpfst nun gegen §6§l" + args[0] + " §bZombies.");
  					getConfig().set("Arena.Status", "true");
  					getConfig().set("Arena.Spieler", pl.getName());
  					// This count is decremented by onTot for each zombie killed and tells it when
  					// the last one dies.
  					getConfig().set("Arena.Zombies.Spawned", zoms);
  					saveConfig();
  					
  					double x = getConfig().getDouble("Zombie.X");
  					double y = getConfig().getDouble("Zombie.Y");
  					double z = getConfig().getDouble("Zombie.Z");
  					// getInt reads the stored yaw and pitch as whole numbers.
  					float yaw = getConfig().getInt("Zombie.Yaw");
  					float pitch = getConfig().getInt("Zombie.Pitch");
  					World world = Bukkit.getWorld(getConfig().getString("Zombie.World"));
  					Location loc = new Location(world,x,y,z,yaw,pitch);

  					pl.teleport(loc);
  					
  					for(int i = 0; i < zoms; i++){
  					// The player's location is read after the teleport, so the zombies appear at
  					// the arena point, and each one goes into zombies so the handlers can
  					// recognise it.
  					LivingEntity s = pl.getWorld().spawnCreature(pl.getLocation(), EntityType.ZOMBIE);
    				s.setCustomName("§6" + pl.getName() + "§6s §7§lZombieGegner");
    				s.setCustomNameVisible(true);
    				s.setFireTicks(0);
    				zombies.add(s);
    				} 
  				} else {
  				pl.sendMessage("§bEs muss eine §6§lZahl §bsein.");
  				}  				
  				} else {
  					pl.sendMessage("§bMan kann nur bis zu §6§l99 §bZombies spawnen.");
  				}
  				
    			} else {
    				pl.sendMessage("§bDie §6§lArena §bwird bereits verwendet.");
    			}
  			} 
  		}
  		

  		if(cmd.getName().equalsIgnoreCase("zgset")) {
			Player p = (Player) sender;
					if(p.hasPermission("mg.zombie.set")){
						if(args.length == 1){
							if(args[0].equalsIgnoreCase("arena")) {
								Location l = p.getLocation();
								getConfig().set("Arena.Spieler", "Keiner!");
								getConfig().set("Arena.Status", "false");
								// Writing text to Arena.Zombies replaces the whole section,
								// including the Spawned count beneath it.
								getConfig().set("Arena.Zombies", "Bisher keine Runde am laufen :c");
								getConfig().set("Zombie.X", l.getX());
								getConfig().set("Zombie.Y", l.getY());							
								getConfig().set("Zombie.Z", l.getZ());
								getConfig().set("Zombie.Yaw", l.getYaw());
								getConfig().set("Zombie.Pitch", l.getPitch());
								getConfig().set("Zombie.World", l.getWorld().getName());
								saveConfig();
								p.sendMessage("§bDu hast die §6§lZombiearena §bgesetzt.");
							}
							if(args[0].equalsIgnoreCase("spawn")) {
								Location l = p.getLocation();
								getConfig().set("Spawn.X", l.getX());
								getConfig().set("Spawn.Y", l.getY());							
								getConfig().set("Spawn.Z", l.getZ());
								getConfig().set("Spawn.Yaw", l.getYaw());
								getConfig().set("Spawn.Pitch", l.getPitch());
								getConfig().set("Spawn.World", l.getWorld().getName());
								saveConfig();
								p.sendMessage("§bDu hast den §6§lZombieSpawn§b gesetzt.");
							}
						}
						// Zero or several arguments print the usage; a single unrecognised word
						// gets no reply.
						if(args.length == 0 || args.length > 1) {
							p.sendMessage("§bVerwendung: §6§l/zgset <spawn|arena>");
						}
					} else {
						p.sendMessage("§cKeine ausreichenden Rechte!");
					}
		}
		
  		
  		if(cmd.getName().equalsIgnoreCase("zgkick")){
			if(sender.hasPermission("mg.zombie.kick")){
				if(args.length < 1) {
					sender.sendMessage("§cVerwendung: §b/zgkick <spieler>");
					return false;
				}
				Player k = Bukkit.getPlayer(args[0]);
				// Only the player currently named in Arena.Spieler can be kicked; offline or other
				// players fall through to the "not in the arena" message.
				if(k != null && getConfig().getString("Arena.Spieler").equals(k.getName())){
					// The kicked player is moved by a console tp command to the fixed coordinates
					// in that string, not to the stored Spawn location.
					this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "tp " + k.getName() + " 225 72 217");
					// Clear the round's remaining zombies from the arena world
					for(Entity e : getServer().getWorld(k.getWorld().getName()).getEntities()){
			 			// zombies.remove returns true only for a tracked entity, so an entity
			 			// leaves the list and the world together; only the player's current world
			 			// is scanned.
			 			if(zombies.remove(e)){
				 				e.remove();
				 			}
				 		}
					k.sendMessage("§bDu wurdest aus der §6§lArena gekickt.");
					getConfig().set("Arena.Spieler", "Keiner!");
					getConfig().set("Arena.Zombies", "Bisher keine Runde am laufen :c");
					getConfig().set("Arena.Status", "false");
					saveConfig();
					Bukkit.broadcastMessage("§bDer Spieler §6§l" + k.getName() + " §bwurde aus der Arena gekickt.");
				} else {
					sender.sendMessage("§bDieser Spieler ist nicht in der §6§lArena§b.");
				}
			} else {
				sender.sendMessage("§cKeine ausreichenden Rechte!");
			}
		}
		
    
	  	// Returning false makes Bukkit show the command's usage text from plugin.yml.
	  	return false;
  	}
  
  
  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent e) {
	  Player p = e.getPlayer();
	  
	  // A quit by the arena player ends the round the same way as /zgkick, except that the player
	  // is not teleported.
	  if(getConfig().getString("Arena.Spieler").equals(p.getName())){
		 for(Entity e1 : getServer().getWorld(p.getWorld().getName()).getEntities()){
			 if(zombies.remove(e1)){
			 e1.remove();
			 }
		 } 
	
		  getConfig().set("Arena.Spieler", "Keiner!");
		  getConfig().set("Arena.Zombies", "Bisher keine Runde am laufen :c");
		  Bukkit.broadcastMessage("§bDer Spieler §6§l" + p.getName() + " §bhat sich in der ZombieArena ausgeloggt");
		  getConfig().set("Arena.Status", "false");
		  saveConfig();
	  } else {
		  return;
	  }
  }
  	
  
  @EventHandler
  public void onDeath(PlayerDeathEvent e) {
	  if(e.getEntity() instanceof Player){
		  Player p = e.getEntity();
		  // A death of the arena player clears the tracked zombies and resets the arena keys
		  // before the broadcast.
		  if(getConfig().getString("Arena.Spieler").equals(p.getName())){
			  for(Entity e1 : getServer().getWorld(p.getWorld().getName()).getEntities()){
				 if(zombies.remove(e1)){
				 e1.remove();
				 }
			 } 
			  getConfig().set("Arena.Spieler", "Keiner!");
			  getConfig().set("Arena.Zombies", "Bisher keine Runde am laufen :c");
			  p.playSound(p.getLocation(), Sound.WITHER_SPAWN, 1000, 1);
			  Bukkit.broadcastMessage("§bDer Spieler §6§l" + p.getName() + " §bist in der ZombieArena gestorben");
			  getConfig().set("Arena.Status", "false");
			  saveConfig();
		  } else {
			  return;
		  }
	  } else {
		  return;
	  }
  } 
  
  
  @EventHandler
  public void onDrop(final PlayerDropItemEvent e) {
	  if(e.getPlayer() instanceof Player){
		  Player p = e.getPlayer();
		  // Only the player named in Arena.Spieler is blocked; everyone else drops normally.
		  if(getConfig().getString("Arena.Spieler").equals(p.getName())){
			  e.setCancelled(true);
			  p.sendMessage("§bDu kannst in der Arena §6§lnicht §bdroppen!");
		  }
	  }
  }
  
  @EventHandler
  public void onItemMove(InventoryClickEvent e){
	  // Clicks count only when the inventory's holder is a player, so chests and other block
	  // inventories are never blocked.
	  if(!(e.getInventory().getHolder() instanceof Player)) {
		  return;
	  }
	  Player p = (Player) e.getInventory().getHolder();
	  
		   if(getConfig().getString("Arena.Spieler").equals(p.getName())){
				  e.setCancelled(true);
				  p.sendMessage("§bDu kannst in der Arena §6§lnicht §bdroppen!");
			  } else {
		     return;
		    }
	  }
  
  
  
  @EventHandler
  public void onBuild(BlockPlaceEvent e) {
	  Player p = e.getPlayer();
	  if(e.getPlayer() instanceof Player){
		  if(getConfig().getString("Arena.Spieler").equals(p.getName())){
			  e.setCancelled(true);
		  }
	  }
  } 
  
  
  @EventHandler
  public void onBreak(BlockBreakEvent e) {
	  Player p = e.getPlayer();
	  if(e.getPlayer() instanceof Player){
		  if(getConfig().getString("Arena.Spieler").equals(p.getName())){
			  e.setCancelled(true);
		  } 
	  }
  }
  @EventHandler
  public void onTot(EntityDeathEvent e) {
	  Player p = e.getEntity().getKiller();
	  ItemStack win = new ItemStack(Material.DIAMOND, 1);
	  // left is the number of round zombies still alive, as written by /zg and lowered below.
	  int left = getConfig().getInt("Arena.Zombies.Spawned");
	  // Any death of a zombie of the round with a player killer counts here, whichever player it was.
	  if(e.getEntity().getKiller() instanceof Player && zombies.contains(e.getEntity())) { 
		  // Last remaining zombie killed: round is won
		  if(left == 1){
		  zombies.remove(e.getEntity());
		  // The diamond and the teleport to the stored Spawn go only to the named arena player,
		  // even though any player's kill reaches this branch.
		  if(getConfig().getString("Arena.Spieler").equals(p.getName())){
	  			double x = getConfig().getDouble("Spawn.X");
  				double y = getConfig().getDouble("Spawn.Y");
  				double z = getConfig().getDouble("Spawn.Z");
  				float yaw = getConfig().getInt("Spawn.Yaw");
  				float pitch = getConfig().getInt("Spawn.Pitch");
  				World world = Bukkit.getWorld(getConfig().getString("Spawn.World"));
  				Location spawn = new Location(world,x,y,z,yaw,pitch);
	  			
	  			getConfig().set("Arena.Spieler", "Keiner!");
	  			getConfig().set("Arena.Zombies", "Bisher keine Runde am laufen :c");	  			
				Bukkit.broadcastMessage("§bDer Spieler §6§l" + p.getName() + " §bhat die Zombies besiegt!");
				p.getInventory().addItem(win);
				getConfig().set("Arena.Status", "false");
				p.teleport(spawn);
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000, 2);
				saveConfig();
		  }		  
  		  } else {
  			  // With a round of 3, the first two kills take the count from 3 to 2 and then to 1,
  			  // so the third kill takes the left == 1 branch above.
  			  getConfig().set("Arena.Zombies.Spawned", left - 1);
  			  saveConfig();
  			  zombies.remove(e.getEntity());
  		  }
	  } 	  
  }
  
  /**
   * The pattern allows any run of digits, including the empty string, so onCommand does the zero
   * and length checks itself.
   */
  public boolean isValid(String code)
  {       
      return code.matches("[1234567890]*");      
  }
  	  
  }
