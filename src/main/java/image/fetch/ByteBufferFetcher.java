package image.fetch;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import bytes.DataBuffer;

import coroutines.AdContext;

import loader.ImageLoader;

import request.Options;

import source.DataSource;
import source.ImageSources;

/**
 * 从 java.nio.ByteBuffer 加载图片
 */
public final class ByteBufferFetcher implements Fetcher {

    private final Options options;
    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer byteBuffer, Options options) {
        this.buffer = byteBuffer;
        this.options = options;
    }

    @Override
    public Object fetch(AdContext adContext) {
        DataBuffer buffer = null;
        // Copying reads the source buffer and moves its position. The finally block resets it to 0
        // even if the write fails, so the same ByteBuffer can be fetched again from the start.
        try {
            buffer = new DataBuffer();
            buffer.write(this.buffer);
        } finally {
            ((Buffer) this.buffer).position(0);
        }
        // No MIME type is known for raw bytes, so null is passed.
        return new SourceSource(ImageSources.fromBuffer(buffer, options.getContext()), null, DataSource.MEMORY);
    }
    public static final class ByteBufferFetcherFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((ByteBuffer) data, options, imageLoader);
        }

        /**
         * Accepts any ByteBuffer and never returns null.
         */
        public Fetcher newFetcher(ByteBuffer data, Options options, ImageLoader imageLoader) {
            return new ByteBufferFetcher(data, options);
        }

    }
}
