// Stand-in for Unity's player: keeps and logs each message the SDK sends to the game.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message as "object.method(param)", in the order sent. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String param) {
        String message = gameObject + "." + methodName + "(" + param + ")";
        messages.add(message);
        Log.i("UnityPlayer", message);
    }
}
