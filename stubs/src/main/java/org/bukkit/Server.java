// Stand-in of a Minecraft server and of the Bukkit API's Server, written for these plug-ins: not the real ones.
// It loads the plug-in jars named on its command line and reads its console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit's Server, which is an interface, this class also reads console lines, loads
 * plug-ins and keeps the players, the bans and a single world named world.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Map.Entry<Command, JavaPlugin>> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Set<String> banned = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** Its plug-ins' data lies in folder/plugins; what a person would see goes to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Each new server replaces the one the static Bukkit methods reach, whereas Bukkit refuses
        // to set its server twice.
        Bukkit.server = this;
    }

    public static void main(String[] jars) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        System.setOut(out);
        Server server = new Server(new File("."), out);
        for (String jar : jars) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.line(line)) {
            continue;
        }
        server.stop();
    }

    /** Loads and enables the plug-in whose plugin.yml this class loader holds. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), loader);
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((command, options) -> {
            Map.Entry<Command, JavaPlugin> entry = Map.entry(new Command(command), plugin);
            commands.put(command, entry);
            if (options != null && options.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString(), entry));
            }
        });
        plugins.add(plugin);
        plugin.onEnable();
    }

    /**
     * Returns false only for stop. A RuntimeException from any line is printed as Error and the
     * loop goes on.
     */
    public boolean line(String typed) {
        String line = typed.trim();
        String[] words = line.split("\\s+");
        Player player = players.get(words[0].toLowerCase());
        try {
            if (words[0].equals("stop")) {
                return false;
            } else if (words[0].equals("join") && words.length == 2) {
                join(words[1]);
            } else if (player != null && words.length > 1) {
                act(player, words, line.substring(words[0].length()).trim());
            } else if (!line.isEmpty()) {
                dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            print("Error: " + e);
        }
        return true;
    }

    private void join(String name) {
        if (banned.contains(name.toLowerCase())) {
            print(name + " is banned and cannot join");
            return;
        }
        Player player = new Player(name, new Location(world, 0, 64, 0, 0, 0));
        players.put(name.toLowerCase(), player);
        world.entities.add(player);
        print(name + " joined the game");
    }

    private void act(Player player, String[] words, String rest) {
        Event event = switch (words[1]) {
            case "drop" -> new PlayerDropItemEvent(player);
            case "click" -> new InventoryClickEvent(player.getInventory());
            case "place" -> new BlockPlaceEvent(player);
            case "break" -> new BlockBreakEvent(player);
            default -> null;
        };
        if (event != null) {
            pluginManager.callEvent(event);
            print(player.getName() + " " + words[1] + (event.isCancelled() ? ": cancelled" : ": allowed"));
        } else if (words[1].equals("xp")) {
            PlayerExpChangeEvent change = new PlayerExpChangeEvent(player, Integer.parseInt(words[2]));
            pluginManager.callEvent(change);
            print(player.getName() + " gets " + change.getAmount() + " experience");
        } else if (words[1].equals("kill")) {
            kill(player);
        } else if (words[1].equals("die")) {
            print(player.getName() + " died");
            pluginManager.callEvent(new PlayerDeathEvent(player));
        } else if (words[1].equals("quit")) {
            leave(player);
        } else {
            dispatchCommand(player, rest.replaceFirst("^/", ""));
        }
    }

    private void kill(Player player) {
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity.getType() != EntityType.PLAYER && entity instanceof LivingEntity creature) {
                print(player.getName() + " kills " + creature);
                creature.setKiller(player);
                creature.remove();
                pluginManager.callEvent(new EntityDeathEvent(creature));
                return;
            }
        }
        print("No creature in " + player.getWorld().getName());
    }

    /** Used by the stand-in's Player when he quits or is kicked. */
    public void leave(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        world.entities.remove(player);
        print(player.getName() + " left the game");
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Map.Entry<Command, JavaPlugin> command = commands.get(label);
        if (command != null) {
            return command.getValue().onCommand(sender, command.getKey(), words[0], args);
        }
        // Only op, tp and banip are built in; any other unregistered label gets Unknown command.
        if (!List.of("op", "tp", "banip").contains(label)) {
            sender.sendMessage("Unknown command: " + label);
            return false;
        }
        if (!sender.hasPermission("minecraft.command." + label)) {
            sender.sendMessage("You may not use " + label);
            return false;
        }
        if (label.equals("op")) {
            operators.add(args[0].toLowerCase());
            print(args[0] + " is now an operator");
        } else if (label.equals("banip")) {
            setBanned(args[0], true);
        } else {
            Player player = getPlayer(args[0]);
            Location from = player.getLocation();
            player.teleport(new Location(player.getWorld(), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                    Double.parseDouble(args[3]), from.getYaw(), from.getPitch()));
        }
        return true;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /**
     * Matches the exact name in any case; Bukkit's getPlayer also matches a partial name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /**
     * Prints one line and returns nothing, whereas Bukkit sends the message to every online player
     * and returns how many received it.
     */
    public void broadcastMessage(String message) {
        print("[Broadcast] " + message);
    }

    public void print(String line) {
        out.println(line);
    }

    /** Operators hold every permission, as no plugin.yml declares any. */
    public boolean isOp(String name) {
        return operators.contains(name.toLowerCase());
    }

    public void setBanned(String name, boolean ban) {
        if (ban) {
            banned.add(name.toLowerCase());
        } else {
            banned.remove(name.toLowerCase());
        }
        print(name + (ban ? " is banned" : " is unbanned"));
    }
}
