package com.work.facesdk.core.Utils;

import java.io.File;

public class FileUtils {
    public static boolean fileIsExist(String path) {
        File file01 = new File(path);
        if (!file01.exists()) {
            return file01.mkdirs();
        } else {
            return true;
        }
    }
}
