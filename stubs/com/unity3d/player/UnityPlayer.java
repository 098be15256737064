// Stand-in for the Unity engine's player view: an empty FrameLayout; messages meant for the game are logged.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /** Where the engine would hand the message to the game object's method, it is logged under the tag "Unity". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
