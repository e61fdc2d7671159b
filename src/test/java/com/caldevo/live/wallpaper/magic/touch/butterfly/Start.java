/*
 * MainActivity runs through setup and five seconds of main-looper time, then the text views it
 * shows are printed. The wallpaper service's engine then gets its callbacks called by hand in a
 * fixed lifecycle order. The lines the UnityPlayer on the test classpath logged are printed in
 * call order.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.MainActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.UnityWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (mvn -B test -Dtest=Start): the launcher
 * activity through its splash, then the live wallpaper's engine. It prints what they show and
 * asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the paused looper's clock by five seconds, running every delayed post due in
        // that span before the screen is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("Loading overlay shown: " + main.findViewById(R.id.loading_holder).isShown());
        System.out.println("Main screen after the splash shows:");
        printShown(main.getWindow().getDecorView());

        WallpaperService service = Robolectric.setupService(UnityWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now and metaState is 0; (540, 960) is the centre of the
        // 1080 by 1920 surface set above.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        System.out.println("Wallpaper engine's calls to Unity:");
        // UnityPlayer logs each call under the tag Unity and ShadowLog keeps them, so these are
        // the engine's calls in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg);
        }
    }

    private static void printShown(View view) {
        // isShown is false when this view or any ancestor isn't visible, so a hidden subtree is
        // skipped whole; the rest is walked depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
