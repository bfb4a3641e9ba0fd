/*
 * Connects the app's generic ad layer to AppLovin MAX through a lazily created singleton that
 * registers itself with SdkManager under "dsn_ad". On the first initAndStart it sets up the
 * activity and parameter object and creates one ad object per ad type. It then starts the AppLovin
 * SDK on a worker thread, with consent, segment, Amazon and TaurusX setup. Load, check, show and
 * close requests from the generic layer are routed to those ad objects by ad type and placement
 * index. The ad objects report back through the static AddListener overloads, which dispatch to
 * the listener and, for revenue, to every tracker found in SdkManager.
 */
package com.evvevel.applovin.core;

import android.content.Context;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.evvevel.ad.DSNAdAdapter;
import com.evvevel.ad.DSNAdListener;
import com.evvevel.ad.DSNAdsType;
import com.evvevel.ad.base.DSNAdBase;
import com.evvevel.ad.base.DSNAdInterface;
import com.evvevel.ad.data.DSNAdAnalytics;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.ad.data.DSNAdRevenueData;
import com.evvevel.applovin.core.ad.DSNAdBanner;
import com.evvevel.applovin.core.ad.DSNAdInterstitial;
import com.evvevel.applovin.core.ad.DSNAdNative;
import com.evvevel.applovin.core.ad.DSNAdNativeBanner;
import com.evvevel.applovin.core.ad.DSNAdReward;
import com.evvevel.applovin.core.ad.DSNAdSplash;
import com.evvevel.pool.thread.DSNThreadPool;
import com.evvevel.util.debug.DSNDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import app.tracking.SingularTracker;

import cmp.ConsentManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ClassLoaderUtil;
import app.util.DeviceInfo;
import app.util.StringUtils;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNApplovinMaxMgr extends DSNAdBase {
    /**
     * Stays null until the first getInstance call, which creates, initializes and registers it.
     */
    private static DSNApplovinMaxMgr instance = null;
    private static final String TAG = "dsn_max";
    /**
     * Holds the Amazon bridge returned by ClassLoaderUtil.invokeStatic in initAppLovinSdk, and
     * getAdapter exposes it. It is null before that runs or when the bridge class is absent.
     */
    protected DSNAdAdapter adapter;

    @Keep
    private DSNApplovinMaxMgr() {
        logVersionName(TAG, "com.evvevel.applovin.core.BuildConfig");
    }

    /**
     * Shortest form: no ecpm, no reward, no MaxAd and not ready.
     */
    public static void AddListener(CallEvent call, int type, String placeId) {
        AddListener(call, type, placeId, null);
    }

    public static void AddListener(CallEvent call, int type, String placeId, String ecpm) {
        AddListener(call, type, placeId, ecpm, false, null);
    }

    /**
     * Only this overload and the next one can pass a MaxAd. A CALL_Revenue report must come
     * through one of them with a non-null ad, because the revenue branch reads the ad's network,
     * revenue and format directly.
     */
    public static void AddListener(CallEvent call, int type, String placeId, String ecpm, boolean isVideoReward, MaxAd ad) {
        AddListener(call, type, placeId, ecpm, isVideoReward, ad, false);
    }

    /**
     * Does nothing when no listener is set, so in that case the revenue tracker and the
     * attribution trackers receive nothing either. The info is taken from DSNAdInfo.Create and
     * handed to DSNAdInfo.Recycle after dispatch, so listeners should not keep it past their
     * callback.
     */
    public static void AddListener(CallEvent call, int type, String placeId, String ecpm, boolean isVideoReward, MaxAd ad, boolean ready) {
        if (getInstance().getListener() != null) {
            DSNAdInfo info = DSNAdInfo.Create();
            info.mType = type;
            info.mStatus = call.getCode();
            info.mPlaceId = placeId;
            info.mAdPlatform = "AppLovin";
            info.mIsReady = ready;
            // Revenue order: the global revenue tracker, then the listener, then attribution
            // trackers, then the JSON event in trackPangleAdRevenue.
            if (call == CallEvent.CALL_Revenue) {
                // Network, revenue and format are filled only for revenue events; the other
                // branches leave them as Create returned them.
                info.mNetWorkId = ad.getNetworkName();
                info.mRevenue = ad.getRevenue();
                info.mFormat = ad.getFormat().getLabel();
                if (SdkManager.getRevenueTracker() != null) {
                    SdkManager.getRevenueTracker().logAdRevenue(info);
                }
                getInstance().getListener().onAdRevenueListen(info);

                // forward the revenue to every attribution tracker that is present
                SingularTracker singular = SdkManager.getInstance().findAdapter("dsn_singular");
                SingularTracker adjust = SdkManager.getInstance().findAdapter("dsn_adjust");
                SingularTracker appsflyer = SdkManager.getInstance().findAdapter("dsn_appsflyer");
                if (singular != null || adjust != null || appsflyer != null) {
                    // The shared revenue record is built only when at least one tracker exists. It
                    // is reused for each tracker in turn and recycled only after the last one has
                    // been called.
                    DSNAdRevenueData data = DSNAdRevenueData.Create();
                    data.eventType = "AdRevenue";
                    data.adPlatform = "AppLovin";
                    data.currency = "USD";
                    data.revenue = ad.getRevenue();
                    data.adType = ad.getFormat().getLabel();
                    data.adUnitId = ad.getAdUnitId();
                    data.networkName = ad.getNetworkName();
                    if (singular != null) {
                        singular.trackAdRevenue(data);
                    }
                    if (adjust != null) {
                        adjust.trackAdRevenue(data);
                    }
                    if (appsflyer != null) {
                        appsflyer.trackAdRevenue(data);
                    }
                    data.Recycle();
                }
                getInstance().trackPangleAdRevenue(ad);
            } else if (call == CallEvent.CALL_AD_IMPRESSION) {
                getInstance().getListener().onAdImpressionListen(info);
            }else {
                // An empty or null ecpm leaves info.ecpm untouched instead of overwriting it.
                if(!StringUtils.isEmpty(ecpm)) {
                    info.ecpm = ecpm;
                }
                // For a reward, onVideoAdReward fires first and onAdStatusListen follows with the
                // same info object.
                if (isVideoReward) {
                    getInstance().getListener().onVideoAdReward(info);
                }
                getInstance().getListener().onAdStatusListen(info);
            }
            DSNDebug.LogD(TAG,"add listener=", DSNDebug.LogStr(info));
            DSNAdInfo.Recycle(info);
        }
    }

    @Keep
    public static void Init() {
        Init(true);
    }

    @Keep
    public static void Init(DSNAdListener listener) {
        SetListener(listener);
        Init(true);
    }

    @Keep
    public static void Init(boolean sdk) {
        getInstance().initAndStart(sdk);
    }

    @Keep
    public static void InitAmazon() {
        getInstance().mIsAmazon = true;
        Init(true);
    }

    @Keep
    public static void SetListener(DSNAdListener listener) {
        getInstance().setListener(listener);
    }

    /**
     * The instance is assigned before init() runs, so a getInstance call made during init gets the
     * same object rather than building a second one. The tag and the "dsn_ad" registration are set
     * only after init() returns.
     */
    public static DSNApplovinMaxMgr getInstance() {
        if (instance == null) {
            instance = new DSNApplovinMaxMgr();
            instance.init();
            instance.mTagName = TAG;
            SdkManager.getInstance().addAdapters("dsn_ad", instance);
        }
        return instance;
    }

    private void initStub() {
    }


    /**
     * Runs only once, behind the initialized flag in initAndStart. Each creatorAd call builds and
     * registers one ad object for the given ad type, and initNewObjEnd is called only after every
     * one of them exists.
     */
    private void initAdObjects() {
        DSNDebug.LogD(TAG, "init new obj");

        // The trailing argument is the ad type passed to creatorAd. Banner, interstitial and
        // reward entries take two param keys, the others one.
        creatorAd("d273aea037f40ec1f005befccb970d54", DSNAdSplash.class, DSNAdsType.AT_Splash, this);

        creatorAd("2aad3bcae2bef54a910251463aa886e0", "a8ca21b092e070c1df660b5a2e5cd033", DSNAdBanner.class, DSNAdsType.AT_Banner_Bottom, this);
        creatorAd("505597bbeb87d230f61f1383aeece760", "a5889cfd85b76d007b68875008bdfaf2", DSNAdBanner.class, DSNAdsType.AT_Banner_Top, this);

        creatorAd("69ddf397d2fc54f89c21d099380f9bf9", DSNAdNativeBanner.class, DSNAdsType.AT_Banner_Native, this);

        creatorAd("30b04c9791be8db2fa92a5a1c30d986d", DSNAdNativeBanner.class, DSNAdsType.AT_Banner_Native_Top, this);

        creatorAd("3bf2a24e5df754df9fee563e292eb4de", "470e949a4238a710a12fcafd068ce577", DSNAdInterstitial.class, DSNAdsType.AT_Interstitial, this);
        creatorAd("4815eeeb38ef9e9139e8595586a8febb", DSNAdInterstitial.class, DSNAdsType.AT_IntGraphic, this);


        creatorAd("8e9cfcc45278121f84084a1da1d3f54a", "249a00fcfa83109bd599304d4e4a8d60", DSNAdReward.class, DSNAdsType.AT_RewardVideo, this);
        creatorAd("1a23e5edd5c0b6e1838c5b3712ed25a1", DSNAdNative.class, DSNAdsType.AT_Native, this);
        initNewObjEnd();
    }


    /**
     * Runs on a thread-pool thread submitted by initSdk. The AppLovin initialize call is
     * asynchronous, so the Amazon bridge and TaurusX setup below run without waiting for
     * onSdkInitialized.
     */
    private void initAppLovinSdk() {
        if (getListener() != null) {
            getListener().initStartSdk();
        }
        final ConsentManager manager = SdkManager.getInstance().findAdapter("dsn_google_cmp");
        // Consent is granted only when the CMP adapter is present and reports consent. Otherwise
        // the AppLovin privacy settings are not touched at all, and Columbus is told there is no
        // consent.
        if(manager != null && manager.hasConsent()){
            AppLovinPrivacySettings.setHasUserConsent(true);
            AppLovinPrivacySettings.setDoNotSell(false);
            setColumbus(true,DSNDebug.IsDebugAndKeyEnabled(DSNDebug.adLogKey));
        }else {
            setColumbus(false,DSNDebug.IsDebugAndKeyEnabled(DSNDebug.adLogKey));
        }

        DSNAdAnalytics.AnaInit();

        // The SDK key is read from the parameter object, which initAndStart loaded earlier with
        // setParaObject. A single fixed segment is attached to the configuration.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(mParaObject.getString("c383e4f333fe725fe95cf653afea0141"))
                .setMediationProvider("max")
                .setSegmentCollection(MaxSegmentCollection.builder()
                        .addSegment(new MaxSegment(849, Arrays.asList(1, 3)))
                        .build()
                )
                .build();
        // initSubSdK is called only from this callback, so sub-SDK setup and the mediated-platform
        // data pass happen after AppLovin reports it is initialized.
        AppLovinSdk.getInstance(getActivity()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                DSNAdAnalytics.AnaInitSuccess();
                if (getListener() != null) {
                    getListener().initSdkFinish();
                }
                initSubSdK();
            }
        });

        // the Amazon bridge is optional and only present when bundled
        adapter = ClassLoaderUtil.invokeStatic("com.evvevel.applovin.core.amazon.ApplovinAmazon","getInstance");
        if(adapter != null) {
            // The bridge is configured from its own parameter key before TaurusX starts.
            String amazonParam = mParaObject.getString("6269cff0d77dd976e4888af57de162f7");
            adapter.init(amazonParam);
        }
        initTaurusXAds();
    }

    /**
     * Initializes TaurusX by reflection only when its app-id key holds a non-empty value. If the
     * class or method is missing, the failure is only logged and startup continues.
     */
    private void initTaurusXAds(){
        try{
            final String appId = mParaObject.getString("e8895f46f8c125cc5f7361e4bf54b027");
            if(!StringUtils.isEmpty(appId)){
                Class<?> taurusXAdsClass = Class.forName("com.taurusx.tax.api.TaurusXAds");
                Method init = taurusXAdsClass.getMethod("init", Context.class,String.class);
                init.invoke(null,getActivity(),appId);
            }

        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e){
            DSNDebug.LogW(TAG, "initTaurusXAds error :", e.getLocalizedMessage());
        }

    }

    /**
     * Both methods are looked up before either one is invoked, so if one is missing neither call
     * is made. setGDPRConsent is looked up with the boxed Boolean type, so its target signature
     * has to take Boolean, not the primitive.
     */
    private void setColumbus(boolean consent, boolean debug){
        try{
            Class<?> adGlobalSdkClass = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGdprConsent = adGlobalSdkClass.getMethod("setGDPRConsent", Boolean.class);
            Method setDebug = adGlobalSdkClass.getMethod("setDebugOn", boolean.class);
            setGdprConsent.invoke(null,consent);
            setDebug.invoke(null,debug);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e){
            DSNDebug.LogW(TAG, "setColumbus error :", e.getLocalizedMessage());
        }
    }


    /**
     * Runs only in debug builds and returns silently when the error has no waterfall. It logs one
     * line per network response tried.
     */
    public void logAdLoadFailed(final MaxError error, final int type) {
        if (!DSNDebug.IsDebug()) return;
        final MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall == null) return;

        DSNDebug.LogW(TAG, DSNDebug.LogAdType(type), " onAdLoadFailed: Waterfall Name: ", waterfall.getName(), " and Test Name: ", waterfall.getTestName());
        DSNDebug.LogW(TAG, DSNDebug.LogAdType(type), " onAdLoadFailed: Waterfall latency was: ", DSNDebug.LogStr(waterfall.getLatencyMillis()), " milliseconds");

        for (final MaxNetworkResponseInfo response : waterfall.getNetworkResponses()) {
            DSNDebug.LogW(TAG, DSNDebug.LogAdType(type), " onAdLoadFailed: Network -> ", DSNDebug.LogStr(response.getMediatedNetwork()), "\n...latency: ", DSNDebug.LogStr(response.getLatencyMillis()),"\n...credentials: ", DSNDebug.LogStr(response.getCredentials()), " milliseconds", "\n...error: ", DSNDebug.LogStr(response.getError()));
        }
    }

    @Override
    public boolean checkAD(int type, String placeId) {
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " check Ad");
        final DSNAdInterface ad = getAdObj(type, 1);
        if (ad != null) {
            return ad.isReady();
        }
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " close ad obj is null");
        return false;
    }

    @Override
    public boolean checkConfigAd(DSNAdParam param) {
        final DSNAdInterface ad = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (ad != null) {
            return ad.isReady();
        }
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(param.mType), " check config ad obj is null");
        return false;
    }

    @Override
    public void closeAd(int type) {
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " close Ad ");
        final DSNAdInterface ad = getAdObj(type, 1);
        if (ad != null) {
            ad.closeAd();
        } else {
            DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " close Ad obj is null");

        }
    }

    @Override
    public void closeConfigAd(DSNAdParam param) {
        final DSNAdInterface ad = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (ad != null) {
            ad.closeAd();
        } else {
            DSNDebug.LogD(TAG, DSNDebug.LogAdType(param.mType), " close config ad obj is null");
        }
    }

    public DSNAdAdapter getAdapter(){
        return adapter;
    }

    @Override
    protected void initSdk() {
        if (DSNDebug.IsAdLog()) {
            AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
        }
        DSNThreadPool.Submit("applovin sdk init", ()->initAppLovinSdk());
        initStub();


    }

    @Override
    protected void initSubSdK() {
       super.initSubSdK();
       // Mediated-platform data served before the units existed reaches them now.
       SdkManager.getAdManager().paraAdMediatedPlatformData(null);
    }



    boolean initialized = false;
    /**
     * The first call sets up the activity and loads the parameter object before the ad objects are
     * created and before initAppLovinSdk reads keys from mParaObject. Later calls skip that setup,
     * but they still run initSdk again whenever sdk is true.
     */
    public void initAndStart(boolean sdk) {
        if (!initialized) {
            initialized = true;
            super.initActivity();
            DSNAdAnalytics.SetPlatform("max");
            setParaObject("1769c33204b4bff78ba82bde4662ed29");
            initAdObjects();
        }
        if (sdk) {
            initSdk();
            if (DSNDebug.IsDebug()) {
                // Debug-only; the returned advertising id is discarded.
                DeviceInfo.getAdvertisingId();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLoadAD(int type, String placeId) {
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " onLoad ad ", placeId);
        final DSNAdInterface ad = getAdObj(type, 1);
        if (ad != null) {
            ad.loadAd();
        } else {
            DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " close ad obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(DSNAdParam param) {
        final DSNAdInterface ad = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (ad != null) {
            ad.onInitLoad(true);
        } else {
            DSNDebug.LogD(TAG, DSNDebug.LogAdType(param.mType), " init config ad obj is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends nothing unless both the ad and the "dsn_pangle_track" adapter are present. Each call
     * gets a new random event_id, so reporting the same ad twice produces two distinct events.
     */
    protected void trackPangleAdRevenue(MaxAd ad){
        SingularTracker pangleTracker = SdkManager.getInstance().findAdapter("dsn_pangle_track");
        if(ad != null && pangleTracker != null){
            JSONObject revenueEvent = new JSONObject();
            try {
                revenueEvent.put("event_id", UUID.randomUUID());
                revenueEvent.put("revenue", ad.getRevenue());
                revenueEvent.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
                revenueEvent.put("network_name", ad.getNetworkName());
                revenueEvent.put("ad_unit_id", ad.getAdUnitId());
                // ad_format uses the format's toString, whereas the listener and attribution data
                // use getLabel.
                revenueEvent.put("ad_format", ad.getFormat().toString());
                revenueEvent.put("placement", ad.getPlacement());
                revenueEvent.put("network_placement", ad.getNetworkPlacement());
                revenueEvent.put("device_ad_mediation_platform", "applovin_max_sdk");

                DSNDebug.LogD(TAG,"AdRevenue", DSNDebug.LogStr(revenueEvent));
                pangleTracker.trackEvent("AdRevenue", revenueEvent);
            } catch (JSONException e) {
                DSNDebug.LogE(TAG,e);
            }
        }
    }

    @Override
    public void showAd(int type, final String placeId) {
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " showAd Ad ", placeId);
        final DSNAdInterface ad = getAdObj(type, 1, placeId);
        if (ad != null) {
            ad.showAd(placeId);
        } else {
            DSNDebug.LogD(TAG, DSNDebug.LogAdType(type), " showAd Ad obj is null");
        }
    }
    @Override
    public void showAdInspector() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void showConfigAd(DSNAdParam param) {
        DSNDebug.LogD(TAG, DSNDebug.LogAdType(param.mType)," show config ad placeId=", param.mCpPlaceId);
        final DSNAdInterface ad = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (ad != null) {
            if(param.mType!= ad.mType) {
                DSNDebug.LogD(TAG, DSNDebug.LogAdType(ad.mType)," show config ad placeId2=", param.mCpPlaceId);
            }
            ad.showAd(param);
        } else {
            DSNDebug.LogD(TAG, DSNDebug.LogAdType(param.mType), " show config ad obj is null");
        }
    }
}
