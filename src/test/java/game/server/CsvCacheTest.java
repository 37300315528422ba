/*
 * Loads a folder of CSV tables with CsvCache and checks lookups by row index, by numeric id, and
 * as whole key or value lists, plus the null and zero answers for missing rows and tables. Rows
 * may end in CRLF or a bare LF, and the last row may lack a line ending.
 */
package game.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsEveryTableAndAnswersFromIt() throws Exception {
        File dir = folder.newFolder("csv");
        // The second row holds a literal backslash before n, which getValueById returns with that
        // backslash doubled, as line\\nbreak.
        Files.write(new File(dir, "item.csv").toPath(), "10,sword\r\n20,line\\nbreak\r\n30,盾\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "npc.csv").toPath(), "7,guard\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "lf.csv").toPath(), "1,one\n22,two".getBytes(StandardCharsets.UTF_8));
        CsvCache.load(dir.getPath());

        assertEquals("sword", CsvCache.getValue("item.csv", 0));
        assertEquals("line\\\\nbreak", CsvCache.getValueById("item.csv", 20));
        assertEquals("盾", CsvCache.getValue("item.csv", 2));
        assertEquals(Arrays.asList(10, 20, 30), CsvCache.getKeys("item.csv"));
        assertEquals(Arrays.asList("sword", "line\\\\nbreak", "盾"), CsvCache.getValues("item.csv"));
        assertEquals(3, CsvCache.getRowCount("item.csv"));
        assertEquals("guard", CsvCache.getValueById("npc.csv", 7));
        assertEquals(Arrays.asList("one", "two"), CsvCache.getValues("lf.csv"));

        // Row index 3 is past the three rows, -1 is negative and id 11 matches no key, so each of
        // these returns null.
        assertNull(CsvCache.getValue("item.csv", 3));
        assertNull(CsvCache.getValue("item.csv", -1));
        assertNull(CsvCache.getValueById("item.csv", 11));
        assertNull(CsvCache.getValue("none.csv", 0));
        assertNull(CsvCache.getKeys("none.csv"));
        assertNull(CsvCache.getValues("none.csv"));
        assertEquals(0, CsvCache.getRowCount("none.csv"));

        // An empty folder makes load throw; after load(null) the earlier tables are gone and
        // item.csv counts zero rows.
        assertThrows(RuntimeException.class, () -> CsvCache.load(folder.newFolder("empty").getPath()));
        CsvCache.load(null);
        assertEquals(0, CsvCache.getRowCount("item.csv"));
    }
}
