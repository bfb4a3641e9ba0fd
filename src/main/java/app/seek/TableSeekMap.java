/*
 * Maps between playback time and byte position for a stream described by a seek frame. When a
 * table is present, it uses table entries indexed 0..99 by percent of duration, holding positions
 * scaled to 0..256 of the data size. create picks the table-backed form only when the duration,
 * data size and table are all known. Otherwise the map is non-seekable and answers time 0 at the
 * first byte after the seek frame. getSeekPoints turns a time into a percent and interpolates
 * between table entries; getTimeUs runs the same interpolation backwards.
 */
package app.seek;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

final class TableSeekMap implements Seeker {
    private final long dataSize;
    private final long dataStart;
    private final long durationUs;
    private final long endPosition;
    private final int bitrate;
    /**
     * Frame size of the seek frame itself; seek positions are kept at least this far past
     * dataStart.
     */
    private final int headerSize;
    /**
     * Null when the map is not seekable; otherwise read at indexes 0..99.
     */
    private final long[] seekTable;

    public static TableSeekMap create(SeekFrameInfo frameInfo, long firstFramePosition) {
        long durationUs = frameInfo.computeDurationUs();
        // Without a duration no map is built and the caller gets null.
        if (durationUs == C.TIME_UNSET) {
            return null;
        }
        long dataSize = frameInfo.dataSize;
        long[] seekTable = frameInfo.tableOfContents;
        // Both the size and the table are needed; if either is missing, the map is built
        // non-seekable with the size unset.
        if (dataSize != C.LENGTH_UNSET && seekTable != null) {
            return new TableSeekMap(firstFramePosition, frameInfo.header.frameSize, durationUs, frameInfo.header.bitrate, dataSize, seekTable);
        }
        return new TableSeekMap(firstFramePosition, frameInfo.header.frameSize, durationUs, frameInfo.header.bitrate);
    }

    private TableSeekMap(long dataStart, int headerSize, long durationUs, int bitrate) {
        this(dataStart, headerSize, durationUs, bitrate, C.LENGTH_UNSET, null);
    }

    private TableSeekMap(long dataStart, int headerSize, long durationUs, int bitrate, long dataSize, long[] seekTable) {
        this.dataStart = dataStart;
        this.headerSize = headerSize;
        this.durationUs = durationUs;
        this.bitrate = bitrate;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // Unset when the data size is unknown, so no end position is reported.
        this.endPosition = dataSize != C.LENGTH_UNSET ? dataStart + dataSize : C.INDEX_UNSET;
    }

    @Override
    public boolean isSeekable() {
        return this.seekTable != null;
    }

    @Override
    public long getDataEndPosition() {
        return this.endPosition;
    }

    @Override
    public int getAverageBitrate() {
        return this.bitrate;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            return new SeekMap.SeekPoints(new SeekPoint(0L, this.dataStart + this.headerSize));
        }
        // Clamped to 0..duration, so out-of-range times map to the first or last position.
        long clampedTimeUs = Util.constrainValue(timeUs, 0L, this.durationUs);
        double percent = (clampedTimeUs * 100.0d) / this.durationUs;
        // table entries are positions scaled to the range 0..256 of the data
        double scaledPosition = 0.0d;
        if (!(percent <= 0.0d)) {
            if (percent >= 100.0d) {
                scaledPosition = 256.0d;
            } else {
                // Example: duration 10,000,000 us and time 2,550,000 us give percent 25.5; with
                // table[25]=64 and table[26]=66, the scaled position is 64 + 0.5 * 2 = 65. Index
                // 99 interpolates toward 256, the end of the data.
                int prevTableIndex = (int) percent;
                long[] seekTable = Assertions.checkNotNull(this.seekTable);
                double prevScaledPosition = seekTable[prevTableIndex];
                scaledPosition = prevScaledPosition + ((percent - prevTableIndex) * ((prevTableIndex == 99 ? 256.0d : seekTable[prevTableIndex + 1]) - prevScaledPosition));
            }
        }
        // Continuing the example with dataSize 25,600, the offset is round(65 / 256 * 25,600) =
        // 6,500. It is then clamped to headerSize..dataSize-1, so it never lands inside the seek
        // frame or past the last byte.
        long offsetInSeekFrame = Math.round((scaledPosition / 256.0d) * this.dataSize);
        return new SeekMap.SeekPoints(new SeekPoint(clampedTimeUs, this.dataStart + Util.constrainValue(offsetInSeekFrame, this.headerSize, this.dataSize - 1)));
    }

    @Override
    public long getTimeUs(long position) {
        long offsetInSeekFrame = position - this.dataStart;
        // Positions inside or before the seek frame, and any position in a non-seekable map,
        // report time 0.
        if (!isSeekable() || offsetInSeekFrame <= this.headerSize) {
            return 0L;
        }
        long[] seekTable = Assertions.checkNotNull(this.seekTable);
        double fractionalPosition = (256.0d * offsetInSeekFrame) / this.dataSize;
        // Finds the last table entry not above the scaled position, staying within the table.
        // Example: offset 6,500 of 25,600 gives 65.0; with entries 64 and 66 at indexes 25 and 26,
        // the index is 25 and the interpolation 0.5, so the time is 25.5% of the duration.
        int prevTableIndex = Util.binarySearchFloor(seekTable, (long) fractionalPosition, true, true);
        long prevTimeUs = getDurationAtPercent(prevTableIndex);
        long prevOffset = seekTable[prevTableIndex];
        long nextTimeUs = getDurationAtPercent(prevTableIndex + 1);
        long nextOffset = prevTableIndex == 99 ? 256 : seekTable[prevTableIndex + 1];
        // Equal neighbouring entries would divide by zero, so the interpolation is 0 and the
        // earlier time is used.
        double interpolation = prevOffset == nextOffset ? 0.0d : (fractionalPosition - prevOffset) / (nextOffset - prevOffset);
        return prevTimeUs + Math.round(interpolation * (nextTimeUs - prevTimeUs));
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    private long getDurationAtPercent(int tableIndex) {
        // Multiplies before dividing so integer division does not discard the fraction first;
        // index 100 gives the full duration.
        return (this.durationUs * tableIndex) / 100;
    }
}
