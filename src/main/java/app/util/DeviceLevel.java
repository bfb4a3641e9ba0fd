/*
 * Classes the device by total RAM from ActivityManager, measured in binary gigabytes.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's class by its memory: 0 low (under 3 GB), 1 mid (under 6 GB), 2 high.
 */
public abstract class DeviceLevel {

    private static final long GB = 1024L * 1024L * 1024L;

    public static int getDeviceLevel(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        if (memory.totalMem < 3 * GB) {
            return 0;
        }
        // Example: 4,000,000,000 bytes is at least 3,221,225,472 and under 6,442,450,944, so the
        // level is 1.
        return memory.totalMem < 6 * GB ? 1 : 2;
    }
}
