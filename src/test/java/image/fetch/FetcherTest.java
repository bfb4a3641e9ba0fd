/*
 * Runs each Coil fetcher factory on one kind of input and checks the result it builds, for asset
 * URIs, bitmaps, byte buffers, drawables and files. All tests share one Options with ARGB_8888,
 * original size, fit scaling and caching enabled. The fetch helper creates the fetcher and calls
 * it at once, passing null as the factory's third argument and as fetch's argument.
 */
package image.fetch;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import coil.decode.AssetMetadata;
import coil.decode.DataSource;
import coil.fetch.DrawableResult;
import coil.fetch.SourceResult;
import coil.request.CachePolicy;
import coil.request.Options;
import coil.request.Parameters;
import coil.request.Tags;
import coil.size.Scale;
import coil.size.Size;
import okhttp3.Headers;

@RunWith(RobolectricTestRunner.class)
public class FetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Options options = new Options(context, Bitmap.Config.ARGB_8888, null, Size.ORIGINAL, Scale.FIT,
            false, false, true, null, Headers.of(), Tags.EMPTY, Parameters.EMPTY,
            CachePolicy.ENABLED, CachePolicy.ENABLED, CachePolicy.ENABLED);

    /**
     * The result comes back untyped; each test casts it to SourceResult or DrawableResult
     * depending on whether the fetcher gives a byte source or a drawable.
     */
    private Object fetch(Fetcher.FetcherFactory factory, Object data) {
        return factory.create(data, options, null).fetch(null);
    }

    @Test
    public void assetUriDropsFirstSegmentAndNonAssetUriHasNoFetcher() throws Exception {
        // images/clock_font.png ships in the framework's assets, which the app's AssetManager reads.
        SourceResult result = (SourceResult) fetch(new AssetUriFetcher.AssetUriFetcherFactory(),
                Uri.parse("file:///android_asset/images/clock_font.png"));
        // The android_asset segment is dropped, so the recorded asset path is
        // images/clock_font.png, read from disk and typed as PNG.
        assertEquals(DataSource.DISK, result.getDataSource());
        assertEquals("image/png", result.getMimeType());
        assertEquals("images/clock_font.png", ((AssetMetadata) result.getSource().getMetadata()).getFilePath());
        // 0x89504e47 is the start of the PNG signature, so the source streams the asset's own
        // bytes.
        assertEquals(0x89504e47, result.getSource().source().readInt());
        assertNull(new AssetUriFetcher.AssetUriFetcherFactory().create(Uri.parse("https://x.com/a.png"), options, null));
    }

    @Test
    public void bitmapIsWrappedUnsampled() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        DrawableResult result = (DrawableResult) fetch(new BitmapFetcher.BitmapFetcherFactory(), bitmap);
        // The bitmap is wrapped as it is, neither copied nor scaled, and reported as coming from
        // memory.
        assertSame(bitmap, ((BitmapDrawable) result.getDrawable()).getBitmap());
        assertFalse(result.isSampled());
        assertEquals(DataSource.MEMORY, result.getDataSource());
    }

    @Test
    public void byteBufferIsCopiedAndRewound() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3});
        SourceResult result = (SourceResult) fetch(new ByteBufferFetcher.ByteBufferFetcherFactory(), buffer);
        // The buffer's position is back at 0 after the fetch, the source yields its three bytes,
        // and no MIME type is given.
        assertEquals(0, buffer.position());
        assertArrayEquals(new byte[] {1, 2, 3}, result.getSource().source().readByteArray());
        assertNull(result.getMimeType());
        assertEquals(DataSource.MEMORY, result.getDataSource());
    }

    @Test
    public void vectorIsRasterisedOtherDrawablesPassThrough() {
        Drawable plain = new ColorDrawable(0xff00ff00);
        DrawableResult same = (DrawableResult) fetch(new DrawableFetcher.DrawableFetcherFactory(), plain);
        // A drawable that is not a vector is returned as the same object and is not marked
        // sampled.
        assertSame(plain, same.getDrawable());
        assertFalse(same.isSampled());

        DrawableResult raster = (DrawableResult) fetch(new DrawableFetcher.DrawableFetcherFactory(), new VectorDrawable());
        assertTrue(raster.getDrawable() instanceof BitmapDrawable);
        // A VectorDrawable is drawn into a bitmap, so the result is a BitmapDrawable marked as
        // sampled.
        assertTrue(raster.isSampled());
        assertEquals(DataSource.MEMORY, raster.getDataSource());
    }

    @Test
    public void fileGivesDiskSourceWithMimeFromExtension() throws Exception {
        File file = File.createTempFile("img", ".png");
        Files.write(file.toPath(), new byte[] {7, 8});
        SourceResult result = (SourceResult) fetch(new FileFetcher.FileFetcherFactory(), file);
        assertEquals(DataSource.DISK, result.getDataSource());
        assertEquals("image/png", result.getMimeType());
        // The result points at the file on disk by its path, and the PNG type comes from the .png
        // extension.
        assertEquals(file.getPath(), result.getSource().file().toString());
    }
}
