/*
 * Exercises the pooled models, where Create hands back the instance last given to Recycle or
 * ToRecycle with its fields reset, and cloneAdParam fills a pooled instance from another param. It
 * also checks fastjson2 round trips of DSNAdParam, the partial copy made by DSNPayData.creato, the
 * JS-style output of toJSString and the typed-key suffixes of DSNBundle. The pools outlive a
 * single call, so each assertSame depends on the recycled instance being the one taken next.
 */
package com.evvevel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson2.JSON;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.ad.data.DSNAdRevenueData;
import com.evvevel.pay.DSNPayData;
import com.evvevel.util.DSNBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PooledModelTest {

    @Test
    public void adParamIsReusedClearedAndCloned() {
        DSNAdParam param = DSNAdParam.Create();
        param.mType = 3;
        param.mCpPlaceId = "level_end";
        param.mParamIdx = 2;
        param.mGameCount = 4;
        param.mIdx = 1;
        param.mAdCustomPlatform = "max";
        // The clone is a distinct object carrying type, place id, param index and game count; mIdx
        // and mAdCustomPlatform are not checked on it here.
        DSNAdParam clone = param.cloneAdParam();
        assertNotSame(param, clone);
        assertEquals(3, clone.mType);
        assertEquals("level_end", clone.mCpPlaceId);
        assertEquals(2, clone.mParamIdx);
        assertEquals(4, clone.mGameCount);

        param.Recycle();
        // With only the recycled instance pooled, Create returns that same object, and every field
        // set above is back to 0 or null.
        DSNAdParam again = DSNAdParam.Create();
        assertSame(param, again);
        assertEquals(0, again.mType);
        assertNull(again.mCpPlaceId);
        assertEquals(0, again.mGameCount + again.mIdx);
        assertNull(again.mAdCustomPlatform);

        // a clone made into a used instance starts clean too
        again.mIdx = 1;
        again.mAdCustomPlatform = "max";
        again.Recycle();
        // cloneAdParam draws the recycled instance from the pool, so the copy is that object, and
        // it reads 0 and null for mIdx and mAdCustomPlatform even though both were set before
        // Recycle.
        DSNAdParam copy = clone.cloneAdParam();
        assertSame(again, copy);
        assertEquals(0, copy.mIdx);
        assertNull(copy.mAdCustomPlatform);
    }

    @Test
    public void adParamKeepsWidthAndIndexApartInJson() {
        // The JSON names mWidth and mIdx must land in separate fields; parsing the serialised form
        // again checks that writing keeps them apart as well as reading.
        DSNAdParam param = JSON.parseObject("{\"mWidth\":300,\"mIdx\":2}", DSNAdParam.class);
        assertEquals(300, param.mWidth);
        assertEquals(2, param.mIdx);
        DSNAdParam back = JSON.parseObject(JSON.toJSONString(param), DSNAdParam.class);
        assertEquals(300, back.mWidth);
        assertEquals(2, back.mIdx);
    }

    @Test
    public void pooledAdRecordsStartClean() {
        DSNAdRevenueData data = DSNAdRevenueData.Create();
        data.adFormat = "Banner";
        data.Recycle();
        assertNull(DSNAdRevenueData.Create().adFormat);

        DSNAdInfo info = DSNAdInfo.Create();
        info.mRevenue = 0.5;
        info.mIsReady = true;
        info.mFormat = "BANNER";
        info.mAdPlatform = "AppLovin";
        // DSNAdInfo goes back to its pool through ToRecycle; the next Create returns it with
        // revenue 0, not ready and null strings.
        info.ToRecycle();
        DSNAdInfo next = DSNAdInfo.Create();
        assertSame(info, next);
        assertEquals(0, next.mRevenue, 0);
        assertFalse(next.mIsReady);
        assertNull(next.mFormat);
        assertNull(next.mAdPlatform);
    }

    @Test
    public void payDataCopiesOnlyIdentityAndPrice() {
        DSNPayData data = new DSNPayData();
        data.mPayId = 7;
        data.mProductId = "gems_100";
        data.mOrderId = "GPA.1";
        data.mConsume = true;
        // creato copies only the pay id and product id, so the order id stays null; a null
        // argument yields a new instance whose pay id is 0.
        DSNPayData copy = DSNPayData.creato(data);
        assertEquals(7, copy.mPayId);
        assertEquals("gems_100", copy.getProductId());
        assertNull(copy.mOrderId);
        assertEquals(0, DSNPayData.creato(null).mPayId);
    }

    @Test
    public void toJSStringUsesJsonNamesAndUnquotesNestedValues() {
        DSNFBCData data = new DSNFBCData();
        data.mKey = "ads";
        data.mValue = "[1]";
        // toJSString puts keys and strings in single quotes, and a value that is itself JSON text
        // such as [1] is written bare.
        String js = data.toJSString();
        assertTrue(js, js.contains("'mKey':'ads'"));
        assertTrue(js, js.contains("'mValue':[1]"));

        DSNPayData pay = new DSNPayData();
        pay.mConsume = true;
        // mConsume is left out of toString output even when it is true.
        assertTrue(!pay.toString().contains("mConsume"));
    }

    @Test
    public void bundleStoresTypedKeysUnderTheirBareName() {
        DSNBundle bundle = DSNBundle.obtainBundle();
        bundle.putString("level_int", "12");
        bundle.putString("score_double", "1.5");
        bundle.putString("vip_bool", "true");
        bundle.putString("name", "hero");
        // Keys ending in _int, _double or _bool are parsed into that type and stored without the
        // suffix, and a null object is stored as an empty string.
        bundle.putObject("none", null);
        Bundle b = bundle.getBundle();
        assertEquals(12, b.getInt("level"));
        assertEquals(1.5, b.getDouble("score"), 0);
        assertTrue(b.getBoolean("vip"));
        assertEquals("hero", b.getString("name"));
        assertEquals("", b.getString("none"));
        bundle.recycle();
        // After recycle, the next obtainBundle gives a bundle with no keys, so the earlier entries
        // do not carry over.
        assertTrue(DSNBundle.obtainBundle().getBundle().isEmpty());
    }
}
