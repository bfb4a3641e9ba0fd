/*
 * Records a library's name and version through ClassLoaderUtil, but only in debug mode. Otherwise
 * both getters return null.
 */
package com.evvevel.adapter;

import app.util.ClassLoaderUtil;

import com.evvevel.util.debug.DSNDebug;

public abstract class LibInfoBase {
	private String mLibName;
	
	private String libVersionCode;
	
	public void logVersionName(String libName,String buildConfigClass){
		if(DSNDebug.IsDebug()){
			mLibName = libName;
			libVersionCode = ClassLoaderUtil.getLibVersion(libName, buildConfigClass);
		}
	}
	
	public String getLibName() {
		return mLibName;
	}
	
	public String getLibVersionCode() {
		return libVersionCode;
	}
}
