/*
 * Reads an asset fully into memory and decodes it as UTF-8 text; try-with-resources closes the
 * stream even when a read fails.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file from the app's assets.
 */
public abstract class AssetUtils {

    public static String readString(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at end of stream; fixed 4096-byte chunks bound the memory
            // used per read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that was split across two
            // chunks intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
