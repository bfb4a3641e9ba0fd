package callback;

/**
 * The ad manager's consent callback: a consent Callback, so requestConsent takes it.
 */
public interface CmpCallback extends Callback {
}
