/*
 * Robolectric tests of how the screens react to ad callbacks. Most tests call the listener methods
 * directly instead of waiting for real ads, then check whether the screen finished, whether the
 * splash overlay is hidden, and whether banner and native-ad holders are filled.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.ColorActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.MainActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.OptionsActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.ShapeActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.SizeActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.ThaliaAdManager;
import com.caldevo.live.wallpaper.magic.touch.butterfly.promotion.PromoWall;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The screens that both show a banner and close through the Back interstitial.
     */
    private static final List<Class<? extends Activity>> SCREENS_WITH_BACK_AD = List.of(
            OptionsActivity.class, ColorActivity.class, ShapeActivity.class, SizeActivity.class, PromoWall.class);

    @Before
    public void setUp() {
        ServedUrls.install();
        // Makes each AsyncTask run at once on the calling thread, so the test does not wait on
        // background work.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup drives the activity through create, start and resume, and idle then runs the work
     * those steps posted to the main looper.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withNoAdLoadedBackLeavesEveryScreenAtOnce() {
        // Opens the main screen first, as the app does, so the ad manager has its context before
        // the other screens run.
        open(MainActivity.class);
        for (Class<? extends Activity> type : SCREENS_WITH_BACK_AD) {
            Activity activity = open(type);
            // No Back interstitial is loaded here, so showInterstitial returns false and each
            // screen must finish on its own.
            activity.onBackPressed();
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void closedBackInterstitialFinishesTheScreenAndLoadedBannerIsShown() {
        for (Class<? extends Activity> type : SCREENS_WITH_BACK_AD) {
            Activity activity = open(type);
            ((ThaliaAdManager.BannerListenerInterface) activity).bannerLoaded(true);
            ViewGroup holder = activity.findViewById(R.id.BannerHolder);
            assertEquals(type.getSimpleName(), View.VISIBLE, holder.getVisibility());
            // Exactly one child: the holder is cleared before the banner is added.
            assertEquals(1, holder.getChildCount());
            int start = activity.getResources().getInteger(R.integer.Start);
            ((ThaliaAdManager.OnInterstitialClosed) activity).interstitialClosed(start);
            assertFalse(activity.isFinishing());
            ((ThaliaAdManager.OnInterstitialClosed) activity).interstitialClosed(activity.getResources().getInteger(R.integer.Back));
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void mainScreenEndsTheSplashWhenTheStartAdClosesAndLeavesWhenTheExitAdCloses() {
        MainActivity activity = open(MainActivity.class);
        // Closing the Start ad ends the splash by hiding the loading overlay, but the screen stays
        // open.
        activity.interstitialClosed(activity.getResources().getInteger(R.integer.Start));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_holder).getVisibility());
        assertFalse(activity.isFinishing());
        activity.interstitialClosed(activity.getResources().getInteger(R.integer.Exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedNativeAdFillsTheMainScreensHolder() {
        MainActivity activity = open(MainActivity.class);
        // A minimal native ad that supplies only the headline, body, call to action, images and
        // video controller the holder reads.
        activity.nativeLoaded(new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public List<NativeAd.Image> getImages() { return List.of(); }
            public VideoController getVideoController() { return new VideoController(); }
            public void destroy() { }
        });
        ViewGroup holder = activity.findViewById(R.id.main_native_ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals("Headline", ((TextView) holder.findViewById(R.id.txtTittle)).getText().toString());
        assertEquals("Install", ((TextView) holder.findViewById(R.id.btnCTA)).getText().toString());
    }
}
