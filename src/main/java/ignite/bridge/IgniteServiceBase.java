/*
 * Abstract contract for one connection to the Ignite service, built on Android's
 * ServiceConnection. A subclass binds and unbinds, tracks whether it is bound, connected and
 * ready, and exposes the remote API once bound. It also runs the credentials request and
 * implements its token, success and failure callbacks. The owner and manager passed to the
 * constructor are fixed for the connection's life and shared with subclasses.
 */
package ignite.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.IgniteManager;

/**
 * A connection to Digital Turbine's Ignite service: binding, readiness and the credentials
 * exchange. It keeps its owner and the Ignite manager it reports to.
 */
public abstract class IgniteServiceBase implements ServiceConnection {
	protected final IgniteServiceOwner owner;
	protected final IgniteManager manager;

	public IgniteServiceBase(IgniteServiceOwner owner, IgniteManager manager) {
		this.owner = owner;
		this.manager = manager;
	}

	public abstract Context getContext();

	public abstract boolean isEnabled();

	public abstract void onServiceBound(ComponentName component, IBinder iBinder);

	public abstract boolean isBound();

	public abstract void bind();

	public abstract void unbind();

	public abstract void requestCredentials(String storeUrl);

	public abstract void onCredentialsTokenSet(String token);

	public abstract void onCredentialsTokenClear(String token);

	public abstract boolean isReady();

	public abstract IIgniteServiceAPI getService();

	public abstract boolean isConnected();

	public abstract void onCredentialsRequestSuccess(String actionId, String url);

	public abstract void onCredentialsRequestFailed(String errorCode);
}
