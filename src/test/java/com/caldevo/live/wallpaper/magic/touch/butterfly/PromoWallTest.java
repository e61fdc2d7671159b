/*
 * Feeds PromoWallParser and the PromoWall activity an XML feed through ServedUrls and checks the
 * results. These are the parser's four parallel lists, the empty-list text when the feed can't be
 * fetched, and a listed row whose click starts an ACTION_VIEW intent for its link. When no
 * activity can take that intent, the click shows a toast instead. AsyncTask work runs inline and
 * the main looper is drained after setup, so the views are final when read.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldevo.live.wallpaper.magic.touch.butterfly.promotion.PromoWall;
import com.caldevo.live.wallpaper.magic.touch.butterfly.promotion.PromoWallParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoWallTest {
    /**
     * Only this exact URL is served; tests that want a feed put it here through serve.
     */
    private static final String FEED = "https://content.example/content/promo_keyboards/butterfly/promo.xml";
    private static final String OTHER_APP = "https://play.google.com/store/apps/details?id=com.other.app";

    @Before
    public void setUp() {
        ServedUrls.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void serve(String apps) {
        // Wraps the app elements in an apps root after an XML declaration; serve("") gives a root
        // with no app children.
        ServedUrls.pages.put(FEED, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><apps>" + apps + "</apps>");
    }

    private static PromoWall open() {
        PromoWall activity = Robolectric.buildActivity(PromoWall.class).setup().get();
        // Lets the feed's results, posted to the paused main looper, reach the views before they
        // are read.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void parserLeavesOutThisAppReadsMissingAttributesAsEmptyAndRefusesAnEmptyFeed() throws Exception {
        serve("<app title=\"Other\" googlePlayLink=\"" + OTHER_APP + "\" gameIconLink=\"\" template=\"games\"/>"
                + "<app title=\"Self\" googlePlayLink=\"https://play.google.com/store/apps/details?id="
                + "COM.CALDEVO.LIVE.WALLPAPER.MAGIC.TOUCH.BUTTERFLY\"/>"
                + "<app googlePlayLink=\"https://apps.example/untitled\"/>");
        PromoWallParser parser = new PromoWallParser(RuntimeEnvironment.getApplication());
        parser.parseXML();
        // Three apps go in. The test expects the one whose link ends in this app's package id,
        // written in upper case, to be left out. The untitled one stays with an empty title. The
        // lists stay index-aligned, so index 1 is the untitled app in all four, and an empty or
        // missing attribute both read as "".
        assertEquals(List.of("Other", ""), parser.appTitles);
        assertEquals(List.of(OTHER_APP, "https://apps.example/untitled"), parser.appMarketLinks);
        assertEquals(List.of("", ""), parser.appIconLinks);
        assertEquals(List.of("games", ""), parser.appCategories);

        serve("");
        // A new parser with no app elements in its feed is expected to make parseXML throw.
        assertThrows(Exception.class, new PromoWallParser(RuntimeEnvironment.getApplication())::parseXML);
    }

    @Test
    public void failedFeedShowsTheEmptyListText() {
        // No page is served, so the fetch fails with UnknownHostException.
        PromoWall activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.promo_recycler).getVisibility());
    }

    @Test
    public void feedIsListedAndATapOpensTheLinkOrToastsWhenNothingCan() {
        serve("<app title=\"Other\" googlePlayLink=\"" + OTHER_APP + "\"/>");
        PromoWall activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListText).getVisibility());
        RecyclerView list = activity.findViewById(R.id.promo_recycler);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out; setup and
        // the idle laid out row 0.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Other", ((TextView) row.findViewById(R.id.latestAppTitle)).getText().toString());

        row.performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the oldest recorded one.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(OTHER_APP, opened.getDataString());

        // From here startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, as nothing does here, so the second click takes the app's error path and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while starting"));
    }
}
