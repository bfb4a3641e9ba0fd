package image.fetch;

import android.webkit.MimeTypeMap;

import java.io.File;

import bytes.FilePath;

import coroutines.AdContext;

import files.FileNames;

import loader.ImageLoader;

import request.Options;

import source.DataSource;
import source.ImageSources;

/**
 * 从文件系统加载图片
 */
public final class FileFetcher implements Fetcher {

    private final File file;

    /**
     * Only the file is kept; the request options are not used.
     */
    public FileFetcher(File file) {
        this.file = file;
    }

    @Override
    public Object fetch(AdContext adContext) {
        // The MIME type comes from the file extension alone. An unknown extension gives null.
        return new SourceSource(ImageSources.fromFile(FilePath.Companion.of(FilePath.COMPANION, file, false, 1, null), null, null, null, 14, null), MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNames.extension(file)), DataSource.DISK);
    }

    public static final class FileFetcherFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((File) data, options, imageLoader);
        }

        /**
         * Accepts any File and never returns null.
         */
        public Fetcher newFetcher(File data, Options options, ImageLoader imageLoader) {
            return new FileFetcher(data);
        }
    }


}
