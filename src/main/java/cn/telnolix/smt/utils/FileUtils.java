package cn.telnolix.smt.utils;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtils {

    /**
     * Size of the file in bytes. A missing file throws, so the caller stops before uploading it.
     */
    public static long getFileSize(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return file.length();
    }
}
