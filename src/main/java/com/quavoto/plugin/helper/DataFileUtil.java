/*
 * Reads a whole asset into a string by copying its stream through a 2048-byte buffer into memory
 * and decoding the collected bytes once as UTF-8.
 */
package com.quavoto.plugin.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataFileUtil {

    /**
     * The text of an asset, read as UTF-8.
     */
    public static String readToString(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Decoding only after the loop keeps a multi-byte character that straddles two reads
            // intact.
            return new String(out.toByteArray(), "UTF-8");
        }
    }
}
