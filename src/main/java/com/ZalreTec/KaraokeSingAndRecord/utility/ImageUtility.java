package com.ZalreTec.KaraokeSingAndRecord.utility;

import java.io.File;

/**
 * Removes saved files.
 */
public class ImageUtility {
    private static ImageUtility instance;

    public static ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    /**
     * Returns whether a file was deleted at path.
     */
    public boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
