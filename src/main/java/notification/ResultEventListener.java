/*
 * Listener able to return a value, used by EventCenter's call methods through the track's single
 * listener.
 */
package notification;

import com.evvevel.event.DSNEvent;

public interface ResultEventListener extends EventListener {

	Object handleForResult(DSNEvent info);

}
