/*
 * Callback that receives every event delivered on a subscribed track.
 */
package notification;

import com.evvevel.event.DSNEvent;

import java.io.Serializable;

public interface EventListener extends Serializable {
    void onEvent(DSNEvent info);
}
