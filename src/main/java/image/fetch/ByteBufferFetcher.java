/*
 * Reads image bytes from a ByteBuffer for Coil by copying them into an okio Buffer, which is
 * returned as a memory source with no MIME type; the factory accepts any ByteBuffer.
 */
package image.fetch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import coil.fetch.SourceResult;

import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import coil.request.Options;

import coil.decode.DataSource;
import coil.decode.ImageSources;

/**
 * 从 java.nio.ByteBuffer 加载图片
 */
public final class ByteBufferFetcher implements Fetcher {

    private final Options options;
    private final ByteBuffer byteBuffer;

    public ByteBufferFetcher(ByteBuffer byteBuffer, Options options) {
        this.byteBuffer = byteBuffer;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        okio.Buffer buffer = null;
        // The finally block resets the position to 0, not to where it started, so the next fetch
        // reads the buffer again from its very start.
        try {
            buffer = new okio.Buffer();
            // Writing drains the ByteBuffer from its current position to its limit into the okio
            // Buffer.
            buffer.write(this.byteBuffer);
        } catch (IOException e) {
            // okio's Buffer declares the channel's IOException but never throws it.
            throw new UncheckedIOException(e);
        } finally {
            ((Buffer) this.byteBuffer).position(0);
        }
        return new SourceResult(ImageSources.create(buffer, options.getContext()), null, DataSource.MEMORY);
    }
    public static final class ByteBufferFetcherFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((ByteBuffer) data, options, imageLoader);
        }

        public Fetcher newFetcher(ByteBuffer data, Options options, ImageLoader imageLoader) {
            return new ByteBufferFetcher(data, options);
        }

    }
}
