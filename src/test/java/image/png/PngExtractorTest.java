/*
 * Checks that PngExtractor recognises PNG data by its leading bytes and then passes the whole file
 * to its output as one sample typed image/png. A real PNG comes from Robolectric's
 * Bitmap.compress, and each read goes through a DefaultExtractorInput over an in-memory stream.
 * Output records what the extractor emits, acting as both the ExtractorOutput and its only
 * TrackOutput. The read loop runs to the end before the assertions, so they see every byte the
 * extractor wrote.
 */
package image.png;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PngExtractorTest {

    /** Collects the one track's format, bytes and sample sizes. */
    static final class Output implements ExtractorOutput, TrackOutput {
        Format format;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        /**
         * Counts sampleMetadata calls, that is, committed samples.
         */
        int samples;
        /**
         * Holds only the size of the last committed sample, so with one sample it is that sample's
         * byte count.
         */
        int sampleSize;

        /**
         * Every track id and type maps to this same object, so all data lands in one buffer.
         */
        @Override public TrackOutput track(int id, int type) { return this; }
        @Override public void endTracks() { }
        @Override public void seekMap(SeekMap seekMap) { }
        @Override public void format(Format format) { this.format = format; }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) throws IOException {
            byte[] bytes = new byte[length];
            // A read may return fewer bytes than asked, or -1 at end of input. Only the bytes
            // actually read are kept, and the count goes back to the extractor, which calls again
            // for the rest.
            int read = input.read(bytes, 0, length);
            if (read > 0) data.write(bytes, 0, read);
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray bytes, int length, int part) {
            byte[] copy = new byte[length];
            bytes.readBytes(copy, 0, length);
            data.write(copy, 0, length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            samples++;
            sampleSize = size;
        }
    }

    private static DefaultExtractorInput input(byte[] bytes) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        // The input starts at position 0 and takes the array's length as its length. The stream's
        // -1 at the end passes straight through, which is the value Media3 uses for end of input.
        return new DefaultExtractorInput((buffer, offset, length) -> {
            int read = stream.read(buffer, offset, length);
            return read < 0 ? -1 : read;
        }, 0, bytes.length);
    }

    @Test
    public void sniffsAndReadsPngAsOneSample() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. The test compares against whatever
        // bytes compress wrote, so their exact content does not matter.
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();

        PngExtractor extractor = new PngExtractor();
        assertTrue(extractor.sniff(input(bytes)));
        // Four bytes that do not start a PNG must be rejected. A new extractor keeps this sniff
        // apart from the one above.
        assertFalse(new PngExtractor().sniff(input(new byte[] {'G', 'I', 'F', '8'})));

        Output output = new Output();
        extractor.init(output);
        // Reading starts from a new input at position 0, not the one the sniff above consumed.
        DefaultExtractorInput in = input(bytes);
        PositionHolder position = new PositionHolder();
        // Every result other than end of input just reads again. Position is never looked at, so
        // the test relies on the extractor reading straight through without seeking.
        while (extractor.read(in, position) != Extractor.RESULT_END_OF_INPUT) { }

        assertEquals("image/png", output.format.sampleMimeType);
        assertEquals(1, output.samples);
        // Equals the file length only if one sample covered every byte.
        assertEquals(bytes.length, output.sampleSize);
        assertArrayEquals(bytes, output.data.toByteArray());
        assertSame(extractor, extractor.getUnderlyingImplementation());
    }
}
