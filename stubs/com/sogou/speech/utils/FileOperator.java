/*
 * Stand-in for the Sogou speech SDK's file helpers (com.sogou.speech.utils.FileOperator).
 */
package com.sogou.speech.utils;

import java.io.File;

public class FileOperator {

    /**
     * Makes the directory, with its missing parents when makeParents is set; when replace is set,
     * whatever stood at that path is deleted first. True when the directory is there afterwards.
     */
    public static boolean createDirectory(String path, boolean makeParents, boolean replace) {
        File dir = new File(path);
        if (replace && dir.exists()) {
            deleteDir(dir);
        }
        if (!dir.isDirectory()) {
            if (makeParents) {
                dir.mkdirs();
            } else {
                dir.mkdir();
            }
        }
        return dir.isDirectory();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
