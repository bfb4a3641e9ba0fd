/*
 * Loads an image file for Coil from the system file system and returns a disk source whose MIME
 * type comes from the file extension; the factory ignores the options and the loader.
 */
package image.fetch;

import android.webkit.MimeTypeMap;

import java.io.File;

import coil.fetch.SourceResult;

import okio.FileSystem;
import okio.Path;

import kotlin.coroutines.Continuation;

import kotlin.io.FilesKt;

import coil.ImageLoader;

import coil.request.Options;

import coil.decode.DataSource;
import coil.decode.ImageSources;

/**
 * 从文件系统加载图片
 */
public final class FileFetcher implements Fetcher {

    private final File file;

    public FileFetcher(File file) {
        this.file = file;
    }

    @Override
    public Object fetch(Continuation continuation) {
        // The extension is looked up in MimeTypeMap, so photo.png gives png and then image/png,
        // while an unknown extension gives null.
        return new SourceResult(ImageSources.create(Path.get(file), FileSystem.SYSTEM, null, null), MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilesKt.getExtension(file)), DataSource.DISK);
    }

    public static final class FileFetcherFactory implements FetcherFactory {

        @Override
        public Fetcher create(Object data, Options options, ImageLoader imageLoader) {
            return newFetcher((File) data, options, imageLoader);
        }

        public Fetcher newFetcher(File data, Options options, ImageLoader imageLoader) {
            return new FileFetcher(data);
        }
    }


}
