/*
 * Measures and empties the internal and external cache directories. Both walk the tree
 * recursively, and both treat a missing external cache as empty.
 */
package com.garreria.tinyclass.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders, internal and external.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Below 1 MiB the size shows as whole KB, truncated. For example, 500000 bytes shows as
        // 488 KB and 1572864 bytes as 1.50 MB.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%d KB", size / 1024);
        }
        return String.format(Locale.US, "%.2f MB", size / (1024f * 1024f));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        // A file adds its length and a folder adds its children's sizes; a missing path adds 0.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied before deletion, since File.delete only removes empty
            // directories; the cache folders themselves remain.
            deleteContents(child);
            child.delete();
        }
    }
}
