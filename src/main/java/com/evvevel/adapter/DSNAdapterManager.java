/*
 * Keeps a concurrent map from tag strings to adapters and hands entries out cast to the type the
 * caller asks for. Adapters are registered with addAdapters. Optional modules are reached by
 * reflection through a static getInstance call on a class name, and a null result is treated as
 * the module being absent. onLaunchFinished marks the manager initialized and starts those
 * modules, and onDelayTimer later runs each adapter's activity setup. The Firebase and payment
 * adapters are looked up once and kept in fields.
 */
package com.evvevel.adapter;

import android.app.Activity;

import app.googlepay.PayChannel;
import app.helper.ObjectHelper;
import adapter.FirebaseAdapter;
import app.util.ClassLoaderUtil;

import com.evvevel.ad.base.DSNAdBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DSNAdapterManager {
	/**
	 * Raw map from tag to adapter. The getters cast entries to the requested type, so a tag stored
	 * with the wrong type fails with a ClassCastException.
	 */
	private final ConcurrentHashMap adapters;

	String getInstanceName;

	PayChannel payAdapter;

	FirebaseAdapter firebaseAdapter;

	private boolean initialized;

	public DSNAdapterManager() {
		getInstanceName = "getInstance";
		adapters = new ConcurrentHashMap();
	}

	/**
	 * The cast is unchecked, so a mismatched type shows up only where the caller uses the result.
	 * An unknown tag returns null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(String tag){
		if(adapters.containsKey(tag)){
			return ((T) adapters.get(tag));
		}
		return null;
	}
	
	public void onActivityCreated(Activity activity) {
	}

	public void setActivity(Activity activity) {
		onActivityCreated(activity);
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * One second after launch: the optional Play Core and local notification modules start.
	 */
	public void onLaunchFinished() {
		initialized = true;
		loadGooglePlayCore();
		registerLocalNotification();
	}

	/**
	 * Three seconds after launch: each registered adapter runs its activity setup.
	 */
	public void onDelayTimer() {
		// Every value is cast to SdkAdapter. addAdapters and registerLocalNotification store only
		// that type, but anything added through the map returned by getAdapters must be one too.
		for (Object adapter : adapters.values()) {
			((SdkAdapter) adapter).initInternalLibraryHasExecution();
		}
	}
	
	public void addAdapters(String name, SdkAdapter adapter) {
		adapters.put(name, adapter);
	}
	
	public boolean hasLocationManager() { 
		Object locationMgr = ClassLoaderUtil.invokeStatic("com.evvevel.location.LocationMgr", getInstanceName);

		return null != locationMgr;
	}
	
	public DSNAdBase getAdBase(String tag) {
		if (adapters.containsKey(tag)) {
			return  (DSNAdBase) adapters.get(tag);
		} 
		return null;
	}
	
	public SdkAdapter getSdkAdapter(String tag) {
		if (adapters.containsKey(tag)) {
			return  (SdkAdapter) adapters.get(tag);
		}
		return null;
	}
	
	public Map getAdapters(){
		return adapters;
	}
	
	public FirebaseAdapter getFirebaseAdapter() {
		// A null lookup is not kept, so a later call tries again once dsn_firebase has been
		// registered.
		if(firebaseAdapter == null) {
			firebaseAdapter = getNamedAdapter("dsn_firebase");
		}
		return firebaseAdapter;
	}
	
	public FirebaseAdapter getNamedAdapter(String name) {
		if (adapters.containsKey(name)) {
			return ((FirebaseAdapter) adapters.get(name));
		}
		return null;
	}
	
	// The stored entry is only handed to ObjectHelper; the result is always null.
	public SdkAdapter releaseAdapter(String name){
		if (adapters.containsKey(name)) {
			ObjectHelper.accept(adapters.get(name));
		}
		return null;
	}
	
	public void loadGooglePlayCore() {
		 ClassLoaderUtil.invokeStatic("com.evvevel.google.DSNGooglePlayCoreMgr", getInstanceName);
	}
	
	public void registerLocalNotification() {
		SdkAdapter adapter = ClassLoaderUtil.invokeStatic("com.push.service.LocalNotification", getInstanceName);
		if (null != adapter ) {
			adapters.put("dsn_localNotification", adapter);
		}
	}
	
	// picks the first registered store adapter and tags it with its channel type
	public PayChannel getPayAdapter() {
		// The first key found in this order wins. If dsn_google_pay and dsn_amazon_appstrore are
		// both present, the Google entry is chosen and gets channelStatus 2. Once set, that choice
		// is kept even if the adapters change; if no key matches, the result is null and the next
		// call checks again.
		if (payAdapter == null) {
			if (adapters.containsKey("dsn_google_pay")) {
				payAdapter = (PayChannel) adapters.get("dsn_google_pay");
				payAdapter.channelStatus = 2;
			} else if (adapters.containsKey("dsn_amazon_appstrore")) {
				payAdapter = (PayChannel) adapters.get("dsn_amazon_appstrore");
				payAdapter.channelStatus = 3;
			} else if (adapters.containsKey("dsn_ru_store_pay")) {
				payAdapter = (PayChannel) adapters.get("dsn_ru_store_pay");
				payAdapter.channelStatus = 4;
			} else if (adapters.containsKey("dsn_xsolla_pay")) {
				payAdapter = (PayChannel) adapters.get("dsn_xsolla_pay");
				payAdapter.channelStatus = 5;
			} else if (adapters.containsKey("dsn_dukpay_pay")) {
				payAdapter = (PayChannel) adapters.get("dsn_dukpay_pay");
				payAdapter.channelStatus = 6;
			}
		}
		return payAdapter;
	}
}
