package com.obrilix.photolocker;

import java.io.File;

/**
 * Deletes everything inside a folder, subfolders included, and leaves the folder itself for the
 * caller to delete.
 */
public class DirectoryCleaner {
    private final File directory;

    public DirectoryCleaner(File directory) {
        this.directory = directory;
    }

    public void clean() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                new DirectoryCleaner(file).clean();
            }
            file.delete();
        }
    }
}
