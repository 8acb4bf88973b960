package com.lge.emailcommon;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Message bodies are kept as files in one directory; the Body table holds the file's path in
 * place of the text.
 */
public class BodyFileStorage {
    private static final String BODY_DIRECTORY = "body";

    public static File getBodyDirectory(Context context) {
        return new File(context.getFilesDir(), BODY_DIRECTORY);
    }

    /** Writes content (UTF-8) to a new file of the body directory and returns its absolute path. */
    public static String saveBody(Context context, String content) {
        File directory = getBodyDirectory(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, UUID.randomUUID().toString());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }
}
