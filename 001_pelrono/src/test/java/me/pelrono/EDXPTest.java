/*
 * Drives the DoubleXP plug-in through a console server in a temporary folder, with System.out and
 * the server's output captured in one buffer. start builds a fresh server and loads the plug-in
 * from the test class path, which enables it. run clears the buffer, feeds typed lines and returns
 * only what they printed.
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
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDXPTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        PrintStream out = new PrintStream(output, true, UTF_8);
        System.setOut(out);
        server = new Server(folder, out);
        server.load(getClass().getClassLoader());
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.line(line);
        }
        return output.toString(UTF_8);
    }

    private Path config() {
        return folder.toPath().resolve("plugins/DoubleXP/config.yml");
    }

    @Test
    void enableWritesEveryMessageUnderTheHeaderAndKeepsEditedOnes() throws Exception {
        // The buffer still holds the enable output, since nothing has reset it after start.
        assertTrue(output.toString(UTF_8).contains("DoubleXP Aktiviert"));
        String file = Files.readString(config());
        assertTrue(file.startsWith("# ChatManager by ExampleDev 2.0 | Infos: %player% = Spielername"));
        // Counts the indented lines that carry both a key and a value.
        assertEquals(10, file.lines().filter(line -> line.matches(" +\\w+: .+")).count());
        Files.writeString(config(), file.replace("&6DoubleXP aktiviert!", "An"));
        server.stop();
        assertTrue(output.toString(UTF_8).contains("DoubleXP Deaktiviert"));
        // A new server over the same folder rereads the edited file. The changed value survives,
        // and the default Deactivated is written again, quoted because a YAML plain value cannot
        // start with &.
        start();
        assertTrue(Files.readString(config()).contains("Activated: An\n  Deactivated: '&6DoubleXP Deaktiviert!'"));
    }

    @Test
    void toggleBroadcastsOnAndOffWithThePlayersName() throws Exception {
        // No player is called op, so that line goes to the console. The players' lines lose their
        // slash and reach the command, and Bob is no operator.
        String seen = run("join Alice", "join Bob", "op Alice", "Alice /doublexp", "Bob /dx");
        assertTrue(seen.contains("[Broadcast] §6DoubleXP wurde von §7§lAlice §6Aktiviert!"));
        assertTrue(seen.contains("[Bob] §cFehler: Keine Permissions"));
        assertTrue(Files.readString(config()).contains("\n  Status: true"));
        assertTrue(run("Alice /dx").contains("[Broadcast] §6DoubleXP wurde von §7§lAlice §6Deaktiviert!"));
        assertTrue(Files.readString(config()).contains("\n  Status: false"));
    }

    @Test
    void reloadUsesTheFileAsEditedOnDisk() throws Exception {
        run("join Alice", "op Alice");
        Files.writeString(config(), Files.readString(config())
                .replace("&6Config &7&lerfolgreich &6reloaded!", "&aNeu geladen").replace("Status: true", "Status: false"));
        assertTrue(run("Alice /dx reload").contains("[Alice] §aNeu geladen"));
        String seen = run("Alice /dx");
        assertTrue(seen.contains("[Alice] §6DoubleXP aktiviert!"));
        assertFalse(seen.contains("[Broadcast]"));
    }

    @Test
    void statusShowsTheFlag() {
        String seen = run("join Alice", "op Alice", "Alice /dx status", "Alice /dx", "Alice /dx STATUS");
        // (?s) lets .* cross line breaks. The true line is expected from the upper-case STATUS,
        // after the toggle.
        assertTrue(seen.matches("(?s).*Status: §7§lfalse.*Status: §7§ltrue.*"));
    }

    @Test
    void otherArgumentsGetTheUsage() {
        // Alice is no operator here, yet both lines get the usage reply.
        String seen = run("join Alice", "Alice /dx toggle", "Alice /dx status now");
        assertEquals(2, seen.split("\\[Alice\\] §6Verwendung: §7/dx <reload\\|status>", -1).length - 1);
    }

    @Test
    void experienceIsDoubledWhileOn() {
        String seen = run("join Alice", "op Alice", "Alice xp 7", "Alice /dx", "Alice xp 7");
        // 7 stays 7 while the plug-in is off and becomes 14 once /dx has switched it on.
        assertTrue(seen.matches("(?s).*Alice gets 7 experience.*Aktiviert.*Alice gets 14 experience.*"));
    }
}
