/*
 * Gives an in-memory Bitmap to Coil as a BitmapDrawable built with the context's resources,
 * reported as an unsampled memory result; the factory accepts any input and never returns null.
 */
package image.fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import coil.fetch.DrawableResult;

import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import coil.request.Options;

import coil.decode.DataSource;

/**
 * 加载 Bitmap 实例的图片
 */
public final class BitmapFetcher implements Fetcher {

    private final Options options;
    private final Bitmap bitmap;

    public BitmapFetcher(Bitmap bitmap, Options options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        // The bitmap is wrapped as is, with no scaling or conversion, which is why isSampled is
        // false.
        Drawable drawable = new BitmapDrawable(options.getContext().getResources(), bitmap);
        return new DrawableResult(drawable, false, DataSource.MEMORY);
    }

    public static final class BitmapFetcherFactory implements FetcherFactory {
        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((Bitmap) data, options, imageLoader);
        }

        public Fetcher newFetcher(Bitmap data, Options options, ImageLoader imageLoader) {
            // Only the options' context is used later; the ImageLoader is not kept.
            return new BitmapFetcher(data, options);
        }
    }
}
