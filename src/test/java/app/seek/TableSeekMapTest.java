/*
 * Checks TableSeekMap against hand-worked numbers for an MP3 stream that starts at byte 1000. With
 * a 100-entry table of contents the map turns times into byte positions and back. Without a table
 * it only seeks to the first frame, and an unknown frame count gives no map at all.
 */
package app.seek;

import static org.junit.Assert.*;

import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.SeekPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableSeekMapTest {
    /**
     * The stream's first byte; every expected position is START plus an offset.
     */
    private static final long START = 1000;

    /** 1000 frames of 1152 samples at 48 kHz: 24 s less a sample; header 417 bytes at 128 kbit/s. */
    private static TableSeekMap map(long frameCount, long dataSize, long[] table) {
        MpegAudioUtil.Header header = new MpegAudioUtil.Header();
        header.samplesPerFrame = 1152;
        header.sampleRate = 48000;
        header.frameSize = 417;
        header.bitrate = 128000;
        return TableSeekMap.create(new SeekFrameInfo(header, frameCount, dataSize, table), START);
    }

    private static SeekPoint seek(TableSeekMap map, long timeUs) {
        return map.getSeekPoints(timeUs).first;
    }

    @Test
    public void seeksThroughTableOfContents() {
        long[] table = new long[100];
        // Entries 0, 2, ..., 198, each on a scale of 256 over the data size.
        for (int i = 0; i < 100; i++) table[i] = 2L * i;
        TableSeekMap map = map(1000, 1_000_000, table);

        assertTrue(map.isSeekable());
        assertEquals(23_999_979, map.getDurationUs());
        assertEquals(START + 1_000_000, map.getDataEndPosition());
        // Equals the header bitrate; 1,000,000 bytes over 24 s would be about 333,333.
        assertEquals(128000, map.getAverageBitrate());
        // 50 %: table[50] = 100 of 256.
        assertEquals(START + 390_625, seek(map, 12_000_000).position);
        // The inverse: 390,625 bytes is 100 of 256, which is entry 50. That gives 50 % of
        // 23,999,979, truncated to 11,999,989.
        assertEquals(11_999_989, map.getTimeUs(START + 390_625));
        // 99.5 %: halfway from table[99] = 198 to the end, 256.
        assertEquals(START + 886_719, seek(map, 23_879_979).position);
        // Past the end: clamped to the duration and the last data byte.
        SeekPoint end = seek(map, 30_000_000);
        assertEquals(23_999_979, end.timeUs);
        // The last data byte lies dataSize - 1 past the start.
        assertEquals(START + 999_999, end.position);
        // The position just after the first 417-byte frame maps to time 0.
        assertEquals(0, map.getTimeUs(START + 417));
    }

    @Test
    public void withoutTableOnlySeeksToStart() {
        TableSeekMap map = map(1000, -1, null);
        assertFalse(map.isSeekable());
        // Without a data size the end position is unknown (-1). Every seek then lands at time 0,
        // one frame past the start.
        assertEquals(-1, map.getDataEndPosition());
        SeekPoint point = seek(map, 5_000_000);
        assertEquals(0, point.timeUs);
        assertEquals(START + 417, point.position);
        assertEquals(0, map.getTimeUs(START + 5000));
    }

    @Test
    public void unknownDurationGivesNoMap() {
        // A frame count of -1 gives no duration, so create returns null.
        assertNull(map(-1, 1_000_000, new long[100]));
    }
}
