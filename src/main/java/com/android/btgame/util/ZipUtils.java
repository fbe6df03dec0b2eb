/*
 * Extracts a zip archive to disk in one static call that walks the entries in archive order.
 * Directory entries become folders, and each file entry is copied through one shared buffer. Any
 * IOException ends the walk and returns false, so entries already written stay on disk.
 */
package com.android.btgame.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unpacks the archive into destDir, keeping its folders. True when every entry was written;
     * false when the file is not a readable archive or a write fails.
     */
    public static boolean unzip(String zipPath, String destDir) {
        // One 8 KB buffer is reused for every entry, so a 20000-byte file is copied in reads of
        // 8192, 8192 and 3616 bytes.
        byte[] buffer = new byte[8192];
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come before any entry for its folder, so the parent chain is
                // made here first. A folder that cannot be made shows up as an IOException from
                // FileOutputStream, which ends in false.
                file.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // read returns -1 at the end of the entry, which stops the loop, so an empty
                    // entry still produces an empty file.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Logger.debug("unzip failed: " + e);
            return false;
        }
    }
}
