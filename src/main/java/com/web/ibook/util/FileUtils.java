/*
 * Provides static file helpers. They create directories or files on demand, pick a cache
 * directory, format byte counts, delete trees, guess a text file's encoding and close streams
 * quietly. Failures are printed rather than thrown, so callers must check results themselves where
 * that matters.
 */
package com.web.ibook.util;

import android.os.Environment;

import com.web.ibook.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * The result of mkdirs is ignored, so the returned File may not exist if creation failed.
     */
    public static File ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Synchronized on the class, so the exists-then-create sequence cannot interleave with another
     * ensureFile or deleteRecursively call. The parent directories are created first because
     * createNewFile fails without them.
     */
    public static synchronized File ensureFile(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                String direct = file.getParent();
                ensureDirectory(direct);
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Uses the external app cache when external storage reports MEDIA_MOUNTED, and otherwise the
     * internal cache directory.
     */
    public static String getCacheDirectory() {
        String cacheDirPath;
        if (isExternalStorageMounted()) {
            cacheDirPath = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDirPath = BaseApplication.getAppContext().getCacheDir().getAbsolutePath();
        }
        return cacheDirPath;
    }

    /**
     * Picks the unit by the base-1024 log. For 1536, log10(1536)/log10(1024) ≈ 1.06 gives index 1,
     * and 1536/1024 gives "1.5 kb". For 500 the index is 0, giving "500 b". Zero or negative
     * lengths return "0" with no unit, which also avoids taking log10 of 0.
     */
    public static String formatSize(long length) {
        if (length <= 0) {
            return "0";
        }
        final String[] units = new String[]{"b", "kb", "M", "G", "T"};
        int digitGroups = (int) (Math.log10(length) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(length / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Children are deleted before their parent, because a directory must be empty for delete to
     * succeed.
     */
    public static synchronized void deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child.getPath());
            }
        }
        file.delete();
    }

    /**
     * Returns GBK unless UTF-8 evidence is found. A UTF-8 BOM gives UTF8 immediately. Otherwise
     * bytes are scanned until the first decisive pattern. For example, "中" in UTF-8 is E4 B8 AD: a
     * lead byte in E0–EF followed by two bytes in 80–BF, so the result is UTF8. In GBK it is D6
     * D0: a lead byte in C0–DF whose next byte is outside 80–BF, so the scan stops with GBK.
     */
    public static TextEncoding detectCharset(String path) {
        TextEncoding charset = TextEncoding.GBK;//默认
        byte[] first3Bytes = new byte[3];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(path));
            boolean checked = false;
            // mark and then reset rewinds to the file start, so a file without a BOM is scanned
            // from its first byte.
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            // An empty file returns the GBK default.
            if (read == -1) {
                return charset;
            }
            if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
                charset = TextEncoding.UTF8;
                checked = true;
            }
            bis.reset();
            if (!checked) {
                // Bytes below 0x80 simply continue the scan, so a file of pure ASCII reaches end
                // of file and reports GBK.
                while ((read = bis.read()) != -1) {
                    if (read >= 0xF0) {
                        break;
                    }
                    if (0x80 <= read && read <= 0xBF) { // 单独出现BF以下的，也算是GBK
                        break;
                    }
                    // A valid two-byte sequence does not decide the encoding on its own; it only
                    // keeps the scan going.
                    if (0xC0 <= read && read <= 0xDF) {
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            // 双字节
                        } else {// 单独出现BF以下的，也算是GBK
                            break;
                        }
                    } else if (0xE0 <= read && read <= 0xEF) {// 也有可能出错，但是几率较小
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                charset = TextEncoding.UTF8;
                                break;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
        }
        return charset;
    }

    /**
     * A null argument is a no-op, and an IOException from close is printed and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
