package com.evvevel.model;

import json.JsonName;

/**
 * The JSON names match the field names, m prefix included.
 */
public class DSNDeepLinkData extends DSNModelBase {
    @JsonName(name = "mDeeplink")
    public String mDeeplink;

    @JsonName(name = "mPassthrough")
    public String mPassthrough;

    @JsonName(name = "mIsDeferred")
    public boolean mIsDeferred;
}
