/*
 * Drives the visible side of ad display for the launch activity: a full-screen splash image, a
 * loading overlay, debug panels, a remote-configured notice dialog and a dialog ad, plus the
 * choice of when to request a splash or config ad. Most public methods post their work to
 * SdkManager's handler, and private helpers do the view changes. showMainSplash has to run before
 * the splash helpers, because it inflates the layout that supplies splashImage; until then
 * showSplashImageAsync does nothing. Ad requests are gated by the adAllowed, clickPending and
 * showAdOnStart flags from BaseActivityDelegate. A failed show calls onAdDelay, which schedules
 * message 1003 to hide the splash.
 */
package app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.analytics.ParamKeys;

import com.alibaba.fastjson2.JSONObject;
import com.evvevel.common.R;
import com.evvevel.ad.base.DSNAdBase;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.util.debug.DSNDebug;
import com.evvevel.view.debug.DSNDebugView;
import com.evvevel.view.debug.DSNDraggableLogView;

import app.firebase.FirebaseAdapter;

import app.callback.DialogActionListener;

import app.res.AdLayouts;
import app.res.AdResIds;

import app.dialog.TipDialog;

import sdk.SdkManager;

import app.ad.DialogAdController;

public abstract class AdActivityBase extends MessageHandlerActivity {

    /**
     * Looked up by id in the layout that showMainSplash inflates, so it is null before that; every
     * splash method checks it before use.
     */
    protected ImageView splashImage = null;
    /**
     * Inflated on the first showLoadingView and reused afterwards; later calls only toggle its
     * visibility.
     */
    View loadingView;
    DSNDebugView debugView;
    /**
     * Root of the inflated debug layout; setDebugViewVisible shows and hides it together with
     * debugView.
     */
    View debugContainer;
    /**
     * Passed to SdkManager.setLogView when the debug layout is created.
     */
    DSNDraggableLogView draggableLogView;

    /**
     * Fetched from SdkManager on the first showDialogAd; ClearAdCallback nulls it on confirm, so
     * the next show fetches the controller again.
     */
    DialogAdController adDialog;

    {
        // The splash placeholder art; showMainSplash or showSplashImage puts it on the splash view.
        placeholderResId = R.drawable.dsn_splash;
    }

    private void showDialogAd(String title, String landingUrl) {
        if (adDialog == null) {
            adDialog = SdkManager.getDialogAdController();
        }

        adDialog.show(
            getActivity(),
            title,
            landingUrl,
            new ClearAdCallback(this)
        );
    }

    /**
     * Request code -1 makes launch call startActivity rather than startActivityForResult.
     */
    private void openUrlWithIntent(String landingUrl) {
        Uri uri = Uri.parse(landingUrl);
        launchIntent(new Intent(Intent.ACTION_VIEW, uri), -1);
    }

    /**
     * imageSet keeps the placeholder from being set twice; showMainSplash also sets the flag when
     * it assigns the art.
     */
    private void showSplashImage() {
        if (!imageSet) {
            imageSet = true;
            splashImage.setImageResource(placeholderResId);
        }
        setSplashVisible(true);
    }

    /**
     * The first call inflates the loading layout and adds it over the activity content; later
     * calls only make it visible again. If inflation returns null the field stays null, and the
     * next call tries again.
     */
    private void showLoadingView() {
        if (loadingView == null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            View view = LayoutInflater.from(getActivity()).inflate(AdLayouts.dsn_ad_loading_activity, null);
            loadingView = view;
            if (view != null) {
                getActivity().addContentView(view, layoutParams);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before the first showLoadingView, because the view does not exist yet.
     */
    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void scheduleNoticeDialog() {
        SdkManager.getHandler().post(this::showNoticeDialog);
    }

    /**
     * Parses the notice config string from remote config as JSON and builds a tip dialog from its
     * title, content, button texts and style; the user cannot cancel it. Any exception while
     * parsing or building is logged and no dialog appears.
     */
    private void showNoticeDialog() {
        String noticeConfig = FirebaseAdapter.getString(ParamKeys.noticeConfig);
        String url;
        try {
            JSONObject config = JSONObject.parseObject(noticeConfig);
            // url is assigned only once, so the anonymous listener below can capture it.
            url = config.getString("url");

            TipDialog.show(new TipDialog.Builder()
                    .setTitle(config.getString("title"))
                    .setContent(config.getString("content"))
                    .setActivity(getActivity())
                    .setConfirmText(config.getString(ParamKeys.confirmText))
                    .setCancelText(config.getString(ParamKeys.cancelText))
                    .setStyle(config.getIntValue(ParamKeys.noticeStyle))
                    .setCancelable(Boolean.FALSE)
                    .setAutoDismiss(Boolean.TRUE)
                    .setListener(new DialogActionListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // Confirm opens the link only when the config supplied a non-empty
                            // url.
                            if(!TextUtils.isEmpty(url)) {
                                SdkManager.getActivityDelegate().openUrlInBrowser(url);
                            }
                        }

                    })


            );
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
    }

    /**
     * Posts a dialog ad for landingUrl, with no title, to the handler.
     */
    public void showDialogOrOpenUrl(String landingUrl, String clickUrl) {
        try {
            SdkManager.getHandler().post(() -> showDialogAd(null, landingUrl));
        } catch (ActivityNotFoundException e) {
            DSNDebug.LogE("dsn_common", e);
            openUrlInBrowser(landingUrl);
        }
    }

    /**
     * Does nothing until showMainSplash has found splashImage, or while no activity is attached.
     */
    public void showSplashImageAsync() {
        if (splashImage != null && getActivity() != null) {
            SdkManager.getHandler().post(this::showSplashImage);
        }
    }

    /**
     * Returns early without an activity, because showLoadingView inflates against it.
     */
    public void showLoadingViewAsync() {
        if (getActivity() == null) {
            return;
        }
        SdkManager.getHandler().post(this::showLoadingView);
    }

    public void hideLoadingViewAsync() {
        if (getActivity() == null) {
            return;
        }
        SdkManager.getHandler().post(this::hideLoadingView);
    }

    /**
     * tryShowAd and requestAd both read this flag before requesting any ad.
     */
    public void setAdAllowed(boolean v) { this.adAllowed = v; }

    /**
     * Marks a click as pending before the launch is posted, so tryShowAd requests no ad while the
     * user is away; onResume clears the flag.
     */
    public void openUrlInBrowser(String landingUrl) {
        try {
            this.clickPending = true;
            SdkManager.getHandler().post(() -> openUrlWithIntent(landingUrl));
        } catch (ActivityNotFoundException e) {
            this.clickPending = false;
            DSNDebug.LogE("dsn_common", e);
        }
    }

    /**
     * Inflates the main layout over the activity content, finds the splash ImageView and gives it
     * the placeholder art. It then shows the debug button and, when DSNDebug reports debug mode,
     * creates the debug layout. Exceptions are logged.
     */
    public void showMainSplash() {
        try {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            View view = LayoutInflater.from(getActivity()).inflate(AdLayouts.dsn_main_activity, null);
            if (view != null) {
                getActivity().addContentView(view, layoutParams);
                splashImage = getActivity().findViewById(AdResIds.imageView);
                if (splashImage != null) {
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // A zero id means no placeholder, so imageSet stays false here.
                if (placeholderResId != 0 && splashImage != null) {
                    imageSet = true;
                    splashImage.setImageResource(placeholderResId);
                }
                setDebugButtonVisible(true);
            }

            if (DSNDebug.IsDebug()) {
                createDebugView();
            }

        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }

        // Runs even after a caught exception, so a found splash always ends up hidden; it
        // reappears only through showSplashImage or message 1002.
        if (splashImage != null) {
            splashImage.setVisibility(View.GONE);
        }
    }

    public void checkDebugMode(boolean force) {
        DSNDebug.IsDebug();
    }

    /**
     * myHandleMessage routes messages 1002 and 1003 here; the ImageView's visibility follows the
     * flag when the view exists.
     */
    @Override
    public void setSplashVisible(boolean visible) {
        super.setSplashVisible(visible);
        if (splashImage != null) {
            if (visible) {
                DSNDebug.LogD("dsn_common", "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                DSNDebug.LogD("dsn_common", "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the debug layout on first use, even outside debug mode. Showing also refreshes the
     * debug view's contents, and the container and debugView always change together.
     */
    public void setDebugViewVisible(boolean visible) {
        try {
            if (debugView == null) {
                createDebugView();
            }

            if (debugView != null) {
                if (visible) {
                    debugContainer.setVisibility(View.VISIBLE);
                    debugView.setVisibility(View.VISIBLE);
                    debugView.refresh();
                } else {
                    debugContainer.setVisibility(View.GONE);
                    debugView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
    }

    /**
     * Adds the debug layout over the content and registers its draggable log view with SdkManager.
     * Container and debug view start hidden until setDebugViewVisible reveals them.
     */
    private void createDebugView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        View view = LayoutInflater.from(getActivity()).inflate(AdLayouts.dsn_debug_view, null);
        debugContainer = view;
        if(view != null) {
            getActivity().addContentView(view, layoutParams);
            debugView = getActivity().findViewById(AdResIds.debug_view);

            draggableLogView = getActivity().findViewById(AdResIds.dsn_draggable_log_view);
            SdkManager.setLogView(draggableLogView);

            debugContainer.setVisibility(View.GONE);
            debugView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the splash after delay ms, but only if it is showing now; for example, a failed show
     * calls onAdDelay(500), and a visible splash is hidden half a second later.
     */
    @Override
    public void onAdDelay(long delay) {
        super.onAdDelay(delay);
        if (splashImage != null && splashImage.getVisibility() == View.VISIBLE) {
            SdkManager.getHandler().sendEmptyMessageDelayed(1003, delay);
        }
    }

    /**
     * Acts only while DSNDebug reports debug mode and the layout contains the button. A click
     * opens the debug view through SdkManager's activity delegate.
     */
    public void setDebugButtonVisible(boolean visible) {
        if (DSNDebug.IsDebug()) {
            Button debugButton = getActivity().findViewById(AdResIds.showDebugView);
            if (debugButton != null) {
                debugButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SdkManager.getActivityDelegate().setDebugViewVisible(true);
                        }
                    }
                );
                if (visible) {
                    debugButton.setVisibility(View.VISIBLE);
                } else {
                    debugButton.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Does nothing when the app state reports ads removed or no dsn_ad ad base exists. If ads are
     * allowed and no click is pending, a config flag picks the path: either show a type 7 config
     * ad at once after the delay check, or go through requestAd. The signal listener fires
     * whenever the ad base exists, even if no ad was requested.
     */
    public void tryShowAd(long delay) {
        if (SdkManager.getAppState().isAdRemoved()) {
            DSNDebug.LogD("dsn_common", "Check the ad removal status.");
        } else {
            DSNAdBase adBase = SdkManager.getAdapterManager().getAdBase("dsn_ad");
            if (adBase != null) {
                if (this.adAllowed && !this.clickPending) {

                    if (SdkManager.getConfig().getOtherBool("dafe199c82b3c24487101b5e7840429e")) {
                        if (isDelayElapsed(delay)) {
                            DSNAdParam adParam = DSNAdParam.Create();
                            adParam.mCpPlaceId = SdkManager.getConfig().getOtherString("4db4ce2d75c020e9831b49432f949aea");
                            adParam.mType = 7;
                            adParam.mValue = 0;

                            // showConfigAd returns false on failure, and onAdDelay(500) then hides
                            // a visible splash after 500 ms.
                            if (!SdkManager.getAdManager().showConfigAd(adParam)) onAdDelay(500);
                            // Recycled right after the synchronous show; in requestAd the message
                            // handler recycles the param instead.
                            adParam.Recycle();
                        }
                    } else {
                        // 进行广告请求
                        requestAd(2, delay);
                    }

                }
                if (this.listener != null) { this.listener.onSignal(null); }
            }
        }
    }

    /**
     * The remote adPresentDelay is given in seconds and converted to ms; 0 falls back to 1000 ms.
     * For example, 2.5 gives 2500, so a delay of 2000 returns false and 3000 returns true.
     */
    public boolean isDelayElapsed(long delay) {
        double requestDelay = FirebaseAdapter.getDouble(ParamKeys.adPresentDelay);
        long expectedDelay = (requestDelay != 0.0D) ? (long)(requestDelay * 1000.0) : 1000L;
        return delay >= expectedDelay;
    }

    /**
     * Needs adAllowed, showAdOnStart and an elapsed delay. Type starts at 7 with the first place
     * id. With favor splash on, the type becomes 15 only if the dsn_star_favor_splash adapter
     * exists, otherwise it stays 7. With favor splash off, the config flag either keeps 7 or
     * switches to 14 with the second place id.
     */
    public void requestAd(int type, long delay) {
        if (this.adAllowed) {
            if (this.showAdOnStart && isDelayElapsed(delay) ) {

                String impId = SdkManager.getConfig().getOtherString("4db4ce2d75c020e9831b49432f949aea");
                int adType = 7;

                if(SdkManager.getAppState().isFavorSplashEnabled()) { // 是否显示好感广告
                    if (SdkManager.getAdapterManager().getAdapter("dsn_star_favor_splash") != null) {
                         adType = 15;
                    }
                }else {
                    if (SdkManager.getConfig().getOtherBool("dafe199c82b3c24487101b5e7840429e")) {
                        adType = 7;
                    } else {
                        impId = SdkManager.getConfig().getOtherString("c1ef296d869ad5336e742e13cf3eee5d");
                        adType = 14;
                    }
                }

                // The splash is shown before the ad message is queued, so it covers the 800 ms
                // wait.
                showSplashImageAsync();

                DSNAdParam adParam = DSNAdParam.Create();
                adParam.mCpPlaceId = impId;
                adParam.mType = adType;
                adParam.mValue = 0;

                // The param now belongs to message 1004, whose handler shows or tracks it and then
                // recycles it.
                SdkManager.getHandler().sendMessageDelayed(1004, adParam, 800);

            }
        }
    }
}
