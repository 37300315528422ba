/*
 * Reads and writes whole text files in UTF-8. Reading turns every failure into null, while writing
 * throws.
 */
package platform.sdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileRecord {
    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the file or overwrites it completely; the parent directory must already exist.
     */
    public static void writeFile(String text, String path) throws IOException {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
