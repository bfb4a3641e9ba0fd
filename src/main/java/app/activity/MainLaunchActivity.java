/*
 * Concrete launch delegate. startLaunch binds the game's activity and callbacks, starts the
 * session tracker and schedules the timed startup messages that MessageHandlerActivity handles.
 * handleIntent logs deep-link data. The remaining methods pass debug mode and translations from
 * the game to the SDK and read the favor-splash switch from remote config.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.analytics.ParamKeys;
import app.firebase.FirebaseAdapter;
import app.util.StringUtils;

import com.evvevel.activity.DSNActivityBase;
import com.evvevel.activity.DSNActivityLifecycleObserver;
import com.evvevel.util.debug.DSNDebug;

import app.callback.MessageHandler;
import app.callback.SignalCallback;

import sdk.SdkManager;

public class MainLaunchActivity extends AdActivityBase {

    public static final String TAG = "dsn_common";

    private static void logConfigReadError() {
        SdkManager.getConfig().findConfigErrorLog();
    }

    @Override
    public void handleIntent(Intent intent, int resultBack) {
        super.handleIntent(intent, resultBack);

        try {
            DSNDebug.LogD(TAG, " handleIntent: ");

            // Only intents with a scheme are inspected; each URI part is logged at debug level and
            // nothing else is done with it.
            if(intent.getScheme() != null) {
                Uri data = intent.getData();

                if (data != null) {
                    DSNDebug.LogD(TAG, "scheme: ", data.getScheme());
                    DSNDebug.LogD(TAG, "host: ", data.getHost());
                    DSNDebug.LogD(TAG, "path: ", data.getPath());
                    DSNDebug.LogD(TAG, "queryString: ", data.getQuery());
                    DSNDebug.LogD(TAG, "queryParameter: ", data.getQueryParameter("param"));
                }
            }


        } catch (Exception e) {
            DSNDebug.LogE(TAG, e);
        }

    }

    /**
     * Must run before anything that needs getActivity. It schedules message 1000 (adapter launch
     * finished) at 1 s, a config error log at 1.5 s and message 6100 (adapter delay timer) at 3 s.
     * An activity opened from a push with a message id also gets 6401 at 1 s, so the push adapter
     * handles its data.
     */
    public void startLaunch(Activity activity, MessageHandler messageListener, SignalCallback listener) {
        setActivity(activity);
        this.messageListener = messageListener;
        this.listener = listener;

        SdkManager.getAdapterManager().setActivity(getActivity());
        SdkManager.getSessionTracker().start();

        if(!SdkManager.getAdapterManager().isInitialized()) {
            initDebugLogging();
        }

        SdkManager.getHandler().sendEmptyMessageDelayed(1000, 1_000);

        SdkManager.getHandler().postDelayed(MainLaunchActivity::logConfigReadError, 1500);
        SdkManager.getHandler().sendEmptyMessageDelayed(6100, 3000);
        // Turns on only when the config has a non-empty place id for type 14 ads, which requestAd
        // uses.
        if (!StringUtils.isEmpty(SdkManager.getConfig().getOtherString("c1ef296d869ad5336e742e13cf3eee5d")))
            showAdOnStart = true;

        // 远程推送初始化
        BaseBundle bundle = activity.getIntent().getExtras();

        if (bundle != null && bundle.containsKey("google.message_id")) {
            // 远程推送响应
            SdkManager.getHandler().sendEmptyMessageDelayed(6401, 1000);
        }

        // 将观察者添加到进程生命周期，通过lifecycle回调得知应用当前是前台还是后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DSNActivityLifecycleObserver());

        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            handleIntent(currentActivity.getIntent(), 1); // 获取传递数据
        }


    }


    /**
     * Debug mode as the game sets it; the debug button follows it.
     */
    public void setDebugMode(boolean debug) {
        // The button acts only while debug is on, so debug is on while the button follows.
        DSNDebug.SetDebug(true);
        setDebugButtonVisible(debug);
        DSNDebug.SetDebug(debug);
    }

    /**
     * Hands the translation text for a language to the activity.
     */
    public void applyTranslation(String translation, String language) {
        Activity activity = getActivity();
        // Only activities that extend DSNActivityBase receive the strings; any other activity is
        // skipped without error.
        if (activity instanceof DSNActivityBase) {
            ((DSNActivityBase) activity).onReceiveStrings(translation, language);
        }
    }

    /**
     * The favor splash ad is on when the remote config says so.
     */
    public boolean isFavorSplashEnabled() {
        // Boolean.parseBoolean gives true only for "true" (case ignored); any other value, null
        // included, gives false.
        return Boolean.parseBoolean(FirebaseAdapter.getString(ParamKeys.starFavorSplashKey));
    }
}
