package app.coroutine;

/**
 * Exposes the delegate associated with this object.
 */
public interface DelegateHolder {

    delegate.Delegate getDelegate();
}
