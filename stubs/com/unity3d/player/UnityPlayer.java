// Stand-in for the Unity engine's player, which is not rebuilt here: it keeps the current activity
// and logs each message for the game under the tag "Unity", so a run shows what the game receives.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs; Unity's delivers the message to the named object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
