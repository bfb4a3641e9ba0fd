package app.seek;

import androidx.media3.extractor.SeekMap;

/**
 * A seek map for an MP3 stream that can also map a byte position back to a time.
 */
interface Seeker extends SeekMap {

    /** The time of the frame at the given byte position. */
    long getTimeUs(long position);

    /** The position just after the last byte of audio data, or -1 if unknown. */
    long getDataEndPosition();

    /** The average bitrate, in bits per second. */
    int getAverageBitrate();
}
