/*
 * Pins down how EventCenter delivers on each EventTrack. A track filled with subscribe delivers
 * only to its first listener. Listeners added with register(..., true) all receive, in order,
 * until one throws. call returns a ResultEventListener's result, and null for a plain listener or
 * an empty track. JUnit makes a new instance per test, so each test starts with a fresh bus and an
 * empty record.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvevel.event.DSNEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    private final EventCenter bus = new EventCenter();
    private final List<String> seen = new ArrayList<>();

    private EventListener recorder(String name) {
        // Each delivery is recorded as name:action:string:object(1), so missing arguments show as
        // null, as in a:ping:null:null.
        return e -> seen.add(name + ":" + e.mEventAction + ":" + e.getString() + ":" + e.getObject(1));
    }

    @Test
    public void singleListenerWinsOverLaterOnesAndArgumentsArrive() {
        bus.subscribe(EventTrack.CyreLio, recorder("first"));
        bus.subscribe(EventTrack.CyreLio, recorder("second"));
        // The action is track, getString gives level_up and getObject(1) gives 3, which records
        // first:track:level_up:3.
        bus.sendWithArgs2(EventTrack.CyreLio, "track", "level_up", 3);
        assertEquals(List.of("first:track:level_up:3"), seen);
    }

    @Test
    public void forcedListenersAllReceiveUntilOneThrows() {
        bus.register(EventTrack.ShuShuEvent, recorder("a"), true);
        bus.register(EventTrack.ShuShuEvent, e -> { throw new IllegalStateException("boom"); }, true);
        bus.register(EventTrack.ShuShuEvent, recorder("c"), true);
        bus.send(EventTrack.ShuShuEvent, "ping");
        // Only a is recorded, because the throwing listener stops delivery before c. Since the
        // assertion is reached, send itself returned without throwing.
        assertEquals(List.of("a:ping:null:null"), seen);
    }

    @Test
    public void callReturnsTheSingleListenersResult() {
        bus.subscribe(EventTrack.GPGames, new ResultEventListener() {
            @Override
            public Object handleForResult(DSNEvent info) {
                return info.mEventAction + "=" + info.getString();
            }

            @Override
            public void onEvent(DSNEvent info) {
            }
        });
        assertEquals("leaderboard=weekly", bus.callWithArg(EventTrack.GPGames, "leaderboard", "weekly"));
        bus.register(EventTrack.TikTok, recorder("plain"), true);
        // A plain EventListener gives no result, so call yields null even though a listener is
        // registered.
        assertNull(bus.call(EventTrack.TikTok, "x"));
    }

    @Test
    public void unregisteredTrackSendsNothingAndCallsGiveNull() {
        bus.subscribe(EventTrack.CyreLio, recorder("r"));
        // AppLuck has no listeners, so nothing is recorded and call gives null.
        bus.send(EventTrack.AppLuck, "lost");
        assertNull(bus.call(EventTrack.AppLuck, "lost"));
        assertEquals(List.of(), seen);
    }
}
