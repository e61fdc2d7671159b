/*
 * Checks where PrivacyPolicyActivity's title comes from: the served copy when ServedUrls has the
 * page, the copy cached in the files dir when the download fails, and the built-in string resource
 * when there is neither or the cached copy lacks a tag. Each test fills ServedUrls or the cache
 * file first, then builds the activity. AsyncTask work runs inline and the main looper is drained,
 * so loading has finished before the title is read.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    /**
     * Key into ServedUrls.pages. Only this exact string is served; with no entry the download
     * fails with UnknownHostException.
     */
    private static final String SERVER_FILE = "https://policy.example/content/privacy_policy/privacy_policy_online.xml";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ServedUrls.install();
        // Runs AsyncTask background work on the calling thread, so the download is done within
        // activity setup; its posted result waits for the looper idle in shownTitle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds a policy with all three tags; e.g. policy("Cached policy") gives title "Cached
     * policy" and body "Body of Cached policy".
     */
    private static String policy(String title) {
        return "<policy><privacy_policy_tittle_text>" + title + "</privacy_policy_tittle_text>"
                + "<privacy_policy_link_text>https://policy.example/</privacy_policy_link_text>"
                + "<privacy_policy_body_text>Body of " + title + "</privacy_policy_body_text></policy>";
    }

    private String shownTitle() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Runs results posted to the paused main looper; the gone progress holder then confirms
        // loading ended before the title is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.progress_bar_holder).getVisibility());
        return ((TextView) activity.findViewById(R.id.pp_title_tv)).getText().toString();
    }

    @Test
    public void offlineWithoutCacheShowsTheBuiltInPolicy() {
        // A null active network makes the device look offline to the activity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.privacy_policy_tittle_text), shownTitle());
    }

    @Test
    public void onlineDownloadsAndCachesThePolicy() throws IOException {
        ServedUrls.pages.put(SERVER_FILE, policy("Served policy"));
        assertEquals("Served policy", shownTitle());
        // Same name and directory the cache helper writes, so the download and the fallback share
        // one file.
        File cache = new File(context.getFilesDir(), "privacy_policy_online.xml");
        assertTrue(new String(Files.readAllBytes(cache.toPath())).contains("Served policy"));
    }

    private void cache(String policy) throws IOException {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "privacy_policy_online.xml"))) {
            writer.write(policy);
        }
    }

    @Test
    public void failedDownloadShowsTheCachedPolicy() throws IOException {
        cache(policy("Cached policy"));
        assertEquals("Cached policy", shownTitle());
    }

    @Test
    public void failedDownloadWithoutCacheShowsTheBuiltInPolicy() {
        // No page is served, so the download fails; the files dir is fresh per Robolectric test,
        // so no cache file exists either.
        assertEquals(context.getString(R.string.privacy_policy_tittle_text), shownTitle());
    }

    @Test
    public void cachedPolicyWithAMissingOrEmptyTagShowsTheBuiltInPolicy() throws IOException {
        // The link tag is missing and the body tag is empty, and the test expects the whole cached
        // copy dropped even though its title is present.
        cache("<policy><privacy_policy_tittle_text>Cached policy</privacy_policy_tittle_text>"
                + "<privacy_policy_body_text/></policy>");
        assertEquals(context.getString(R.string.privacy_policy_tittle_text), shownTitle());
    }
}
