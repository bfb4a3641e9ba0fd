package image.fetch;

import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import coil.request.Options;

/**
 * A class that can perform an image operation asynchronously.
 */
public interface Fetcher {

    /**
     * The result is a plain Object; the fetchers here return SourceResult or DrawableResult.
     */
    Object fetch(Continuation continuation);

    /**
     * Callers must handle a null fetcher for unsupported data.
     */
    interface FetcherFactory {

        /**
         * Return a new fetcher that handles the [data] or null if the data type is unsupported.
         */
        Fetcher create(Object data, Options options, ImageLoader imageLoader);
    }
}
