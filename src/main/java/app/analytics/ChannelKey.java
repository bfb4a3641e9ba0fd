/*
 * Ties each constant to one fixed hashed key string and turns that key into a value on demand.
 * resolveParam asks SdkManager.getInstance().getParam on every call. The result therefore follows
 * whatever the SDK answers at that moment, unlike the ParamKeys fields, which are frozen at class
 * load.
 */
package app.analytics;

import sdk.SdkManager;

public enum ChannelKey {

    C9APP("bed7ddf0d59273c91f3eab7a8f14e689"),

    GP("a30bbdd9f13d7d397ff179f569e75974"),

    MiGP("79270cc1408c13798b3159139b56c06c"),

    /**
     * GP_MI carries the same key string as MiGP, so resolveParam returns the same value for both,
     * and a resolved value cannot tell the two constants apart.
     */
    GP_MI("79270cc1408c13798b3159139b56c06c"),

    GP_LITE("3aeffb1caf9acf7133f6b7ecbf0ea720"),

    GP_TP("7bfc28b2316cf0316d0d814b63374af5"),

    GP_ADMOB("7edc122043e37e9332a0d51aca29fd6b"),

    GP_MAX("76b98289abd58fc9f6049b8c2fa626cd"),

    OPPO("18afbd9d5f323a4fe8edf26443393098"),

    OPPO_INDIA("27fcf4e81d487fc06ca264e133099012"),

    CHANNEL_MI("d86310b5a2e46a2a0587fcb823aea43a"),

    MI_NEW("2a221b72fb13412345f2cfdf67b4f259"),

    MI_AndroidGo("5afa54a21f3f3d691c36608d171a227f"),

    MiStore("bd256ea15981aa56769c6fdc8797ff9b"),

    SANSUNG("14049514b5c3fb63ecb2aa6b3d27b3e5"),

    HUAWEI("78c629250e06a2089bf19862bafb5483"),

    IRONSOURCE("22399016e94e23cc57580383e3163dc3"),

    TapTap("6c4755f17bbe01758c03d72209ea9567"),

    BI_HP("3224abee11df1e475633fe1db37852aa"),

    BI_MI("556dc033474fa7442fa8e75d9910af3c"),

    TCL_MAX("6cfcc04f4b7bcdc1479a67cea39722d7"),

    TCLPad("67162d4195c0785034a422dd6d4285db"),

    WhitePackage("f0acef5a3612cc76f18e2b6e29fe1e3d");

    /**
     * Gets resolved param string.
     *
     * @return the resolved param string
     */
    public String resolveParam() {
        // There is no caching here: the singleton is fetched and asked again each time, and
        // getParam's answer is passed back untouched, with no default or null check.
        return SdkManager.getInstance().getParam(hash);
    }

    // Member Variables
    private final String hash;

    // Constructor
    ChannelKey(String hash) {
        this.hash = hash;
    }
}
