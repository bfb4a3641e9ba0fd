// Stand-in for the analytics SDK's setup: keeps the app id, media source and channel, and gives the device a tracker id.
package tracking;

import android.content.Context;

import java.util.UUID;

public final class TrackingSetup {

    public static String appId;
    public static String mediaSource;
    public static String channel;
    public static boolean debug;
    static String trackerId;

    private TrackingSetup() {
    }

    public static void init(Context context, String appId, String mediaSource, String channel, boolean debug, int serverType, boolean manualStart) {
        TrackingSetup.appId = appId;
        TrackingSetup.mediaSource = mediaSource;
        TrackingSetup.channel = channel;
        TrackingSetup.debug = debug;
        if (trackerId == null) {
            trackerId = UUID.randomUUID().toString();
        }
        EventTracker.onTrackerId(trackerId);
    }
}
