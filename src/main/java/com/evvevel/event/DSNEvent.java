/*
 * A reusable event record. resetData fills the track, the action and four argument slots, and
 * clean empties them so the instance can be used again. The getters read a slot by index 0 to 3.
 */
package com.evvevel.event;

import notification.EventTrack;

/**
 * One event on the bus: its track, its action name and up to four arguments. Pooled, so it is
 * cleaned once delivered.
 */
public class DSNEvent {

    public EventTrack mEventTrack;
    public String mEventAction;
    private final Object[] mArgs = new Object[4];

    public DSNEvent() {
    }

    public DSNEvent(String trackKey, String action) {
        mEventAction = action;
    }

    public void resetData(EventTrack track, String action, Object arg1, Object arg2, Object arg3, Object arg4) {
        mEventTrack = track;
        
        mEventAction = action;
        mArgs[0] = arg1;
        mArgs[1] = arg2;
        mArgs[2] = arg3;
        mArgs[3] = arg4;
    }

    public void clean() {
        mEventTrack = null;
        mEventAction = null;
        java.util.Arrays.fill(mArgs, null);
    }

    /**
     * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public Object getObject(int index) {
        return mArgs[index];
    }

    public String getString(int index) {
        Object value = mArgs[index];
        // A null slot gives null; anything else gives its toString, e.g. an Integer 5 gives "5".
        return value == null ? null : value.toString();
    }

    public String getString() {
        return getString(0);
    }
}
