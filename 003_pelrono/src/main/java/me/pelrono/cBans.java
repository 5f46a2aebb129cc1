/*
 * Bukkit plugin for a ban command: on enable it registers default message templates and saves them
 * to the config, and onCommand reads those templates to ban a named player. The ban runs the
 * server's banip command, broadcasts the ban, kicks the target if online and marks it banned. The
 * target is handled by one of three routes: an online player found by name, a second lookup, or a
 * fallback that bans the offline player by name. Templates use & for color codes, turned into §
 * before sending, and fill the %player% and %reason% placeholders.
 */
package me.pelrono;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class cBans extends JavaPlugin {
	
	@Override

	public void onEnable() {
		System.out.println("[cBans] Aktiviert!");
		
		// Defaults must exist before any command runs, since onCommand calls replaceAll directly
		// on getString results for these keys.
		loadConfig();
	}
	
	@Override
	public void onDisable() {
		System.out.println("[cBans] Deaktiviert!");
	}
	
	/**
	 * Only player senders get past the first check, and the ban path also needs cbans.ban; any
	 * other command name falls through to return false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,String commandLable, String[] args) {
		if( !(sender instanceof Player)) {
			sender.sendMessage("Du kannst diesen Befehl nicht in der Console benutze!");
			return false;
		}
		
		Player pl = (Player)sender;
		
		if ( ( (cmd.getName().equalsIgnoreCase("ban") ) ) && (pl.hasPermission("cbans.ban")) ) {
			if ( args.length == 0 ) {
				// With no arguments the usage template is sent and false is returned, so Bukkit
				// also shows the command's usage line.
				String v = getConfig().getString("Ban.Verwendung").replaceAll("&", "§");
				pl.sendMessage(v);
				return false;
			}
			
			
			if ( args.length == 1 ) {
				String bohne, bkohne, bfail;
				try {
					// Bukkit.getPlayer returns null when no online player matches, so the
					// dereference below throws and control moves to the catch.
					Player ziel = Bukkit.getPlayer(args[0]);
					
					// Targets holding cbans.ban.bypass get the Ban.Fail message before any ban
					// command is dispatched.
					if ( ziel.hasPermission("cbans.ban.bypass") ) { // hat bypass
						 bfail = getConfig().getString("Ban.Fail").replaceAll("&", "§");
						pl.sendMessage(bfail);
						return false;
					}
					// Dispatched as the console, so banip runs with console rights rather than the
					// caller's.
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "banip "+ziel.getName());
					
					bohne = getConfig().getString("Ban.OhneGrund").replaceAll("&", "§").replaceAll("%player%", ziel.getName());
					Bukkit.getServer().broadcastMessage(bohne);
					bkohne = getConfig().getString("Ban.KickOhneGrund").replaceAll("&", "§");
					ziel.kickPlayer(bkohne);
					ziel.setBanned(true);
					
					return true;
					
					
				}
				// onlinespieler
				catch (Exception e) {
					try {
						// Second lookup by the raw argument; if it is still null, isOnline throws
						// and the offline branch takes over.
						Player ziel = Bukkit.getPlayer(args[0]);
						if( ziel.isOnline() ) {
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "banip "+args[0]);
						}
						bohne = getConfig().getString("Ban.OhneGrund").replaceAll("&", "§").replaceAll("%player%", args[0]);
						Bukkit.getServer().broadcastMessage(bohne);
						bkohne = getConfig().getString("Ban.KickOhneGrund").replaceAll("&", "§");
						ziel.kickPlayer(bkohne);
						ziel.setBanned(true);
						return true;
					}
					// offlinespieler
					catch(Exception e2) {
						// Offline fallback: banip gets the raw name, no kick is possible, and the
						// ban is recorded on the OfflinePlayer for that name.
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "banip "+args[0]);
						bohne = getConfig().getString("Ban.OhneGrund").replaceAll("&", "§").replaceAll("%player%", args[0]);
						Bukkit.getServer().broadcastMessage(bohne);
						Bukkit.getOfflinePlayer(args[0]).setBanned(true);
						return true;
					}
				}
			}
			
			if ( args.length > 1 ) {
				
			}
			
			// The reason is every argument after the name, each followed by a space; for args
			// Steve, grief, spawn it becomes "grief spawn ".
			String message = "";
			for (int i=1; i<args.length; i++) {
				message=message+args[i]+" ";

			}
			
			
			String banm, bankm, bfail;
			try {
				Player ziel = Bukkit.getPlayer(args[0]);
				
				// Same bypass check as the one-argument path; the messages below use the MitGrund
				// templates with the reason.
				if ( ziel.hasPermission("cbans.ban.bypass") ) { // hat bypass
					 bfail = getConfig().getString("Ban.Fail").replaceAll("&", "§");
					pl.sendMessage(bfail);
					return false;
				}
				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "banip "+ziel.getName());
				
				// replace inserts the reason literally, so $ or \ typed in it are not read as
				// regex replacement syntax.
				banm = getConfig().getString("Ban.MitGrund").replaceAll("&", "§").replaceAll("%player%", ziel.getName()).replace("%reason%", message);
				Bukkit.getServer().broadcastMessage(banm);
				bankm = getConfig().getString("Ban.KickMitGrund").replaceAll("&", "§").replace("%reason%", message);
				ziel.kickPlayer(bankm);
				ziel.setBanned(true);
				
				return true;
				
				
			}
			// onlinespieler
			catch (Exception e) {
				try {
					Player ziel = Bukkit.getPlayer(args[0]);
					if( ziel.isOnline() ) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "banip "+args[0]);
					}
					banm = getConfig().getString("Ban.MitGrund").replaceAll("&", "§").replaceAll("%player%", args[0]).replace("%reason%", message);
					Bukkit.getServer().broadcastMessage(banm);
					bankm = getConfig().getString("Ban.KickMitGrund").replaceAll("&", "§").replace("%reason%", message);
					ziel.kickPlayer(bankm);
					ziel.setBanned(true);
					return true;
				}
				// offlinespieler
				catch(Exception e2) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "banip "+args[0]);
					banm = getConfig().getString("Ban.MitGrund").replaceAll("&", "§").replaceAll("%player%", args[0]).replace("%reason%", message);
					Bukkit.getServer().broadcastMessage(banm);
					Bukkit.getOfflinePlayer(args[0]).setBanned(true);
					return true;
				}
			}
			
			
		}
		// Reached for other command names or when the caller lacks cbans.ban.
		return false;
	}
	
	/**
	 * addDefault only supplies values for absent keys; copyDefaults(true) then saveConfig writes
	 * the missing keys into the file and keeps existing edits.
	 */
	public void loadConfig() {
		String mitGrundPath = "Ban.MitGrund";
		 getConfig().addDefault(mitGrundPath, "&4Der Spieler '&9%player%&4' wurde vom Server &9Permanet &4gebannt. Grund: &b%reason%" );
		 String kickMitGrundPath = "Ban.KickMitGrund";
			getConfig().addDefault(kickMitGrundPath, "&4Du wurdest vom Server &9Permanet &4gebannt. Grund: &b%reason%");
			String failPath = "Ban.Fail";
			getConfig().addDefault(failPath, "&4Du kannst diesen Spieler nicht bannen!");
			String ohneGrundPath = "Ban.OhneGrund";
			getConfig().addDefault(ohneGrundPath, "&4Der Spieler '&9%player%&4' wurde vom Server &9Permanet &4gebannt.");
			String kickOhneGrundPath = "Ban.KickOhneGrund";
			getConfig().addDefault(kickOhneGrundPath, "&4Du wurdest vom Server &9Permanet &4gebannt.");
			String verwendungPath = "Ban.Verwendung";
			getConfig().addDefault(verwendungPath, "&cVerwendung: &b/ban <player> <reason>");
			
			getConfig().options().header("cBans by ExampleDev");
			
			getConfig().options().copyDefaults(true);
			saveConfig();
	}
}
