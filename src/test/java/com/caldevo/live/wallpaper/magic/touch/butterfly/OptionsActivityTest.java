/*
 * Robolectric tests of the options screen. Each entry should start its picker, the effect entry
 * should flip on and off and keep its state in the preferences, and preview should open the system
 * live-wallpaper chooser on this wallpaper. UnityLog.calls is compared with the exact list of
 * Unity messages each test expects.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.ColorActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.OptionsActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.ShapeActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.SizeActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.UnityWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    /**
     * setup runs create, start and resume, so the screen's views and click listeners are ready.
     */
    private static OptionsActivity open() {
        return Robolectric.buildActivity(OptionsActivity.class).setup().get();
    }

    /**
     * Clicks the view and returns the class name of the activity that click started. Each call
     * removes that intent from the queue.
     */
    private static String clickAndGetStarted(OptionsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheColourShapeAndSizePickers() {
        OptionsActivity activity = open();
        assertEquals(ColorActivity.class.getName(), clickAndGetStarted(activity, R.id.custom_1));
        // Opening the colour picker is expected to send exactly one test message to the Unity
        // object "Manager".
        assertEquals(List.of("UnitySendMessage Manager.Test(Hello)"), UnityLog.calls());
        assertEquals(ShapeActivity.class.getName(), clickAndGetStarted(activity, R.id.custom_2));
        assertEquals(SizeActivity.class.getName(), clickAndGetStarted(activity, R.id.custom_3));
    }

    @Test
    public void effectEntryTogglesSavesAndIsShownAgain() {
        OptionsActivity activity = open();
        TextView effect = activity.findViewById(R.id.custom_4);
        // A fresh install starts with the effect on.
        assertEquals(activity.getString(R.string.custom_4_on), effect.getText().toString());
        effect.performClick();
        assertEquals(activity.getString(R.string.custom_4_off), effect.getText().toString());
        // The default passed here is true, so reading false proves a false value was written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("CUSTOMIZATION_EFFECT", true));

        // A second instance must read the saved off state, not the default.
        TextView effectAgain = open().findViewById(R.id.custom_4);
        assertEquals(activity.getString(R.string.custom_4_off), effectAgain.getText().toString());
        effectAgain.performClick();
        assertEquals(activity.getString(R.string.custom_4_on), effectAgain.getText().toString());
        // Both clicks in this test are recorded in order: off sends 0, and on sends 1.
        assertEquals(List.of("UnitySendMessage Main.SetEffect(0)", "UnitySendMessage Main.SetEffect(1)"), UnityLog.calls());
    }

    @Test
    public void previewOpensTheLiveWallpaperChooserOnThisWallpaper() {
        OptionsActivity activity = open();
        activity.findViewById(R.id.preview_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser must point straight at UnityWallpaperService, so the user lands on this
        // wallpaper rather than on a list of wallpapers.
        assertEquals(new ComponentName(activity, UnityWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(List.of("UnitySendMessage ButterflyManager.Start(Hello)"), UnityLog.calls());
    }
}
