/*
 * Checks DeviceInfo under Robolectric. The advertising id is fetched on a background thread once
 * per process and kept in PrefsStore under AdvertisingId, and later calls answer from the store.
 * Manifest metadata, version, the tablet check and resource lookups come from the test app. setUp
 * puts the static fetch state back to 0, so each test starts as if nothing had been fetched.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.jni.DSNJniService;
import com.evvevel.service.JniService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // advertisingIdState is static and private, so it survives from one test to the next
        // unless reflection sets it back.
        Field state = DeviceInfo.class.getDeclaredField("advertisingIdState");
        state.setAccessible(true);
        state.set(null, 0);
    }

    private static String awaitStoredId() throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 s, then returns whatever is stored, which may
        // still be empty.
        for (int i = 0; i < 200 && PrefsStore.getString("AdvertisingId").isEmpty(); i++) {
            Thread.sleep(10);
        }
        return PrefsStore.getString("AdvertisingId");
    }

    @Test
    public void advertisingIdIsFetchedOnceInTheBackgroundThenServedFromTheStore() throws Exception {
        // Nothing stored yet: the first call fetches in the background and answers "", or the
        // fetched id when the fetch thread overwrites the field before the call returns.
        String first = DSNJniService.uniqueIdentifier();
        String id = awaitStoredId();
        assertFalse(id.isEmpty());
        assertTrue(first.isEmpty() || first.equals(id));
        List<String> got = new ArrayList<>();
        // With an id stored, fetchAdvertisingId answers from the store and passes the id to the
        // callback exactly once.
        assertEquals(id, DeviceInfo.fetchAdvertisingId(got::add));
        assertEquals(List.of(id), got);
        assertEquals(id, DeviceInfo.getDeviceId());

        // Fetched once per process: a cleared store is not fetched again.
        PrefsStore.putString("AdvertisingId", "");
        // The state already says fetched, so the empty store is served as it is and is still not
        // refilled 100 ms later.
        assertEquals("", DeviceInfo.getAdvertisingId());
        Thread.sleep(100);
        assertEquals("", PrefsStore.getString("AdvertisingId"));
    }

    @Test
    public void manifestVersionAndResourceQueries() {
        assertEquals("google_play", JniService.getChannel());
        assertEquals("google_play", DeviceInfo.getMetaData("UMENG_CHANNEL"));
        assertEquals(10, DSNJniService.getVersionCode());
        assertEquals("1.0.0", DSNJniService.getVersion());
        assertFalse(DSNJniService.IsPad());
        // Both values are compared with what Resources returns directly, so the checks hold
        // whatever the resource files contain.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.lib_native_banner_height), DeviceInfo.getIntegerRes(R.integer.lib_native_banner_height));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.lib_firebase_auto_config_list), DeviceInfo.getBooleanRes(R.bool.lib_firebase_auto_config_list));
        // A missing resource gives the fallbacks.
        assertFalse(DeviceInfo.getBooleanRes(0));
        assertEquals(0, DeviceInfo.getIntegerRes(0));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenIsATablet() {
        // The xlarge qualifier gives a large screen, which IsPad counts as a tablet.
        assertTrue(DSNJniService.IsPad());
    }
}
