/*
 * Checks that DSNSingularData fills a SingularAdData from mediation platform, currency and
 * revenue, empties it on recycle, and that Create then returns the recycled instance.
 */
package com.evvevel.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.singular.sdk.SingularAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DSNSingularDataTest {

    @Test
    public void adDataIsFilledClearedOnRecycleAndReused() throws Exception {
        DSNSingularData data = DSNSingularData.Create();
        data.setSingularAdData("max", "USD", 0.5);
        data.withNetworkName("AppLovin");
        SingularAdData ad = data.GetSingularAdData();
        // Revenue is stored under r, currency under pcc and the platform under
        // ad_mediation_platform, and the data is marked as a revenue event.
        assertEquals(0.5, ad.getDouble("r"), 0);
        assertEquals("USD", ad.getString("pcc"));
        assertEquals("max", ad.getString("ad_mediation_platform"));
        assertTrue(ad.getBoolean("is_revenue_event"));

        data.recycle();
        // recycle empties the same SingularAdData object handed out earlier, so a caller still
        // holding it sees no keys.
        assertEquals(0, ad.length());
        assertSame(data, DSNSingularData.Create());
    }
}
