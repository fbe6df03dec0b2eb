/*
 * Tells a GIF file from others by comparing its first six bytes with the two GIF signatures. It
 * closes the stream in every case.
 */
package com.android.btgame.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifUtils {

    /**
     * True when the file starts with a GIF header ("GIF87a" or "GIF89a").
     */
    public static boolean isGif(File file) {
        byte[] header = new byte[6];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // One read can return fewer bytes than asked, and any short read, a file under six
            // bytes included, counts as not a GIF.
            if (in.read(header) < header.length) {
                return false;
            }
            String text = new String(header, "US-ASCII");
            return text.equals("GIF87a") || text.equals("GIF89a");
        } catch (IOException e) {
            // A file that can't be opened or read gives false rather than an exception.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
