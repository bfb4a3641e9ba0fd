/*
 * Supplies a Store through its single no-argument method, store().
 */
package app.session;

import store.Store;

public interface StoreProvider {
    Store store();
}
