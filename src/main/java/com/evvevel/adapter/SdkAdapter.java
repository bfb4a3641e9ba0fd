/*
 * Base class for SDK adapters. Subclasses override the empty init and lifecycle hooks they need
 * and reach the shared application and activity through SdkManager. DSNAdapterManager's delayed
 * timer calls initInternalLibraryHasExecution, which runs initActivity.
 */
package com.evvevel.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import sdk.SdkManager;
import app.util.StringUtils;

import com.alibaba.fastjson2.JSONObject;

public abstract class SdkAdapter extends LibInfoBase {
		
	/**
	 * 判断是否为Debug模式..
	 */
	protected boolean _isDebug;
	
	protected boolean isInit = false;
	
	protected JSONObject mParaObject;
	/***
	 * 渠道参数
	 */
	protected String mParameterChannel = "";
	
	private String mParameter = "";
	
	/**
	 * Builds the suffix once from mParameterChannel and caches it. With an empty channel the
	 * result is "_", and later changes to mParameterChannel are not seen.
	 */
	protected String getParameterChannel(){
		if(StringUtils.isEmpty(mParameter)){
			mParameter = "_" + mParameterChannel;
		}
		return mParameter;
	}
	
	public Application getApplication() {
		return SdkManager.getInstance().getApplication();
	}

	public Activity getActivity() {
		return SdkManager.getInstance().getActivity();
	}

	public JSONObject paraObject() {
		return mParaObject;
	}

	protected void initApplication(){
		
	}

	protected void initActivity() {
		
	}

	protected void initSdk() {
		
	}
	 
	public void initInternalLibraryHasExecution(){
		initActivity();
	}
	
	protected void init(){
			
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onStart() {
	}
	
	public void onStop(){
		
	}

	public void onNewIntent(Intent intent) {

	}

	public void onPause() {

	}

	public void onResume() {

	}
	
	public void onResume(Bundle savedInstanceState){
		
	}

	public void onDestroy() {

	}
	
	public void myHandleMessage(Message msg) {
	}
	
	public void handlePushData(boolean onCreate){
	}
}
