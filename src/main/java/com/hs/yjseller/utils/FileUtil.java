/*
 * Static helpers that resolve and create directories, delete directory trees, write streams and
 * bitmaps to files, and extract zip archives. Each write creates missing parent directories first,
 * and stream data moves through one shared copy loop. Every opened stream is closed in a finally
 * block through closeQuietly. The write and delete methods report failure by returning false,
 * while unzip throws IOException instead.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.hs.yjseller.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/**
 * 文件、目录操作
 */
public class FileUtil {

    /** SD卡根目录, 末尾不带"/" */
    public static final String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 数据存放的根路径, 末尾带"/": 有SD卡时为SD卡根目录, 否则为应用的数据目录
     */
    public static String getDataPath() {
        // MEDIA_MOUNTED means mounted read-write, so any other state, read-only included, falls
        // back to the internal data directory under the application id.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return SDCard + "/";
        }
        return Environment.getDataDirectory().getAbsolutePath() + "/data/" + BuildConfig.APPLICATION_ID + "/";
    }

    /**
     * 取目录, 不存在时创建
     */
    public static File getDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may still not exist when creation
            // fails.
            dir.mkdirs();
        }
        return dir;
    }

    public static void createFloder(String path) {
        getDirectory(path);
    }

    /**
     * 删除目录及其下所有文件
     */
    public static boolean deleteDirectory(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // A path that does not exist returns false.
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete only removes empty directories. Their results
            // are ignored, so the return value reflects only the top entry, which is false when
            // any child survived.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 把输入流写入文件(覆盖), 写完关闭输入流
     */
    public static boolean writeFile(String path, InputStream in) {
        // Returns false without closing in when either argument is null.
        if (path == null || in == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            copy(in, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
            // The input stream is closed whether copying succeeded or not, so callers must not
            // reuse it.
            closeQuietly(in);
        }
    }

    /**
     * 保存图片到文件
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result, and the file is created even when that result is
            // false.
            boolean result = bitmap.compress(format, quality, out);
            out.flush();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 把 zip 文件解压到目录 destPath
     */
    public static void unzip(String destPath, File zipFile) throws IOException {
        File destDir = getDirectory(destPath);
        // Canonical form resolves .. segments and symbolic links, so the check below compares real
        // locations.
        String destCanonical = destDir.getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // A name like ../a.txt resolves outside destCanonical and aborts the extraction
                // with IOException, and entries already written stay on disk.
                File target = new File(destDir, entry.getName());
                // 不允许解压到目标目录之外
                if (!target.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // copy reads zis only until the current entry ends and does not close it,
                        // so the loop can go on to the next entry.
                        copy(zis, out);
                    } finally {
                        closeQuietly(out);
                    }
                }
                zis.closeEntry();
            }
        } finally {
            closeQuietly(zis);
        }
    }

    /**
     * Copies until end of stream without flushing or closing either stream, so callers own both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Null is ignored and close failures are only printed, so cleanup never replaces the method's
     * own result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
