/*
 * JSON model for deep link data: the link, its passthrough value, and whether the link was
 * deferred.
 */
package com.evvevel.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNDeepLinkData extends DSNModelBase {
    @JSONField(name = "mDeeplink")
    public String mDeeplink;

    @JSONField(name = "mPassthrough")
    public String mPassthrough;

    @JSONField(name = "mIsDeferred")
    public boolean mIsDeferred;
}
