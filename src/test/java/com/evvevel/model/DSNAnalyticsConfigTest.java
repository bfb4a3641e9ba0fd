/*
 * Checks that DSNAnalyticsConfig builds its event keys from its fields and turns the FirebaseValue
 * text into a list of doubles; one instance is filled by fastjson2 from JSON and the other by
 * plain field assignment.
 */
package com.evvevel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.analytics.ParamKeys;

import com.alibaba.fastjson2.JSON;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DSNAnalyticsConfigTest {

    @Test
    public void eventKeysAndValueLists() {
        DSNAnalyticsConfig c = JSON.parseObject("{\"EventName\":\"Ad\",\"TimeType\":102,\"TimeValue\":24,"
                + "\"ConditionType\":50401,\"Evaluator\":\">=,1.5,<,3\",\"FirebaseValue\":\"[1,2.5]\"}", DSNAnalyticsConfig.class);
        // SetKeyValue must run before the key fields are read: with TimeType 102 and TimeValue 24
        // the key holds New24h, and the evaluator bounds 1.5 and 3 appear as 1_5to3.
        c.SetKeyValue();
        assertEquals("AdNew24hEcpm1_5to3e", c.EventKey);
        assertEquals("AdNew24hEcpm1_5to3eIdx", c.EventKeyIdx);
        assertEquals("AdNew24hEcpm1_5to3eSIdx", c.EventSingularKeyIdx);
        // The bracketed text [1,2.5] becomes doubles 1.0 and 2.5, while the unset Singular list
        // stays null.
        assertEquals(Arrays.asList(1.0, 2.5), c.GetFirebaseList());
        assertNull(c.GetSingularList());

        DSNAnalyticsConfig day = new DSNAnalyticsConfig();
        day.EventName = "Login";
        day.TimeType = 101;
        day.ConditionType = 50401;
        day.Evaluator = ParamKeys.ecpmPlaceholder + ">=,2";
        // GetEventKey leaves Evaluator as it was, placeholder prefix included, yet the key shows
        // only the bound 2.
        assertEquals("LoginDayEcpm2e", day.GetEventKey());
        assertEquals("#{ecpm}>=,2", day.Evaluator);
    }
}
