package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.view.Surface;

/**
 * Stand-in for Unity's player, which ships only inside a Unity export: it renders nothing and
 * writes one log line, under the tag "Unity", for each call the app makes to the scene.
 */
public class UnityPlayer {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        Log.i(TAG, "create");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    public boolean displayChanged(int display, Surface surface) {
        Log.i(TAG, "displayChanged " + display + " " + surface);
        return true;
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
