/*
 * Routes named events to listeners registered per EventTrack. Each send or call first checks that
 * the track has a Subscribers entry, takes a DSNEvent from the shared pool (or creates one), fills
 * it with the track, name and up to four arguments, then hands it to the listeners on the calling
 * thread. Fire-and-forget sends clean and recycle the event afterwards, while call variants return
 * the single listener's result and do not recycle. Registration decides whether a track has one
 * listener or a list of them.
 */
package notification;

import com.evvevel.event.DSNEvent;
import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCenter {
    /**
     * Raw map from EventTrack to its Subscribers; it has no synchronization, so registration and
     * sending are expected on the same thread.
     */
    private final Map subscribers = new HashMap();

    /**
     * An unregistered track is logged as a warning with its key and the event name, and the caller
     * then drops the event.
     */
    private boolean isRegistered(EventTrack track, String name) {
        if (subscribers.containsKey(track)) {
            return true;
        } else {
            DSNDebug.LogW("dsn_common_notification", "push not find ", track.getKey(), " type:", name);
            return false;
        }
    }

    /**
     * Unlike sendAsync, the event is neither cleaned nor returned to the pool here.
     */
    private Object sendForResult(EventTrack track, String name, Object object1, Object object2, Object object3, Object object4) {
        DSNEvent info = obtainEvent(track, name);
        if (info != null) {
            info.resetData(track, name, object1, object2, object3, object4);
            return deliverForResult(info);
        }

        return null;
    }

    /**
     * Falls back to a fresh DSNEvent when the pool has none; if the pool or the constructor
     * throws, the error is logged and null is returned, which every caller treats as "send
     * nothing".
     */
    private DSNEvent obtainEvent(EventTrack track, String eventName) {
        DSNEvent info = null;

        try {
            info = (DSNEvent) pool.EventPool.obtain(DSNEvent.class);
            if (info == null) {
                info = new DSNEvent(track.getKey(), eventName);
            }
        } catch (Exception e) {
            DSNDebug.LogE("DSNNotification getNFEvent=", e);
        }
        return info;
    }

    /**
     * A single listener takes precedence, and the list is only used when no single listener is
     * set. Any exception from a listener is logged and stops delivery to the remaining listeners
     * in the list.
     */
    private void deliver(DSNEvent info) {
        if (info != null) {
            try {
                Subscribers subscribers = (Subscribers) this.subscribers.get(info.mEventTrack);
                if (subscribers != null) {
                    EventListener l = subscribers.listener;
                    if (l != null) {
                        l.onEvent(info);
                    } else {
                        List<EventListener> listenerList = subscribers.listeners;
                        if (listenerList != null && !listenerList.isEmpty()) {
                            for (EventListener listener : subscribers.listeners) {
                                listener.onEvent(info);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DSNDebug.LogE("DSNEventMgr push=", e);
            }

        }
    }

    /**
     * Delivery finishes before clean and recycle, so a listener must not keep the event after
     * onEvent returns, because the pool may hand the same object out again.
     */
    private void dispatchAndRecycle(DSNEvent info) {
        deliver(info);
        info.clean();
        pool.EventPool.recycle(info);
    }

    /**
     * Despite the name, delivery runs synchronously on the caller's thread.
     */
    private void sendAsync(EventTrack track, String name, Object object1, Object object2, Object object3, Object object4) {
        DSNEvent info = obtainEvent(track, name);
        if (info != null) {
            info.resetData(track, name, object1, object2, object3, object4);
            dispatchAndRecycle(info);
        }
    }


    public Object call(EventTrack track, String name) {
        if (isRegistered(track, name)) {
            return sendForResult(track, name, null, null, null, null);
        }
        return null;
    }


    public Object callWithArg(EventTrack track, String name, Object arg) {
        if (isRegistered(track, name)) {
            return sendForResult(track, name, arg, null, null, null);
        }
        return null;
    }


    public void send(EventTrack track, String name) {
        if (isRegistered(track, name)) {
            sendAsync(track, name, null, null, null, null);
        }
    }


    public void sendWithArg(EventTrack track, String name, Object arg1) {
        if (isRegistered(track, name)) {
            sendAsync(track, name, arg1, null, null, null);
        }
    }


    public void sendWithArgs2(EventTrack track, String name, Object arg1, Object arg2) {
        if (isRegistered(track, name)) {
            sendAsync(track, name, arg1, arg2, null, null);
        }
    }

    public void sendWithArgs3(EventTrack track, String name, Object arg1, Object arg2, Object arg3) {
        if (isRegistered(track, name)) {
            sendAsync(track, name, arg1, arg2, arg3, null);
        }
    }


    /**
     * Sends under a fixed event name, passing the real name as the first argument and the bundle
     * as the second. The bundle is recycled once delivery returns, even when the track was
     * unregistered and nothing was sent.
     */
    public void sendBundle(EventTrack track, String name, DSNBundle bundle) {
        sendWithArgs2(track, "65292e0bd3f9adc77bc679ee0243cd16", name, bundle);
        bundle.recycle();
    }

    /**
     * Only the single listener is asked for a result. A listener that is not a ResultEventListener
     * makes the cast throw, which is logged and yields null, as does a track whose listeners are
     * only in the list.
     */
    protected Object deliverForResult(DSNEvent info) {
        if (info != null) {
            try {
                Subscribers subscribers = (Subscribers) this.subscribers.get(info.mEventTrack);
                if (subscribers != null) {
                    EventListener l = subscribers.listener;
                    if (l != null) {
                        return ((ResultEventListener) l).handleForResult(info);
                    }
                }
            } catch (Exception e) {
                DSNDebug.LogE("dsn_common", e);
            }
        }
        return null;
    }

    // With force, listeners are collected in a list; otherwise only the first one is kept as the single listener.
    public void register(EventTrack track, EventListener listener, boolean force) {
        // Example: register(t, A, false) then register(t, B, true) leaves listener = A and
        // listeners = [B]; deliver only ever calls A. A second non-forced registration on an
        // existing track is silently ignored.
        if (!this.subscribers.containsKey(track)) {
            Subscribers subscribers = new Subscribers();
            if (force) {
                subscribers.addListener(listener);
            } else {
                subscribers.listener = listener;
            }

            this.subscribers.put(track, subscribers);
        } else if (force) {
            Subscribers subscribers = (Subscribers) this.subscribers.get(track);
            if (subscribers != null) {
                subscribers.addListener(listener);
            }
        }
    }

    /**
     * Keeps only the first listener for a track; later subscribers to the same track are dropped.
     */
    public void subscribe(EventTrack track, EventListener listener) {
        this.register(track, listener, false);
    }


    /**
     * Holds either one listener or a lazily created list; register only fills both when a forced
     * registration follows a non-forced one.
     */
    protected static class Subscribers {
        public EventListener listener;
        public List<EventListener> listeners;

        public void addListener(EventListener listener) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }

            this.listeners.add(listener);
        }
    }
}
