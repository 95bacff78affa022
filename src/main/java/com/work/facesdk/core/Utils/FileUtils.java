/*
 * Ensures a directory path exists, returning true if anything is already there or mkdirs succeeds.
 */
package com.work.facesdk.core.Utils;

import java.io.File;

public class FileUtils {
    public static boolean fileIsExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return dir.mkdirs();
        } else {
            return true;
        }
    }
}
