/*
 * Gives a Drawable to Coil, first turning it into a bitmap when ImageUtils reports it as a vector.
 * Other drawables pass through untouched as unsampled memory results, and the factory accepts any
 * Drawable.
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

import coil.util.DrawableUtils;
import util.ImageUtils;

/**
 * 从 Drawable 资源加载图片
 */
public final class DrawableFetcher implements Fetcher {

    private final Options options;
    private final Drawable drawable;

    public DrawableFetcher(Drawable drawable, Options options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        Drawable output = drawable;
        boolean isSampled = false;
        // 需要光栅化的 drawable 先转换成位图
        if (ImageUtils.isVector(drawable)) {
            // The conversion follows the request's bitmap config, target size and scale, and
            // whether an inexact size is allowed; the result is wrapped with the context's
            // resources.
            Bitmap bitmap = DrawableUtils.INSTANCE.convertToBitmap(drawable, options.getConfig(), options.getSize(), options.getScale(), options.getAllowInexactSize());
            output = new BitmapDrawable(options.getContext().getResources(), bitmap);

            // Marked as sampled because the bitmap was drawn at the request's size, not at the
            // drawable's own.
            isSampled = true;
        }

        return new DrawableResult(output, isSampled, DataSource.MEMORY);
    }

    public static final class DrawableFetcherFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((Drawable) data, options, imageLoader);
        }

        public Fetcher newFetcher(Drawable data, Options options, ImageLoader imageLoader) {
            return new DrawableFetcher(data, options);
        }


    }
}
