/*
 * Reads a whole file as UTF-8 text, and writes or appends UTF-8 text to a file after creating its
 * folder.
 */
package com.tornerel.ads.core.internal.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes small text files.
 */
public class FileUtil {

    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives null.
            return null;
        }
    }

    public static void writeFile(String content, File dir, String fileName, boolean append) throws IOException {
        // The result is ignored; if the folder can't be made, opening the stream below throws
        // instead.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
