/*
 * Runs the Unity player as the live wallpaper, with one player for each engine the system asks
 * for. Each engine creates its player in onCreate and hands it the surface whenever the surface
 * changes. The player pauses while the wallpaper is hidden and resumes when it is shown again,
 * receives every touch, and quits when the engine is destroyed.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.activities;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.unity3d.player.UnityPlayer;

/**
 * The live wallpaper. Each engine runs the Unity player, which draws the butterflies, on the
 * wallpaper's surface.
 */
public class UnityWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // The system may ask for more than one engine, for example a preview and the active
        // wallpaper, and each gets its own player.
        return new UnityWallpaperEngine();
    }

    class UnityWallpaperEngine extends Engine {
        /**
         * Set in onCreate; every later callback assumes it exists.
         */
        UnityPlayer mUnityPlayer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // An engine has no activity, so the player is built on the application context.
            mUnityPlayer = new UnityPlayer(getApplicationContext());
            // Touches on the home screen go on to the scene.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Called again on every size or format change, so the player always draws on the
            // current surface.
            mUnityPlayer.displayChanged(0, holder.getSurface());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                mUnityPlayer.resume();
            } else {
                // Pausing while hidden stops the scene from rendering when nobody sees it.
                mUnityPlayer.pause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            mUnityPlayer.injectEvent(event);
        }

        @Override
        public void onDestroy() {
            // The player is quit before the engine's own teardown.
            mUnityPlayer.quit();
            super.onDestroy();
        }
    }
}
