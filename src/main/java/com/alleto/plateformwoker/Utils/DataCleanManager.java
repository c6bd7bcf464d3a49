/*
 * Measures and empties the app's internal and external cache directories. Both public methods
 * treat the external cache as optional, because getExternalCacheDir returns null when shared
 * storage is unavailable. Sizes are summed recursively and formatted by getFormatSize. Deletion
 * empties each tree but keeps the two top directories.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除: 内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            cacheSize += getFolderSize(externalCache);
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            deleteDir(externalCache);
        }
    }

    /**
     * 删除目录下的全部内容,目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // listFiles returns null on an I/O error or a permission error; that directory is then
            // left alone.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // Children are emptied first because File.delete fails on a directory that
                        // is not empty.
                        deleteDir(child);
                    }
                    child.delete();
                }
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // A null directory or an unreadable one counts as 0 bytes instead of throwing.
        File[] fileList = file == null ? null : file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size = size + getFolderSize(f);
                } else {
                    size = size + f.length();
                }
            }
        }
        return size;
    }

    /**
     * 格式化大小, 例如 0K, 12.50KB, 1.20MB
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes, including an empty cache, is shown as "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString feeds the decimal text to BigDecimal, which rounds half-up to two
            // places. For example, 12800 bytes gives 12.5 and then "12.50KB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // For example, 1258291 bytes gives 1228.8 KB, which is about 1.1999998 MB and rounds
            // to "1.20MB".
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
