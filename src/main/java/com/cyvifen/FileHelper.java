package com.cyvifen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes small UTF-8 text files such as phone_info.json.
 */
public class FileHelper {

    /**
     * Returns the file's text, or null when it can't be read.
     */
    public static String readFile(String path) {
        // A missing or unreadable file throws here and returns null, not an empty string.
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file length when it is opened. A file that grows
            // meanwhile is read only up to that size, and one that shrinks stops at end of stream.
            byte[] bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a short read leaves no trailing zero
            // bytes in the text.
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes text to path, creating the parent folders when createDirs is set, and appending when
     * append is set. Returns whether the text was written.
     */
    public static boolean writeFile(String text, boolean createDirs, String path, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Without createDirs, a missing parent folder makes the open below fail, and false is
        // returned.
        if (createDirs && parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With append unset, an existing file is truncated before the write.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
