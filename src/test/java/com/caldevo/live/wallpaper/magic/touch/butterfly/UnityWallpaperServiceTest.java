/*
 * Checks that the manifest declares UnityWallpaperService for the wallpaper service action behind
 * BIND_WALLPAPER. It then drives one engine through its lifecycle by hand and reads the Unity log
 * back to check each step reached the player in order.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.UnityWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnityWallpaperServiceTest {

    @Test
    public void systemFindsTheWallpaperAndItsEngineDrivesTheUnityPlayer() {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0);
        assertEquals(UnityWallpaperService.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);

        // onSurfaceCreated is not called here, and the six expected lines hold no entry for it.
        WallpaperService.Engine engine = Robolectric.setupService(UnityWallpaperService.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        engine.onVisibilityChanged(false);
        engine.onDestroy();

        List<String> calls = UnityLog.calls();
        // Six lines: create when the player is built, displayChanged for display 0 with the
        // surface, whose toString starts with Surface, then resume when visible and the touch,
        // whose MotionEvent toString starts as shown. Pause when hidden and quit on destroy
        // follow.
        assertEquals(6, calls.size());
        assertEquals("create", calls.get(0));
        assertTrue(calls.get(1).startsWith("displayChanged 0 Surface"));
        assertEquals("resume", calls.get(2));
        assertTrue(calls.get(3).startsWith("injectEvent MotionEvent { action=ACTION_DOWN"));
        assertEquals(List.of("pause", "quit"), calls.subList(4, 6));
    }
}
