/*
 * Robolectric tests of the main screen's splash timing and its buttons. The test moves the main
 * looper's clock forward to check when the loading overlay disappears, including while the
 * activity is paused. It then reads the intents the buttons start.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.content.Intent;
import android.view.View;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.MainActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.OptionsActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can pause and resume the activity after setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle(long millis) {
        // Moves the looper clock forward and runs every task that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int overlay() {
        return activity.findViewById(R.id.loading_holder).getVisibility();
    }

    @Test
    public void splashCoversTheButtonsForThreeSecondsThenFadesOutAndBackLeaves() {
        // At 2500 ms the overlay still covers the buttons; after 1500 ms more, at 4000 ms, it is
        // gone, which leaves room for a three-second wait plus the fade.
        idle(2500);
        assertEquals(View.VISIBLE, overlay());
        idle(1500);
        assertEquals(View.GONE, overlay());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausedSplashKeepsItsTimeLeft() {
        // Runs for 1000 ms, then sits paused for 5000 ms that must not count. After resume, at
        // 1000 + 1500 = 2500 running ms the overlay is still visible, and at 4000 running ms it is
        // gone.
        idle(1000);
        controller.pause();
        idle(5000);
        controller.resume();
        assertEquals(View.VISIBLE, overlay());
        idle(1500);
        assertEquals(View.VISIBLE, overlay());
        idle(1500);
        assertEquals(View.GONE, overlay());
    }

    @Test
    public void buttonsOpenOptionsStorePageAndPrivacyPolicy() {
        activity.findViewById(R.id.start_button).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // button's intent.
        assertEquals(OptionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.more_apps_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The "more apps" button opens a developer page in the store as a VIEW intent.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        activity.findViewById(R.id.privacy_policy_text).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
