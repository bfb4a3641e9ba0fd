package firebase.tracking;

/**
 * Android resource ids read through DeviceInfo.getBooleanRes. They are ids, not the flag values.
 */
public abstract class FirebaseResourceIds {

    /**
     * 是否请求 Firebase Installation 令牌并输出到日志
     */
    public static int lib_firebase_config_token = 2131034121;

    /**
     * 是否把 Remote Config 参数整理成列表交给监听者
     */
    public static int lib_firebase_auto_config_list = 2131034120;

    public static int lib_firebase_enabled = 2131034122;
}
