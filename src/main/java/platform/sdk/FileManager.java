package platform.sdk;

import java.io.File;

public class FileManager {
    /** Deletes the file, or the directory with all it holds. */
    public static void deleteDirs(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
