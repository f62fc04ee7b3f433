package common.io;

import java.io.File;

public class FileDeleter {

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
