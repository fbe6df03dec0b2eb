package com.android.btgame.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the app's assets, and reads, writes and copies files on external storage. Failures are
 * logged and give an empty text or a false result.
 */
public class AssetUtil {

    /** The text of an asset, or null when it cannot be read. */
    public static String readAsset(Context context, String fileName) {
        try {
            // readStream closes the stream, also when reading fails.
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            Logger.debug("readAsset " + fileName + ": " + e);
            // Null here, unlike readText, which gives "".
            return null;
        }
    }

    /** The file dir/subDir/fileName under external storage. */
    public static File getFile(String dir, String subDir, String fileName) {
        // Nothing is created or checked; the file may not exist.
        return new File(new File(new File(Environment.getExternalStorageDirectory(), dir), subDir), fileName);
    }

    /** The text of the file at path, or "" when it is missing or unreadable. */
    public static String readText(String path, Context context) {
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes content to dir/subDir/fileName under external storage, making the folders. */
    public static void writeText(String content, String dir, String subDir, String fileName) {
        File file = getFile(dir, subDir, fileName);
        // The result is not checked: when the folders cannot be made, the write fails and is only
        // logged.
        file.getParentFile().mkdirs();
        // Replaces any existing file; the stream is closed even when the write fails.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.debug("writeText " + file + ": " + e);
        }
    }

    /** Copies srcPath to dstPath, making dstPath's folder. */
    public static void copyFile(String srcPath, String dstPath) {
        // The result is not checked; a missing source or an unwritable target is only logged.
        new File(dstPath).getParentFile().mkdirs();
        // An existing dstPath is replaced; a failure midway can leave a partial copy.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.debug("copyFile " + srcPath + ": " + e);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after every byte is read, so a multi-byte character split across
            // buffers stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
