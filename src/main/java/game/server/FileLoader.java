package game.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader {
    /** The names of the files in dir, or null when it is no directory. */
    public static String[] listFiles(String dir) {
        return new File(dir).list();
    }

    public static InputStream openStream(String path) throws IOException {
        return new FileInputStream(path);
    }
}
