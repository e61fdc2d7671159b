/*
 * Loads and shows the app's ads through one shared instance. setContext stores the application
 * context, which the interstitial and native loads use. loadAllInterstitials keeps one
 * InterstitialAd per placement in a SparseArray. showInterstitial shows that placement's ad only
 * when it is loaded, reports when it is closed, and then reloads. The app-open ad is kept in a
 * single slot, and showing it empties the slot. Banners and native ads are built fresh on each
 * call and passed back to the caller, which owns them from then on.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.caldevo.live.wallpaper.magic.touch.butterfly.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The app's ads on Google Mobile Ads: banners, an interstitial per placement (the integers Back
 * and Exit), the native ad and the app-open ad shown at the end of the splash. A singleton that
 * MainActivity hands its context to before the first load.
 */
public class ThaliaAdManager {

    /**
     * Receives the placement of the full-screen ad that was closed, for both interstitials and the
     * app-open ad.
     */
    public interface OnInterstitialClosed {
        void interstitialClosed(int placement);
    }

    /**
     * loadAppOpenAd reports through this whether the app-open ad loaded.
     */
    public interface OnInterstitialLoaded {
        void interstitialLoaded(boolean success);
    }

    public interface NativeListenerInterface {
        void nativeLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public interface BannerListenerInterface {
        void bannerLoaded(boolean success);
    }

    private static final String TAG = "THALIA_AD_MANAGER";
    /**
     * Created on the first getInstance call, then shared by every screen.
     */
    private static ThaliaAdManager instance;

    /**
     * Null until setContext is called. loadAllInterstitials and loadNativeAd read it, so
     * setContext must come first.
     */
    private Context context;
    /**
     * Off by default, so log writes nothing until setLogOnOff(true).
     */
    private boolean logOn = false;
    /**
     * Interstitials by placement.
     */
    private final SparseArray<InterstitialAd> interstitials = new SparseArray<>();
    private AppOpenAd appOpenAd;

    public static ThaliaAdManager getInstance() {
        if (instance == null) {
            instance = new ThaliaAdManager();
        }
        return instance;
    }

    /**
     * Keeps the context the later loads use. The listeners come with each load and show call.
     */
    public void setContext(Activity activity, OnInterstitialClosed onInterstitialClosed, OnInterstitialLoaded onInterstitialLoaded) {
        // Keeps only the application context, so the manager holds no reference to an activity
        // after that activity closes.
        context = activity.getApplicationContext();
    }

    public void setLogOnOff(boolean logOn) {
        this.logOn = logOn;
    }

    private void log(String message) {
        if (logOn) Log.v(TAG, message);
    }

    public void loadAllInterstitials() {
        // Each placement has its own ad unit id and its own slot in interstitials.
        loadInterstitial(context.getResources().getInteger(R.integer.Back), context.getString(R.string.interstitial_back_ad_unit_id));
        loadInterstitial(context.getResources().getInteger(R.integer.Exit), context.getString(R.string.interstitial_exit_ad_unit_id));
    }

    private void loadInterstitial(final int placement, String adUnitId) {
        InterstitialAd interstitial = interstitials.get(placement);
        // Repeated calls leave an ad that is loaded or still loading alone. Any other case, such
        // as no ad yet or a failed load, gets a fresh ad object.
        if (interstitial != null && (interstitial.isLoaded() || interstitial.isLoading())) return;
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        // While loading, the listener only logs. showInterstitial later replaces it to learn when
        // the ad is closed.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("interstitial " + placement + " loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("interstitial " + placement + " failed: " + errorCode);
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
        // Replaces any earlier ad stored for this placement.
        interstitials.put(placement, interstitial);
    }

    /**
     * Returns false when the placement has no loaded interstitial. Otherwise shows it, and tells
     * the listener once it is closed.
     */
    public boolean showInterstitial(final int placement, final OnInterstitialClosed listener) {
        InterstitialAd interstitial = interstitials.get(placement);
        if (interstitial == null || !interstitial.isLoaded()) return false;
        // The close listener reports the placement first and then calls loadAllInterstitials. The
        // shown ad is reloaded, while the other placement's ad is skipped if it is still loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.interstitialClosed(placement);
                loadAllInterstitials();
            }
        });
        interstitial.show();
        return true;
    }

    /**
     * Uses the caller's context rather than the stored one, so it can run before setContext.
     */
    public void loadAppOpenAd(Context context, final OnInterstitialLoaded listener) {
        AppOpenAd.load(context, context.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Kept until showAppOpenAd takes it; isAppOpenAdReady is true while it is
                        // kept.
                        appOpenAd = ad;
                        listener.interstitialLoaded(true);
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        log("app open ad failed: " + errorCode);
                        listener.interstitialLoaded(false);
                    }
                });
    }

    public boolean isAppOpenAdReady() {
        return appOpenAd != null;
    }

    public void showAppOpenAd(Activity activity, final OnInterstitialClosed listener, final int placement) {
        AppOpenAd ad = appOpenAd;
        // Clears the slot before showing, so each loaded app-open ad can be shown at most once.
        // Callers check isAppOpenAdReady first.
        appOpenAd = null;
        ad.show(activity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Passes back whatever placement the caller gave, so the caller can tell this
                // close apart from an interstitial close.
                listener.interstitialClosed(placement);
            }
        });
    }

    public void loadNativeAd(final NativeListenerInterface listener) {
        // Each call builds a new loader and request. A failed load is only logged, and the
        // listener hears nothing.
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        listener.nativeLoaded(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        log("native ad failed: " + errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns a banner that is loading; the listener hears whether it loaded.
     */
    public AdView createBanner(Activity activity, final BannerListenerInterface listener) {
        // A new view on each call; the caller adds it to its layout and forwards pause, resume and
        // destroy to it, as ColorActivity does.
        AdView banner = new AdView(activity);
        banner.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.bannerLoaded(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("banner failed: " + errorCode);
                listener.bannerLoaded(false);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }
}
