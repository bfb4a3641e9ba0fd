// Stand-in for Coil 2.7.0's helpers in coil.util.-Utils (isAssetUri, getMimeTypeFromUrl, isVector), a class Java source cannot name.
package util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Locale;

/**
 * The image fetchers' URI, MIME type and drawable checks.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A {@code file:///android_asset/...} URI. */
    public static boolean isAssetUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return "file".equals(uri.getScheme()) && !segments.isEmpty() && "android_asset".equals(segments.get(0));
    }

    /** The MIME type for the extension of the path's last segment, without query or fragment; null if none. */
    public static String getMimeTypeFromUrl(MimeTypeMap map, String path) {
        if (path == null || path.trim().isEmpty()) return null;
        String name = path;
        // This cuts at the first '#' and then the first '?', where Coil cuts at the last of each:
        // "x.png?y?z" gives the png type here but no type in Coil.
        int cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : map.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** Vector drawables have no bitmap of their own and are drawn into one. */
    public static boolean isVector(Drawable drawable) {
        // Only the framework VectorDrawable counts here; Coil also counts VectorDrawableCompat.
        return drawable instanceof VectorDrawable;
    }
}
