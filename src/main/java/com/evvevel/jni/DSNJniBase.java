/*
 * Base for the native bridge. The bridge methods are no-ops or return empty strings, and a
 * subclass installed through setDelegate supplies the real behavior. The delegate sits in a static
 * field, so every caller of getDelegate sees the same object, which is null until set.
 */
package com.evvevel.jni;

import androidx.annotation.Keep;

import com.evvevel.util.DSNBundle;

import app.googlepay.PayRequest;

public class DSNJniBase {
	static DSNJniBase m_delegate = null;

	public static DSNJniBase getDelegate() {
		return m_delegate;
	}

	/**
	 * Keep stops shrinking tools from removing or renaming this method. Because it writes the
	 * static field, the last call replaces the delegate for all callers.
	 */
	@Keep
	public void setDelegate(DSNJniBase delegate) {
		m_delegate = delegate;
	}

	public void UnitySendMessage(String gameObject, String methodName, String param) {}

	public void InitSdk(int i) { }

	public void showAD(int code, String id, int posX, int posY) { }

	public void showAD(int code, String id) { }

	public void closeAD(int code) { }

	public boolean IsShowAdCustomize = false;

	public void onEventCount(String key, DSNBundle param) {}

	public void customMethod(String key, String param, String param2) { }

	public String customMethodByString(String key, String param, String param2) { return ""; }

	public void customMethod(String key, String param) { }

	public String customMethodByString(String key, String param) { return ""; }

	public void toPay(int productIndex, int quantity) {}

	public void toPay(PayRequest payRequest) {}

	public String getLeaderBoardId(int category) { return ""; }
}
