/*
 * Drives the cBans plug-in through a console server in a temporary folder, with System.out and the
 * server's output captured in one buffer. Before each test the plug-in is loaded and three players
 * join. run clears the buffer first, so each test sees only the output of its own lines.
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

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class cBansTest {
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
        // Alice and Carol are operators, so Carol holds the bypass; Bob is none.
        for (String line : new String[] {"join Alice", "join Bob", "join Carol", "op Alice", "op Carol"}) {
            server.line(line);
        }
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.line(line);
        }
        return output.toString(UTF_8);
    }

    @Test
    void enableWritesEveryTextUnderTheHeader() throws Exception {
        assertTrue(output.toString(UTF_8).contains("[cBans] Aktiviert!"));
        String file = Files.readString(folder.toPath().resolve("plugins/cBans/config.yml"));
        assertTrue(file.startsWith("# cBans by ExampleDev\n"));
        // The Verwendung value is quoted because a YAML plain value cannot start with &.
        assertEquals(6, file.lines().filter(line -> line.matches(" +\\w+: .+")).count());
        assertTrue(file.contains("  Verwendung: '&cVerwendung: &b/ban <player> <reason>'"));
    }

    @Test
    void banWithoutReason() {
        // Dave has never joined, so his ban targets an offline name.
        String seen = run("Alice /ban Carol", "Alice /ban Bob", "join Bob", "Alice /ban Dave", "join Dave");
        // Carol is an operator and so holds the bypass; she is not banned.
        assertTrue(seen.contains("[Alice] §4Du kannst diesen Spieler nicht bannen!"));
        assertFalse(seen.contains("Carol is banned"));
        // For an online player the output runs: ban, broadcast, kick, leave, then the ban is
        // printed a second time.
        assertTrue(seen.contains("Bob is banned\n[Broadcast] §4Der Spieler '§9Bob§4' wurde vom Server §9Permanet §4gebannt.\n"
                + "Bob kicked: §4Du wurdest vom Server §9Permanet §4gebannt.\nBob left the game\nBob is banned\n"));
        assertTrue(seen.contains("Bob is banned and cannot join"));
        // Dave, being offline, gets the two ban lines around the broadcast but no kick.
        assertTrue(seen.contains("Dave is banned\n[Broadcast] §4Der Spieler '§9Dave§4' wurde vom Server §9Permanet §4gebannt.\nDave is banned\n"));
        assertTrue(seen.contains("Dave is banned and cannot join"));
    }

    @Test
    void banWithReason() {
        String seen = run("Alice /ban Carol spam", "Alice /ban Bob spam hack", "join Bob", "Alice /ban Dave spam", "join Dave",
                "join Eve", "Alice /ban Eve 5$ Spam");
        assertTrue(seen.contains("[Alice] §4Du kannst diesen Spieler nicht bannen!"));
        // Each reason word is followed by a space, so the text ends in "Spam " before the line
        // break. The dollar sign comes through as typed.
        assertTrue(seen.contains("Grund: §b5$ Spam \nEve kicked: §4Du wurdest vom Server §9Permanet §4gebannt. Grund: §b5$ Spam \n"));
        assertTrue(seen.contains("[Broadcast] §4Der Spieler '§9Bob§4' wurde vom Server §9Permanet §4gebannt. Grund: §bspam hack \n"
                + "Bob kicked: §4Du wurdest vom Server §9Permanet §4gebannt. Grund: §bspam hack \nBob left the game\nBob is banned\n"));
        assertTrue(seen.contains("Bob is banned and cannot join"));
        assertTrue(seen.contains("Dave is banned\n[Broadcast] §4Der Spieler '§9Dave§4' wurde vom Server §9Permanet §4gebannt. Grund: §bspam \nDave is banned\n"));
        assertTrue(seen.contains("Dave is banned and cannot join"));
    }

    @Test
    void banRefusesTheConsoleAndWantsAName() {
        // "ban Bob" has no player name in front, so it comes from the console; Bob is no operator.
        String seen = run("Alice /ban", "ban Bob", "Bob /ban Alice");
        assertTrue(seen.contains("[Alice] §cVerwendung: §b/ban <player> <reason>"));
        assertTrue(seen.contains("Du kannst diesen Befehl nicht in der Console benutze!"));
        assertFalse(seen.contains("banned"));
    }
}
