/*
 * Deletes a file or the direct contents of a directory, showing a short Toast when the target does
 * not exist. It also sums file sizes in whole megabytes. deletePath wraps the path in a File and
 * hands it to deleteFile.
 */
package com.common.utils2;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class FileUtils {

    /**
     * 删除指定路径的文件
     *
     * @param context 上下文
     * @param path    路径字符串
     */
    public static void deletePath(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "\u6587\u4ef6\u8def\u5f84\u9519\u8bef", Toast.LENGTH_SHORT).show();
        } else {
            deleteFile(context, file);
        }
    }

    /**
     * 删除指定的文件，若为目录则删除其中的文件
     *
     * @param context 上下文
     * @param file    具体文件
     */
    public static void deleteFile(Context context, File file) {
        // For a directory, only its direct children are deleted and the directory itself remains.
        // A child that is a non-empty directory is not removed by File.delete.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // listFiles returns null when the directory cannot be read, so the empty array
                // keeps the loop from failing.
                for (File singleFile : listFiles != null ? listFiles : new File[0]) {
                    singleFile.delete();
                }
            } else {
                file.delete();
            }
        } else {
            Toast.makeText(context, "\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 文件总大小
     *
     * @param files 文件数组
     * @return int 总大小，单位mb
     */
    private static int getTotalSizeMb(File... files) {
        // Adds each file's already-rounded megabyte count, so two files of 0.9 MB each total 0.
        int size = 0;
        for (int i = 0; i < files.length; i++) {
            size += getSizeMb(files[i]);
        }
        return size;
    }

    /**
     * 某一文件的大小
     *
     * @param file 指定文件
     * @return int 该文件大小，单位mb
     */
    private static int getSizeMb(File file) {
        long sizeBytes = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    sizeBytes += f.length();
                }
            } else {
                sizeBytes += file.length();
            }
        }
        // sizeBytes / MB is long division done before Math.round, so the fraction is dropped:
        // 2,000,000 bytes gives 1, not 2.
        long MB = 1024 * 1024;
        return Math.round(sizeBytes / MB);
    }
}
