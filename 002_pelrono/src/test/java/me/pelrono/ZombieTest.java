/*
 * Drives the ZGame plug-in, which runs rounds of one player against zombies in an arena, through a
 * console server built fresh in a temporary folder before each test. Only the server's output
 * stream is captured here. arena stores the spawn and arena positions most tests need. assertFreed
 * checks that a round left no creature behind and reset the Arena section, which config rereads
 * from disk on each call.
 */
package me.pelrono;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZombieTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true, UTF_8));
        server.load(getClass().getClassLoader());
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.line(line);
        }
        return output.toString(UTF_8);
    }

    private String config() throws Exception {
        return Files.readString(folder.toPath().resolve("plugins/ZGame/config.yml"));
    }

    private static int count(String seen, String text) {
        // Pattern.quote makes |, [ and $ match literally. With limit -1, count("xAyA", "A") splits
        // into x, y and an empty piece, giving 3 - 1 = 2; the default limit would drop the empty
        // piece and give 1.
        return seen.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** Alice, an operator, sets the spawn at 0 64 0 and the arena at 10 70 20; Bob is no operator. */
    private void arena() {
        // Everyone joins at 0 64 0, so spawn is set there, and tp moves Alice before the arena is
        // set.
        run("join Alice", "join Bob", "op Alice", "Alice /zgset spawn", "tp Alice 10 70 20", "Alice /zgset arena");
    }

    private void assertFreed(int players) throws Exception {
        // getEntities leaves out removed entities, so once every zombie is gone the count equals
        // the players still in the world.
        assertEquals(players, Bukkit.getWorld("world").getEntities().size());
        assertTrue(config().contains("Arena:\n  Spieler: Keiner!\n  Status: 'false'\n  Zombies: Bisher"));
    }

    @Test
    void zgsetStoresWhereThePlayerStands() throws Exception {
        arena();
        String seen = run("Alice /zgset", "Alice /zgset arena spawn", "Bob /zgset arena");
        assertEquals(2, count(seen, "[Alice] §bVerwendung: §6§l/zgset <spawn|arena>"));
        assertTrue(seen.contains("[Bob] §cKeine ausreichenden Rechte!"));
        // Only the arena stores yaw, pitch and world. Yaw and pitch are 0.0 because tp keeps the
        // ones Alice had when she joined.
        assertTrue(config().contains("Spawn:\n  X: 0.0\n  Y: 64.0\n  Z: 0.0\n"));
        assertTrue(config().contains("Zombie:\n  X: 10.0\n  Y: 70.0\n  Z: 20.0\n  Yaw: 0.0\n  Pitch: 0.0\n  World: world"));
        assertFreed(2);
    }

    @Test
    void freshInstallRefusesBadCountsAndItsListenersRun() {
        String seen = run("join Alice", "Alice /zg", "Alice /zg 0", "Alice /zg 100", "Alice /zg 5x",
                "Alice drop", "Alice click", "Alice place", "Alice break", "Alice die", "Alice quit");
        assertTrue(seen.contains("[Alice] §cVerwendung: §b/zg <menge>"));
        assertTrue(seen.contains("[Alice] §bDu kannst nicht gegen §6§l0 §bZombies"));
        assertTrue(seen.contains("[Alice] §bMan kann nur bis zu §6§l99"));
        assertTrue(seen.contains("[Alice] §bEs muss eine §6§lZahl"));
        // No round is running, so all four actions are allowed. die and quit must raise nothing,
        // since the server prints a thrown RuntimeException as Error.
        assertEquals(4, count(seen, ": allowed"));
        assertFalse(seen.contains("Error"), seen);
    }

    @Test
    void zgStartsARoundInTheArena() throws Exception {
        arena();
        // In the round, Alice is teleported to the arena before the zombies appear there, with one
        // name line per zombie.
        String seen = run("tp Alice 0 64 0", "Alice /zg 2", "Bob /zg 1");
        assertTrue(seen.contains("Alice teleported to world 10.0 70.0 20.0\nZOMBIE spawned at world 10.0 70.0 20.0"));
        assertEquals(2, count(seen, "ZOMBIE named §6Alice§6s §7§lZombieGegner"));
        assertTrue(seen.contains("[Bob] §bDie §6§lArena §bwird bereits verwendet."));
        assertTrue(config().contains("Spieler: Alice\n  Status: 'true'"));
    }

    @Test
    void killingTheLastCreatureWinsTheRound() throws Exception {
        arena();
        // kill removes the first living non-player in the world, whoever types it. So Bob's kill
        // and Alice's first kill take two of the three zombies without a win.
        assertFalse(run("Alice /zg 3", "Bob kill", "Alice kill").contains("besiegt"));
        String seen = run("Alice kill");
        assertTrue(seen.contains("[Broadcast] §bDer Spieler §6§lAlice §bhat die Zombies besiegt!"));
        assertTrue(seen.contains("Alice receives 1 DIAMOND"));
        assertTrue(seen.contains("Alice teleported to world 0.0 64.0 0.0\nAlice hears LEVEL_UP"));
        assertFreed(2);
    }

    @Test
    void onlyTheArenaPlayerIsHeldBack() {
        arena();
        String seen = run("Alice /zg 1", "Alice drop", "Alice click", "Alice place", "Alice break",
                "Bob drop", "Bob click", "Bob place", "Bob break");
        for (String action : new String[] {"drop", "click", "place", "break"}) {
            assertTrue(seen.contains("Alice " + action + ": cancelled"));
            assertTrue(seen.contains("Bob " + action + ": allowed"));
        }
        assertEquals(2, count(seen, "[Alice] §bDu kannst in der Arena §6§lnicht §bdroppen!"));
    }

    @Test
    void deathInTheArenaEndsTheRound() throws Exception {
        arena();
        String seen = run("Alice /zg 2", "Alice die");
        assertTrue(seen.contains("Alice hears WITHER_SPAWN"));
        assertTrue(seen.contains("[Broadcast] §bDer Spieler §6§lAlice §bist in der ZombieArena gestorben"));
        // Dying does not remove Alice from the world, so both players remain.
        assertFreed(2);
    }

    @Test
    void quitInTheArenaEndsTheRound() throws Exception {
        arena();
        assertTrue(run("Alice /zg 2", "Alice quit").contains("[Broadcast] §bDer Spieler §6§lAlice §bhat sich in der ZombieArena"));
        // Alice has left the world, so only Bob remains.
        assertFreed(1);
    }

    @Test
    void zgkickSendsTheArenaPlayerAway() throws Exception {
        arena();
        String seen = run("Alice /zg 2", "Bob /zgkick Alice", "Alice /zgkick", "Alice /zgkick Bob", "Alice /zgkick Nobody");
        assertTrue(seen.contains("[Bob] §cKeine ausreichenden Rechte!"));
        assertTrue(seen.contains("[Alice] §cVerwendung: §b/zgkick <spieler>"));
        assertEquals(2, count(seen, "[Alice] §bDieser Spieler ist nicht in der §6§lArena"));
        seen = run("Alice /zgkick Alice");
        // A kicked player lands at these fixed coordinates, not at the stored spawn.
        assertTrue(seen.contains("Alice teleported to world 225.0 72.0 217.0"));
        assertTrue(seen.contains("[Alice] §bDu wurdest aus der §6§lArena gekickt."));
        assertTrue(seen.contains("[Broadcast] §bDer Spieler §6§lAlice §bwurde aus der Arena gekickt."));
        assertFreed(2);
    }

    @Test
    void onlyTheRoundsZombiesCountAndAreCleared() throws Exception {
        arena();
        Player bob = Bukkit.getPlayer("Bob");
        // A zombie of the world's own, which "kill" finds before the round's.
        bob.getWorld().spawnCreature(bob.getLocation(), EntityType.ZOMBIE);
        // The world's own zombie was spawned first, so the first kill takes it and the round goes
        // on. The second kill removes the round's only zombie and wins.
        assertFalse(run("Alice /zg 1", "Alice kill").contains("besiegt"));
        assertTrue(run("Alice kill").contains("besiegt"));
        bob.getWorld().spawnCreature(bob.getLocation(), EntityType.ZOMBIE);
        // With no player name in front, the line runs as the console, which holds every
        // permission.
        assertTrue(run("Alice /zg 2", "zgkick Alice").contains("[Alice] §bDu wurdest aus der §6§lArena gekickt."));
        // Alice, Bob and the second zombie of the world's own remain; the round's two zombies are
        // cleared.
        assertFreed(3);
        run("Alice /zg 2", "Alice die");
        assertFreed(3);
        run("Alice /zg 2", "Alice quit");
        // Alice has left, which leaves Bob and the world's zombie.
        assertFreed(2);
    }
}
