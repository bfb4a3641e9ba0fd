/*
 * Runs as a JUnit test only for its printed output and asserts nothing. It idles the main looper
 * so posted work can finish after startup and again after the JNI calls, before
 * UnityPlayer.messages is read.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvevel.base.BaseAppActivity;
import com.evvevel.jni.DSNJniService;
import com.evvevel.service.JniService;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part: starts the launcher activity, calls the JNI entry points with
 * made-up input and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static void idle(int seconds) {
        // Advances the Robolectric main-looper clock by the given seconds, running every task
        // posted or delayed within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void play() throws Exception {
        // setup drives the activity through its create, start and resume callbacks; idling four
        // seconds then lets delayed startup tasks run.
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        idle(4);
        System.out.println("started " + activity.getClass().getSimpleName());
        System.out.println("version " + DSNJniService.getVersion() + ", channel " + DSNJniService.getChannel()
                + ", package " + DSNJniService.packageName() + ", pad " + DSNJniService.IsPad()
                + ", device level " + DSNJniService.customMethodByString("160066ba7bf3bde6dbca43001388de0c", ""));
        // The calls below fire one after another without idling, so any replies they post to the
        // main looper are delivered only during the ten-second idle.
        JniService.initSdk(1);
        JniService.hideLogo();
        DSNJniService.onTrack("level_up", "{\"" + app.analytics.ParamKeys.TRACK_TYPE_KEY + "\":1,\"level\":3}");
        DSNJniService.toPay(1, 1);
        DSNJniService.ShowConfigAd("{\"mCpPlaceId\":\"level_end\",\"mType\":3}");
        JniService.PaymentReturnData("{\"mPayId\":1,\"mStatus\":0}");
        idle(10);
        System.out.println("the game received:");
        // UnityPlayer.messages holds what was sent to the game; it is read after the idle so late
        // replies are included.
        for (String message : UnityPlayer.messages) {
            System.out.println("  " + message);
        }
    }
}
