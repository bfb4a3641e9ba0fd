/*
 * Keeps what the first MP3 frame reports about the whole stream, for the seekers to use.
 */
package app.seek;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.MpegAudioUtil;

/**
 * What the first frame of an MP3 stream says about the stream: its header, frame count, data size
 * and table of contents.
 */
final class SeekFrameInfo {
    /** The header of the frame that carries this information. */
    final MpegAudioUtil.Header header;
    /** The number of frames in the stream, or -1 if unknown. */
    final long frameCount;
    /** The size of the audio data in bytes, or -1 if unknown. */
    final long dataSize;
    /** 100 entries, entry i the position at i percent scaled to 0..256, or null if absent. */
    final long[] tableOfContents;

    SeekFrameInfo(MpegAudioUtil.Header header, long frameCount, long dataSize, long[] tableOfContents) {
        this.header = header;
        this.frameCount = frameCount;
        this.dataSize = dataSize;
        this.tableOfContents = tableOfContents;
    }

    /**
     * The stream's duration from its frame count, to the start of its last sample as media3
     * counts it, or {@link C#TIME_UNSET} when that is unknown.
     */
    long computeDurationUs() {
        // A count of 0 also gives unset, since with no frames there is no last sample to time.
        if (frameCount == C.LENGTH_UNSET || frameCount == 0) {
            return C.TIME_UNSET;
        }
        // Example: 1000 frames of 1152 samples at 44100 Hz give 1,151,999 samples, about
        // 26,122,426 microseconds; scaleLargeTimestamp keeps the multiply by a million from
        // overflowing.
        return Util.scaleLargeTimestamp(frameCount * header.samplesPerFrame - 1, C.MICROS_PER_SECOND, header.sampleRate);
    }
}
