/*
 * Loads an image for Coil from the app's assets. The factory accepts only URIs that ImageUtils
 * treats as asset URIs, and fetch opens the asset as a buffered okio source. It returns that
 * source with a MIME type guessed from the path, marked as a disk source.
 */
package image.fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import coil.decode.AssetMetadata;
import coil.decode.ImageSources;
import coil.fetch.SourceResult;

import kotlin.collections.CollectionsKt;

import okio.Okio;

import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import coil.request.Options;

import coil.decode.DataSource;

import util.ImageUtils;

/**
 * 加载 Asset URL中的图片
 */
public final class AssetUriFetcher implements Fetcher {

    private final Options options;
    private final Uri uri;

    public AssetUriFetcher(Uri uri, Options options) {
        this.uri = uri;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        try {
            // The first path segment is dropped and the rest are joined with "/", so segments [a,
            // img, b.png] open the asset "img/b.png".
            String path = CollectionsKt.joinToString(CollectionsKt.drop(uri.getPathSegments(), 1), "/", "", "", -1, "...", null);
            return new SourceResult(ImageSources.create(Okio.buffer(Okio.source(options.getContext().getAssets().open(path))), options.getContext(), new AssetMetadata(path)), ImageUtils.getMimeTypeFromUrl(MimeTypeMap.getSingleton(), path), DataSource.DISK);
        } catch (Throwable error) {
            // Any failure, a missing asset included, is rethrown unchanged; sneakyThrow never
            // returns normally, so the outer throw is never reached.
            throw sneakyThrow(error);
        }
    }

    // 不声明受检异常，原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class AssetUriFetcherFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((Uri) data, options, imageLoader);
        }

        public Fetcher newFetcher(Uri data, Options options, ImageLoader imageLoader) {
            // Null is the factory contract's answer for data this fetcher does not handle.
            if (!ImageUtils.isAssetUri(data)) return null;
            return new AssetUriFetcher(data, options);
        }
    }
}
