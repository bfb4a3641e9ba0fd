/*
 * Exposes string values fetched from the SDK singleton's parameter table, one per public static
 * final field. Every initializer calls lookupParam, which forwards a key to
 * SdkManager.getInstance().getParam and returns the answer unchanged. The first 125 fields pass
 * 32-character hexadecimal keys, and the remaining 68 pass their own field name as the key. The
 * class is abstract and holds no instance state. SdkManager must be able to answer getParam before
 * any code first touches this class.
 */
package app.analytics;

import sdk.SdkManager;

/**
 * Every field below is resolved once, in the static initializer, on the first access to any
 * member. That one access runs all 193 lookups, in the order they are written. The fields are
 * final and are not compile-time constants, so each keeps whatever getParam returned at that
 * moment. A later change inside SdkManager is never seen here. Use ChannelKey.resolveParam when a
 * fresh lookup is needed.
 */
public abstract class ParamKeys {
    // Resolves a parameter value by its hashed key.
    protected static String lookupParam(String hash) {
        // lookupParam is itself a static member, so an outside call to ParamKeys.lookupParam also
        // triggers class initialization, and the first such call runs every field lookup before
        // its own. It fetches the singleton on each call rather than keeping a reference. Being
        // protected, it is reachable from subclasses and from other classes in app.analytics.
        return SdkManager.getInstance().getParam(hash);
    }
    /**
     * This is the first getParam call executed during class initialization. If getInstance or
     * getParam throws here or in any later initializer, initialization aborts with
     * ExceptionInInitializerError. Every later use of ParamKeys in the same class loader then
     * fails with NoClassDefFoundError instead of retrying.
     */
    public static final String paramKey1 = lookupParam("868122031052d3d6c3190e0ef07ca128");
    /**
     * The JVM runs these initializers on one thread while holding the class-initialization lock.
     * Other threads that touch ParamKeys at the same time block until the last field is assigned,
     * so they never observe a partly filled set.
     */
    public static final String paramKey2 = lookupParam("cb077d6391e4d30438cba760072eab46");
    /**
     * If getParam reads a ParamKeys field while this initializer is running, the same thread is
     * let through and sees null for any field not yet assigned. For example, reading paramKey125
     * during paramKey3's lookup yields null.
     */
    public static final String paramKey3 = lookupParam("e7ce3f0726317b7cd239eb4733866508");
    public static final String paramKey4 = lookupParam("129eb2b9763fee92f2c6bc6c820d9583");
    public static final String paramKey5 = lookupParam("22c6aba2cc1c2c0cc1e9787dfcafcff5");
    public static final String paramKey6 = lookupParam("a0fc1531f985eccd179d9835155e6b93");
    public static final String paramKey7 = lookupParam("be56f945f16e1448e03cc09be7016c90");
    public static final String paramKey8 = lookupParam("60a7f838f94bf819dca5caac28ed86dd");
    public static final String paramKey9 = lookupParam("22ead518bffa274d16a1429a8f774cfa");
    public static final String paramKey10 = lookupParam("18db4469d38ae2bbedab02b2d1a53b6a");
    public static final String paramKey11 = lookupParam("d8554e2fa397789ffcae4966a0c7185d");
    public static final String paramKey12 = lookupParam("4ece01fe8a56e7ab532502d53f6c30de");
    public static final String paramKey13 = lookupParam("1561338cdf56296521083cabb9a2b1a0");
    public static final String paramKey14 = lookupParam("4d3775e6faa1506315748d05ade4d666");
    public static final String paramKey15 = lookupParam("1366188dbec8645d70e1605778832981");
    public static final String paramKey16 = lookupParam("0bacfa90f8e717c9d1658b75b96e196e");
    public static final String paramKey17 = lookupParam("b38ed3576e8892b7dd9b0e5861454011");
    public static final String paramKey18 = lookupParam("5a6c33ff4200f7d0e9f39e76f8aa10ed");
    public static final String paramKey19 = lookupParam("a0b929510893b95d90e33add2913a2d7");
    public static final String paramKey20 = lookupParam("5b2c8208283659abf237b7607b68a3d1");
    public static final String paramKey21 = lookupParam("7ecb502f245a7227599fc2e43795c286");
    public static final String paramKey22 = lookupParam("ffa4fc9772ae7f60a6005b69bcf04f88");
    public static final String paramKey23 = lookupParam("3370245b206c70e46e2e5e4284571be3");
    public static final String paramKey24 = lookupParam("269369a386c2643615523e8642be7776");
    public static final String paramKey25 = lookupParam("77976f00730f0749b6b9e78411505314");
    public static final String paramKey26 = lookupParam("66b11bd554d4bef82aa7cf3bde59400b");
    public static final String paramKey27 = lookupParam("ae72bb62866c58caf7306cd030861c09");
    public static final String paramKey28 = lookupParam("0f8ac09ff224c2b5db1725d902a3f423");
    public static final String paramKey29 = lookupParam("5d4685cfab78c34cfe3169220f6f162c");
    public static final String paramKey30 = lookupParam("af941b6282c8de048fed6da5861ac89f");
    public static final String paramKey31 = lookupParam("35553735406c293e960f8eee7b3ec450");
    /**
     * Whatever getParam returns is stored as is. If it returned null for a key, that field stays
     * null for good, and calling a method on it, such as paramKey32.equals(x), throws
     * NullPointerException.
     */
    public static final String paramKey32 = lookupParam("58358a315c741f7bc29ddd472aca38ce");
    public static final String paramKey33 = lookupParam("e12162470bfd7955fd1e7565cf8399e8");
    public static final String paramKey34 = lookupParam("a722b3493c1df0a1fda95b8cfa7ed0fe");
    public static final String paramKey35 = lookupParam("35cc218ab01f5517fbfcd0add19e87bf");
    public static final String paramKey36 = lookupParam("052d4d9b617ad82f96384629428bc2a2");
    public static final String paramKey37 = lookupParam("0e978e71ebf955d85bfe7ce9b4bc793f");
    public static final String paramKey38 = lookupParam("5cbbc91cf64effd654c010188b0f21c8");
    public static final String paramKey39 = lookupParam("661a2d1a97c82174d0bda92e1074292f");
    public static final String paramKey40 = lookupParam("dc2d6341db9cf1f4acd3357fc0b858ea");
    public static final String paramKey41 = lookupParam("8c10394c6905869ab795b0eedfd3a0b1");
    public static final String paramKey42 = lookupParam("254d5fc0308f94e9e4e760f202338d02");
    public static final String paramKey43 = lookupParam("8a003a2a7595438d387a9015fd5d5267");
    public static final String paramKey44 = lookupParam("6e5d54c4dff46325df09b46b338f2215");
    public static final String paramKey45 = lookupParam("013adba36127e51ca0e83578264d328e");
    public static final String paramKey46 = lookupParam("337fce15a9a2c2557401c6e05e29ee16");
    public static final String paramKey47 = lookupParam("5d6b6d9adbd4fec5c4f43ceb85dcdc8b");
    public static final String paramKey48 = lookupParam("b3792928bde2589953cef6ac98ef0a29");
    public static final String paramKey49 = lookupParam("89c5c7419f4de38071b6c4f5c66418b0");
    public static final String paramKey50 = lookupParam("10e61c4e44439da1ca019d0c7c213657");
    public static final String paramKey51 = lookupParam("622399e1021a9a4b26ba9d1e0cad453d");
    public static final String paramKey52 = lookupParam("12244eb64f340987c775fee5bb6a5a12");
    public static final String paramKey53 = lookupParam("48c3302571c55505a5b6aa64d40dd0d4");
    public static final String paramKey54 = lookupParam("efe64f00e73c119ab14cf7129fb6d1f5");
    public static final String paramKey55 = lookupParam("abcff6e0441a973f795a0772b39f3ca2");
    public static final String paramKey56 = lookupParam("d4421cf0df53bf9e9474d27587df41a4");
    public static final String paramKey57 = lookupParam("0b636a214e828944e9a2e10082a22611");
    public static final String paramKey58 = lookupParam("5bfa5f32097b59d505b8b9276c56ce4d");
    public static final String paramKey59 = lookupParam("e279d07cc7cf1dd5c5cad836c6d50582");
    public static final String paramKey60 = lookupParam("25ee399256a049b8fee332f6a324dcba");
    public static final String paramKey61 = lookupParam("89fe190af00fa312baf32cd03414f244");
    public static final String paramKey62 = lookupParam("32802f2f94ee9e3b9a7b605ca36b2f05");
    /**
     * Each initializer depends only on its own key literal, and no field reads another. Moving a
     * line therefore changes only when its getParam call happens, not which key it asks for.
     */
    public static final String paramKey63 = lookupParam("3948d98a1efa8ccae616de673dd0f625");
    public static final String paramKey64 = lookupParam("0ee934cbf7c71a40a2abb767ac1cec0a");
    public static final String paramKey65 = lookupParam("80622e03713b9255af9537090a1415a4");
    public static final String paramKey66 = lookupParam("7aff42b7ad96e4cd4881af132ef72ff2");
    public static final String paramKey67 = lookupParam("7b3a06d5858602a2bbc15bb3650b35c6");
    public static final String paramKey68 = lookupParam("15c8841857bb6efa842f69c966b8b580");
    public static final String paramKey69 = lookupParam("65054ae32bff06c61281ce6429d83b8c");
    public static final String paramKey70 = lookupParam("7540dafeb104334cd25740d3d4f77d43");
    public static final String paramKey71 = lookupParam("f154d5ebb4558f6cd60b6d59f3dbd96a");
    public static final String paramKey72 = lookupParam("1073a7f3a8c90db072ad8e625a5a85d1");
    public static final String paramKey73 = lookupParam("c06c95e1780ba320bba3152738dcf494");
    public static final String paramKey74 = lookupParam("2b7f0b4252625763f57936b99717ad31");
    public static final String paramKey75 = lookupParam("afefbd7fc5f28c56beab00a5a1b17278");
    public static final String paramKey76 = lookupParam("3f53b0f156fec1402f9ea3f36079fe53");
    public static final String paramKey77 = lookupParam("c9aeb002204e8338b0848a36c0e2aef1");
    public static final String paramKey78 = lookupParam("7f7fa8914bc88b783db43c36e9702295");
    public static final String paramKey79 = lookupParam("8de863f9a0039557edc3ce496d375366");
    public static final String paramKey80 = lookupParam("951758178e6c6fd92244ba8a022924be");
    public static final String paramKey81 = lookupParam("1cf5fbefabb0bffe4423ce273d089765");
    public static final String paramKey82 = lookupParam("3d70d54763095b7c198820b3a913b7de");
    public static final String paramKey83 = lookupParam("63803ef418c8873ad047a19cbb3d43bf");
    public static final String paramKey84 = lookupParam("8a555958a908f6efd43f6a0b86cb9747");
    public static final String paramKey85 = lookupParam("3773cb1549e0a89481118db48869de8d");
    public static final String paramKey86 = lookupParam("fc2d831d19692156c89b05afde942f20");
    public static final String paramKey87 = lookupParam("bc17c6eecf2d6450c364f1b8e7fe8191");
    public static final String paramKey88 = lookupParam("b40b0b7423769edee83838096982925f");
    public static final String paramKey89 = lookupParam("ae41d2205a809f9982044ef932ab1e60");
    public static final String paramKey90 = lookupParam("4ff4cf0e686a36ca92ebc0581004ae46");
    public static final String paramKey91 = lookupParam("fb20afcff6fdff9806d4d3513d208da2");
    public static final String paramKey92 = lookupParam("15fdcaeaa8eb1667d937702a44c37f95");
    public static final String paramKey93 = lookupParam("cf563b6cbb183e4dd216aec5402fb34c");
    public static final String paramKey94 = lookupParam("0f878a895f2dd33d8f2d9c419b611a80");
    public static final String paramKey95 = lookupParam("e3708eef0982750a88a5833fba374ae7");
    public static final String paramKey96 = lookupParam("3a24d2376e6621a821c8b0dedb692a10");
    public static final String paramKey97 = lookupParam("f83f0921455c1b37c021a1f2715379b7");
    public static final String paramKey98 = lookupParam("c073751f34100dda973925e1542c6bc0");
    public static final String paramKey99 = lookupParam("7cf3f76869e4f5a6581d52aab6392f85");
    public static final String paramKey100 = lookupParam("15be1c6a2412ee3941cba5e43cf4388c");
    public static final String paramKey101 = lookupParam("70adbe1567756cd42ad1bd06c29c3d21");
    public static final String paramKey102 = lookupParam("1938dd308eb4c07c000dac8df081ff2f");
    public static final String paramKey103 = lookupParam("d8d06da0e567dd7c4b4523260690b128");
    public static final String paramKey104 = lookupParam("fd5f95b65bcfa7d95d789a9d491123e3");
    public static final String paramKey105 = lookupParam("39c2bd0a0785f11aab49a84456b50f93");
    public static final String paramKey106 = lookupParam("77f42138399ee637a426e32dd53dfe02");
    public static final String paramKey107 = lookupParam("763f0c71b2f3641a4e93db4b75d87a26");
    public static final String paramKey108 = lookupParam("b9a0adbd09644ecd2631a9ee34246c44");
    public static final String paramKey109 = lookupParam("265ee97eead8f86ea62dfc0daafb043f");
    public static final String paramKey110 = lookupParam("18ba72e67798008660dc16111a2e5de7");
    public static final String paramKey111 = lookupParam("cdcdbec3ac1057913fab69a8e80ad497");
    public static final String paramKey112 = lookupParam("ccda252eb59c447d58db63549995b49c");
    public static final String paramKey113 = lookupParam("360120a654373a977f7bb39aef9bfb11");
    public static final String paramKey114 = lookupParam("4f0f51e418c6ae53a25cc0b61a53bdd2");
    public static final String paramKey115 = lookupParam("989ac822011acefd55ec9859ecc95b11");
    public static final String paramKey116 = lookupParam("615719759e0cc17224de6fdb7066f96c");
    public static final String paramKey117 = lookupParam("8e3efd43838a6e26e6278376163d6b68");
    public static final String paramKey118 = lookupParam("016427e4d28f10477430606668ed5cc8");
    public static final String paramKey119 = lookupParam("9dd3a65cd93c861c03bb2ba4687787d0");
    public static final String paramKey120 = lookupParam("80820ab4d561ae67046556ce6dc37b84");
    public static final String paramKey121 = lookupParam("2106f6978709358ea39f983fe814ed2d");
    public static final String paramKey122 = lookupParam("92e1d460cfbb40d0e3172fbb0e93d1db");
    public static final String paramKey123 = lookupParam("30abb0402801cb0305415f4ebb0771e1");
    public static final String paramKey124 = lookupParam("0a0644c413e939c59e98ad813e592118");
    /**
     * This is the last hexadecimal-keyed field. The numeric suffix only orders these names; the
     * stored value depends solely on the quoted key, so a new entry needs both a fresh name and
     * its key literal.
     */
    public static final String paramKey125 = lookupParam("7e2425aeb46a5420cc688a009b14b1ba");
    /**
     * From here on the quoted key equals the field's identifier, so AD_ITEMS asks getParam for the
     * literal AD_ITEMS. The literal, not the field name, drives the lookup. Renaming the field
     * alone keeps the old key, while editing the literal changes which value is fetched.
     */
    public static final String AD_ITEMS = lookupParam("AD_ITEMS");
    public static final String AD_KEY = lookupParam("AD_KEY");
    public static final String AUTO_INIT = lookupParam("AUTO_INIT");
    public static final String DATA_OBJECT = lookupParam("DATA_OBJECT");
    public static final String DEEP_LINK_DATA = lookupParam("DEEP_LINK_DATA");
    public static final String DSN_LIST = lookupParam("DSN_LIST");
    public static final String ENTER_FOREGROUND = lookupParam("ENTER_FOREGROUND");
    public static final String FUNC_NAME = lookupParam("FUNC_NAME");
    public static final String LOADING_TIMING = lookupParam("LOADING_TIMING");
    public static final String LOGIN_DATA = lookupParam("LOGIN_DATA");
    public static final String PAY_DATA = lookupParam("PAY_DATA");
    /**
     * PAY_DATA and PAY_DATA_ALT are two separate lookups; nothing in this class links one value to
     * the other or falls back from one to the other.
     */
    public static final String PAY_DATA_ALT = lookupParam("PAY_DATA_ALT");
    public static final String PAY_LIST = lookupParam("PAY_LIST");
    public static final String PERMISSIONS_FINISH = lookupParam("PERMISSIONS_FINISH");
    public static final String PRODUCT_ID = lookupParam("PRODUCT_ID");
    public static final String SERVICE_ORDER = lookupParam("SERVICE_ORDER");
    public static final String SHUSHU_FLAG_KEY = lookupParam("SHUSHU_FLAG_KEY");
    public static final String SUCCESS_EVENT_NAME = lookupParam("SUCCESS_EVENT_NAME");
    public static final String TIMER_ID_KEY = lookupParam("TIMER_ID_KEY");
    public static final String TRACK_TYPE_KEY = lookupParam("TRACK_TYPE_KEY");
    public static final String TRANSLATION_KEY_PRIMARY = lookupParam("TRANSLATION_KEY_PRIMARY");
    public static final String TRANSLATION_KEY_SECONDARY = lookupParam("TRANSLATION_KEY_SECONDARY");
    public static final String VIDEO_AD_REWARD = lookupParam("VIDEO_AD_REWARD");
    /**
     * Keys switch to lower camel case here and still match their field names exactly; for example,
     * adEventKey looks up adEventKey. The named block is in ASCII order, with all upper-case names
     * before lower-case ones, and that is also the order of their getParam calls.
     */
    public static final String adEventKey = lookupParam("adEventKey");
    public static final String adEventName = lookupParam("adEventName");
    public static final String adObjectSuffix = lookupParam("adObjectSuffix");
    public static final String adPresentDelay = lookupParam("adPresentDelay");
    public static final String adRevenueEvent = lookupParam("adRevenueEvent");
    public static final String adSourceKey = lookupParam("adSourceKey");
    public static final String adTypeKey = lookupParam("adTypeKey");
    public static final String admobKey = lookupParam("admobKey");
    public static final String appLuckKey = lookupParam("appLuckKey");
    public static final String appUpdateConfigKey = lookupParam("appUpdateConfigKey");
    public static final String cachedRevenueKey = lookupParam("cachedRevenueKey");
    public static final String cancelText = lookupParam("cancelText");
    public static final String channelKey = lookupParam("channelKey");
    public static final String cmpConsentStatus = lookupParam("cmpConsentStatus");
    public static final String cmpFirstStartCount = lookupParam("cmpFirstStartCount");
    public static final String cmpFlow = lookupParam("cmpFlow");
    public static final String cmpShowResult = lookupParam("cmpShowResult");
    public static final String confirmText = lookupParam("confirmText");
    public static final String durationKey = lookupParam("durationKey");
    public static final String ecpmPlaceholder = lookupParam("ecpmPlaceholder");
    public static final String errorCodeKey = lookupParam("errorCodeKey");
    public static final String errorMessageKey = lookupParam("errorMessageKey");
    public static final String fcmReceiveKey = lookupParam("fcmReceiveKey");
    public static final String fcmReceiveValue = lookupParam("fcmReceiveValue");
    public static final String gameCountKey = lookupParam("gameCountKey");
    public static final String ignoredKey = lookupParam("ignoredKey");
    public static final String initSuccessType = lookupParam("initSuccessType");
    public static final String maxKey = lookupParam("maxKey");
    public static final String mediatedPlatformKey = lookupParam("mediatedPlatformKey");
    public static final String morePayKey = lookupParam("morePayKey");
    public static final String noticeConfig = lookupParam("noticeConfig");
    public static final String noticeStyle = lookupParam("noticeStyle");
    public static final String placeIdKey = lookupParam("placeIdKey");
    public static final String platformKey = lookupParam("platformKey");
    public static final String reservedKey = lookupParam("reservedKey");
    public static final String revenueConfigSuffix = lookupParam("revenueConfigSuffix");
    public static final String revenueKey = lookupParam("revenueKey");
    public static final String revenueThresholdEvent = lookupParam("revenueThresholdEvent");
    public static final String roundCountKey = lookupParam("roundCountKey");
    public static final String stageKey = lookupParam("stageKey");
    public static final String starFavorSplashKey = lookupParam("starFavorSplashKey");
    public static final String storeOpenFailed = lookupParam("storeOpenFailed");
    public static final String storeOpened = lookupParam("storeOpened");
    public static final String totalPlayTimeKey = lookupParam("totalPlayTimeKey");
    /**
     * This is the last initializer. When it returns, the class is marked initialized and every
     * field keeps its value for the life of this class loader. Code that needs different values
     * must configure SdkManager before the first touch, or load the class afresh.
     */
    public static final String updateTypeFlexible = lookupParam("updateTypeFlexible");
}
