/*
 * Root model type whose clear is a no-op until a subclass overrides it.
 */
package base;

/**
 * Base of the JSON models; pooled models override clear to reset their fields.
 */
public abstract class ModelBase {

    public void clear() {
    }
}
