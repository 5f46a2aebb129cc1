/*
 * Doubles the experience players pick up while a stored config flag is on, and lets command
 * senders toggle, reload or query that flag. When the plugin is enabled, it registers itself as
 * its own event listener and fills in config defaults. The command handler flips and saves the
 * boolean, while the experience handler reads the same boolean on every event, so a toggle takes
 * effect at once. Chat texts come from the config, with '&' replaced by '§' so they show as colour
 * codes.
 */
package me.pelrono;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class EDXP extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // Registers this instance as a listener so that onExpChange receives PlayerExpChangeEvent.
        getServer().getPluginManager().registerEvents(this, this);

        // Runs on every enable, so any missing keys are written to the config file before a
        // command or event reads them.
        loadConfig();
        System.out.println("DoubleXP Aktiviert");

    }
    @Override
    public void onDisable() {
        System.out.println("DoubleXP Deaktiviert");
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLable, String[] args){

        if (cmd.getName().equalsIgnoreCase("doublexp")){

            // Read once before branching; the toggle below stores its opposite.
            boolean status = getConfig().getBoolean("DoubleXP.Status");

            // No arguments toggles the flag, one argument selects reload or status, and anything
            // else prints the usage text.
            if(args.length == 0){
                if(sender.hasPermission("doublexp.toggle")){
                    if(status){
                        getConfig().set("DoubleXP.Status", false);
                        saveConfig();
                        // The broadcast setting chooses between a server-wide message naming the
                        // sender and a private reply to the sender only.
                        if(getConfig().getBoolean("DoubleXP.Broadcast.Status")) {
                            // Uses regex replacement: with sender Steve, "&6DoubleXP wurde von
                            // &7&l%player%" becomes "§6DoubleXP wurde von §7§lSteve".
                            Bukkit.broadcastMessage(getConfig().getString("DoubleXP.Broadcast.Message.Deactivated").replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
                        }
                        else{
                            sender.sendMessage(getConfig().getString("DoubleXP.Deactivated").replaceAll("&", "§"));
                        }
                    }
                    else{
                        getConfig().set("DoubleXP.Status", true);
                        if(getConfig().getBoolean("DoubleXP.Broadcast.Status")) {
                            Bukkit.broadcastMessage(getConfig().getString("DoubleXP.Broadcast.Message.Activated").replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
                        }
                        else{
                            sender.sendMessage(getConfig().getString("DoubleXP.Activated").replaceAll("&", "§"));
                        }
                        saveConfig();
                    }
                }
                else{
                    sender.sendMessage(getConfig().getString("DoubleXP.NoPermissions").replaceAll("&", "§"));
                }
            }
            else if(args.length == 1){
                if(args[0].equalsIgnoreCase("reload")){
                    if(sender.hasPermission("doublexp.reload")){
                        // Rereads the file from disk, so values edited there, including Status,
                        // replace the in-memory ones.
                        reloadConfig();
                        sender.sendMessage(getConfig().getString("DoubleXP.Reloaded").replaceAll("&", "§"));
                    }
                    else{
                        sender.sendMessage(getConfig().getString("DoubleXP.NoPermissions").replaceAll("&", "§"));
                    }

                }
                else if(args[0].equalsIgnoreCase("status")){
                    if(sender.hasPermission("doublexp.status")){
                        // %status% is replaced with the string form of the stored boolean, for
                        // example "true".
                        sender.sendMessage(getConfig().getString("DoubleXP.Command.Status").replaceAll("&", "§").replaceAll("%status%", getConfig().getString("DoubleXP.Status")));
                    }
                }
                else{
                    sender.sendMessage(getConfig().getString("DoubleXP.Arguments").replaceAll("&", "§"));
                }
            }
            else{
                sender.sendMessage(getConfig().getString("DoubleXP.Arguments").replaceAll("&", "§"));
            }


        }
        // Returns true for every invocation, so Bukkit does not print the command's usage message.
        return true;
    }

    @EventHandler
    public void onExpChange(PlayerExpChangeEvent e) {
        int xp = e.getAmount();

        boolean status = getConfig().getBoolean("DoubleXP.Status");
        if (status) {
            // For example, a pickup of 7 experience becomes 14; when the flag is off, the amount
            // is left as it is.
            e.setAmount(xp * 2);
            return;
        }
    }

    /**
     * addDefault only supplies fallback values. copyDefaults(true) then copies keys that are
     * missing into the config, and saveConfig writes them out, so values a user has already set
     * are kept.
     */
    public void loadConfig() {
        String statusPath = "DoubleXP.Status";
        getConfig().addDefault(statusPath, false);

        String broadcastStatusPath = "DoubleXP.Broadcast.Status";
        getConfig().addDefault(broadcastStatusPath, true);

        String broadcastDeactivatedPath = "DoubleXP.Broadcast.Message.Deactivated";
        getConfig().addDefault(broadcastDeactivatedPath, "&6DoubleXP wurde von &7&l%player% &6Deaktiviert!");

        String broadcastActivatedPath = "DoubleXP.Broadcast.Message.Activated";
        getConfig().addDefault(broadcastActivatedPath, "&6DoubleXP wurde von &7&l%player% &6Aktiviert!");

        String activatedPath = "DoubleXP.Activated";
        getConfig().addDefault(activatedPath, "&6DoubleXP aktiviert!");

        String deactivatedPath = "DoubleXP.Deactivated";
        getConfig().addDefault(deactivatedPath, "&6DoubleXP Deaktiviert!");

        String noPermissionsPath = "DoubleXP.NoPermissions";
        getConfig().addDefault(noPermissionsPath, "&cFehler: Keine Permissions");

        String reloadedPath = "DoubleXP.Reloaded";
        getConfig().addDefault(reloadedPath, "&6Config &7&lerfolgreich &6reloaded!");

        String argumentsPath = "DoubleXP.Arguments";
        getConfig().addDefault(argumentsPath, "&6Verwendung: &7/dx <reload|status>");

        String commandStatusPath = "DoubleXP.Command.Status";
        getConfig().addDefault(commandStatusPath, "&6DoubleXP Status: &7&l%status%");

        getConfig().options().header("ChatManager by ExampleDev 2.0 | Infos: %player% = Spielername Farbcodes: Funktionieren");
        // Without this, the defaults would only be used when reading values and would not be saved
        // to the file.
        getConfig().options().copyDefaults(true);
        saveConfig();

    }

}
