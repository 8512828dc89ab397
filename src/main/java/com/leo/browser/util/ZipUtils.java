/*
 * Extracts each archive entry to a file under the target folder. Directory entries become folders,
 * and file entries are copied in 8 KB chunks. Entries are handled in archive order, and an error
 * stops the loop but leaves the files already written.
 */
package com.leo.browser.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Unpacks zip archives (config sections, skins, the hidden-sites data).
 */
public class ZipUtils {

    /** Unpacks every entry of zip under destDir, keeping the folders; entries leading outside destDir are refused. */
    public static void unzip(File zip, String destDir) throws ZipException, IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The separator is appended so that a sibling folder sharing the prefix, such as "out2"
        // beside "out", does not pass the check below.
        String root = dest.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // The canonical path resolves ".." and links, so an entry named "../x" lands
                // outside root and aborts the whole unzip.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new ZipException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parents of file entries that come before their folder entry or have
                // none.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                    os.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
