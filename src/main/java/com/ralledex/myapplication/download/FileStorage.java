/*
 * Reads and writes files beneath the external storage root, resolving every relative name against
 * baseDir. saveStream is the main path: it creates the file through createFile and copies an input
 * stream into it, deleting the file again if any step fails.
 */
package com.ralledex.myapplication.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件存储
 */
public class FileStorage {
    /**
     * 文件存储根目录
     */
    private String baseDir = Environment.getExternalStorageDirectory().getPath() + "/";

    public String getBaseDir() {
        return baseDir;
    }

    /**
     * 根据相对于根目录的路径创建文件
     *
     * @param fileName 文件名称（如：abc/name.txt）
     */
    public File createFile(String fileName) throws IOException {
        // Parent directories are not created, so a missing folder in fileName makes createNewFile
        // throw IOException; an existing file is kept and returned as it is.
        File file = new File(baseDir + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 根据相对于根目录的路径创建文件夹
     *
     * @param dir 文件名称（如：abc/subdir）
     */
    public File createDir(String dir) {
        // mkdir creates only the last level, so a missing parent leaves the directory uncreated;
        // the File is returned either way.
        File dirFile = new File(baseDir + dir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    /**
     * 将指定的输入流保存到SD卡中
     *
     * @param file 文件名称
     */
    public File saveStream(String dir, String file, InputStream is) {
        OutputStream os = null;
        File f = null;
        try {
            // dir and file are joined without a separator, so one of them must supply the slash;
            // for example "sike" and "/course.pdf" give baseDir + "sike/course.pdf".
            f = createFile(dir + file);
            os = new FileOutputStream(f);
            //将输入流转化成输出流写入到文件中
            byte[] bytes = new byte[128];
            int len = 0;
            // Copies up to 128 bytes per read until read returns -1; a null stream fails at the
            // first read and goes to the catch path.
            while ((len = is.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (f != null) {
                f.delete();
                f = null;
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null if createFile failed or a read or write error occurred; the partly written file is
        // then deleted.
        return f;
    }

}
