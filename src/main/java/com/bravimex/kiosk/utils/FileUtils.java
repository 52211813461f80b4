package com.bravimex.kiosk.utils;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * File creation and deletion, injectable so that callers can be tested.
 */
@Singleton
public class FileUtils {
    @Inject
    public FileUtils() {
    }

    public File createFile(File parent, String name) {
        return new File(parent, name);
    }

    public File createFile(String path) {
        return new File(path);
    }

    /**
     * Deletes the file, or the folder with everything in it, that the filter accepts (a null
     * filter accepts everything). A folder is only deleted when it ends up empty.
     * @return True when everything accepted was deleted.
     */
    public boolean recursiveDelete(File file, FileFilter filter) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= recursiveDelete(child, filter);
            }
        }
        if (filter == null || filter.accept(file)) {
            String[] left = file.list();
            if (left == null || left.length == 0) {
                deleted &= file.delete();
            }
        }
        return deleted;
    }
}
