/*
 * Implements the IgniteServiceBase contract with no behaviour: the constructor only hands owner
 * and manager to the superclass, every query reports absent or negative, and every lifecycle or
 * credentials callback ignores its arguments. Callers therefore see no context, no service, and
 * false from isEnabled, isBound, isReady and isConnected, whatever order bind, unbind or the
 * callbacks arrive in.
 */
package ignite.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.IgniteManager;

public final class IgniteServiceConnection extends IgniteServiceBase {

	/**
	 * Owner and manager are kept only by the superclass; this class stores no state of its own.
	 */
	public IgniteServiceConnection(IgniteServiceOwner owner, IgniteManager manager) {
		super(owner, manager);
	}

	@Override
	public final Context getContext() {
		// Callers must cope with a null context.
		return null;
	}

	@Override
	public final boolean isEnabled() {
		// Always false, so any caller that gates work on this flag skips it.
		return false;
	}

	@Override
	public final void onServiceBound(ComponentName component, IBinder iBinder) {
	}

	@Override
	public final boolean isBound() {
		// Stays false even after bind, because bind records nothing.
		return false;
	}

	@Override
	public final void bind() {
	}

	@Override
	public final void unbind() {
	}

	@Override
	public final void requestCredentials(String storeUrl) {
	}

	@Override
	public final void onCredentialsTokenSet(String token) {
	}

	@Override
	public final void onCredentialsTokenClear(String token) {
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final IIgniteServiceAPI getService() {
		// Null together with isConnected returning false tells callers there is no binder
		// interface to call.
		return null;
	}

	@Override
	public final boolean isConnected() {
		return false;
	}

	@Override
	public final void onServiceConnected(ComponentName component, IBinder iBinder) {

	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {

	}

	@Override
	public final void onCredentialsRequestSuccess(String actionId, String url) {

	}

	@Override
	public final void onCredentialsRequestFailed(String errorCode) {

	}
}
