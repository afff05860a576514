/*
 * Deletes the contents of a directory, recursing so each subdirectory is emptied before its own
 * delete; the top directory itself is kept.
 */
package vellania.health.utils;

import java.io.File;

/**
 * 清除缓存目录
 */
public class DataCleanManager {
    public static void cleanCustomCache(String filePath) {
        deleteFiles(new File(filePath));
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path or a plain file, which ends the call.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
