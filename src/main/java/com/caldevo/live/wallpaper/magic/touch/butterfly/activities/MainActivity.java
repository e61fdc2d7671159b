/*
 * Runs the launch screen: a loading overlay stays up while the start ad loads, and then the menu
 * leads to the privacy policy, the options screen or the store page. onCreate asks ThaliaAdManager
 * for interstitials, a native ad and an app-open ad, then starts a 10-second CountDownTimer. The
 * timer and the interstitialLoaded callback share the flags minTimePassed, startIsLoaded and
 * showAppStart. Whichever of them acts first after the 3-second minimum either shows the app-open
 * ad or fades the overlay out and cancels the timer. Closing that ad reports back through
 * interstitialClosed with the Start placement, which removes the overlay.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.caldevo.live.wallpaper.magic.touch.butterfly.R;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.CountDownTimer;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.ThaliaAdManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener, ThaliaAdManager.OnInterstitialClosed, ThaliaAdManager.NativeListenerInterface, ThaliaAdManager.OnInterstitialLoaded {

    CountDownTimer mCountDownTimer;
    TextView startBtn;
    TextView moreAppsBtn;
    TextView txtPrivacyPolicy;
    Typeface mTypeface;
    AVLoadingIndicatorView avi;
    RelativeLayout loadingHolder;
    /**
     * True while the start ad may still be shown; cleared once the overlay is dismissed or the ad
     * is shown, so a late load result does not show it.
     */
    boolean showAppStart = true;
    /**
     * Set only after the timer has been paused, so onResume never resumes a timer that was never
     * paused.
     */
    boolean resumeCounter = false;
    boolean inFocus = true;
    /**
     * Becomes true on the first tick at least 3 seconds after start; interstitialLoaded reads it
     * to choose between acting now and leaving the decision to the timer.
     */
    boolean minTimePassed = false;
    /**
     * Load outcome recorded before the 3-second mark: 1 for success, 2 for failure. It starts at
     * 1, so if no result has come by 3 seconds the timer takes the success path, which still falls
     * back to fading when no app-open ad is ready.
     */
    int startIsLoaded = 1;
    /**
     * Held so that it can be destroyed when a newer native ad replaces it and in onDestroy.
     */
    UnifiedNativeAd mUnifiedNativeAd = null;
    RelativeLayout NativeHolder;


    private void initLoading() {
        showAppStart = true;
        loadingHolder = findViewById(R.id.loading_holder);
        avi = findViewById(R.id.avi);

        int secondsInFuture = 10;
        int seconds = 3;
        // Ticks every second for up to 10 seconds; onTick handles an early outcome after the
        // minimum wait, and onFinish forces the overlay to end at 10 seconds.
        mCountDownTimer = new CountDownTimer(secondsInFuture * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

                Log.v("TIMER_TEST", "onTick: " + millisUntilFinished);

                // Elapsed time is total minus remaining. The tick at 7000 ms remaining gives 10000
                // - 7000 = 3000, which reaches 3 * 1000, while the ticks at 9000 and 8000 give
                // 1000 and 2000 and do nothing.
                if (((secondsInFuture * 1000) - millisUntilFinished) >= seconds * 1000) {
                    minTimePassed = true;
                    if (startIsLoaded == 1) {
                        avi.hide();
                        showAppStart = false;
                        // If the ad is shown, the timer is left running here; the overlay is
                        // removed later in interstitialClosed.
                        if (ThaliaAdManager.getInstance().isAppOpenAdReady()) {
                            ThaliaAdManager.getInstance().showAppOpenAd(MainActivity.this, MainActivity.this, getResources().getInteger(R.integer.Start));
                        } else {
                            // Fades over 500 ms and only then sets the overlay to GONE, so it
                            // stops taking touches once it is invisible.
                            loadingHolder.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    loadingHolder.setVisibility(View.GONE);
                                }
                            });
                            // Cancelling and nulling the timer stops later ticks from repeating
                            // this work, and it makes onResume skip resuming.
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer = null;
                            }
                        }
                    } else if (startIsLoaded == 2) {
                        Log.v("TIMER_TEST", "onTick: not loaded > 3 sec");
                        loadingHolder.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                loadingHolder.setVisibility(View.GONE);
                            }
                        });
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                    }
                }
            }

            // The fallback at the 10-second mark: the overlay is dismissed whether or not any load
            // result arrived.
            public void onFinish() {
                Log.v("TIMER_TEST", "counter finished");
                avi.hide();
                showAppStart = false;
                if (ThaliaAdManager.getInstance().isAppOpenAdReady()) {
                    ThaliaAdManager.getInstance().showAppOpenAd(MainActivity.this, MainActivity.this, getResources().getInteger(R.integer.Start));
                } else {
                    loadingHolder.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            loadingHolder.setVisibility(View.GONE);
                        }
                    });
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                }
            }
        }.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The activity is registered as the listener for interstitial close, native load and
        // interstitial load callbacks before any load is requested, so early results have a
        // receiver.
        ThaliaAdManager.getInstance().setContext(this, this, this);
        ThaliaAdManager.getInstance().setLogOnOff(true);

        ThaliaAdManager.getInstance().loadAllInterstitials();

        ThaliaAdManager.getInstance().loadNativeAd(this);

        ThaliaAdManager.getInstance().loadAppOpenAd(getApplicationContext(), this);

        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));

        NativeHolder = findViewById(R.id.main_native_ad_holder);

        startBtn = findViewById(R.id.start_button);
        startBtn.setTypeface(mTypeface);
        startBtn.setOnClickListener(this);

        moreAppsBtn = findViewById(R.id.more_apps_button);
        moreAppsBtn.setTypeface(mTypeface);
        moreAppsBtn.setOnClickListener(this);

        txtPrivacyPolicy = findViewById(R.id.privacy_policy_text);
        txtPrivacyPolicy.setTypeface(mTypeface);
        txtPrivacyPolicy.setOnClickListener(this);


        // Started last, after the views the timer callbacks touch have been looked up.
        initLoading();


    }

    @Override
    protected void onResume() {
        super.onResume();

        inFocus = true;

        // Resumes only a timer that is still alive, meaning it has not been cancelled after the
        // overlay was dismissed.
        if (mCountDownTimer != null && resumeCounter) {
            mCountDownTimer.resume();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        inFocus = false;

        // Pauses the countdown while the activity is in the background, so the minimum wait and
        // the 10-second limit count only foreground time.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
            resumeCounter = true;
        }


    }

    @Override
    public void onBackPressed() {


        finish();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privacy_policy_text:
                Intent myIntent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(myIntent);
                break;
            case R.id.start_button:
                Intent intent = new Intent(MainActivity.this, OptionsActivity.class);
                startActivity(intent);
                break;
            case R.id.more_apps_button:
                String playStoreUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
                Uri playStoreUri = Uri.parse(playStoreUrl);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, playStoreUri);
                startActivity(goToMarket);
                break;
        }
    }

    @Override
    public void interstitialClosed(int placement) {

        // Start is the placement passed when showing the app-open ad, so closing it hides the
        // overlay at once, without a fade, and stops the timer.
        if (placement == getResources().getInteger(R.integer.Start)) {
            avi.hide();
            showAppStart = false;
            loadingHolder.setVisibility(View.GONE);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        } else if (placement == getResources().getInteger(R.integer.Exit)) {
            // Exit placement closes the activity after the ad.
            System.gc();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void nativeLoaded(UnifiedNativeAd unifiedNativeAd) {

        // Destroys the previous ad before replacing it, so only one native ad is held at a time.
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }

        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.native_ad_app_install, null);

        mUnifiedNativeAd = unifiedNativeAd;
        Log.e("Native", "ID: " + mUnifiedNativeAd.toString());
        try {
            populateUnifiedNativeAdView(mUnifiedNativeAd, adView);

            // Replaces whatever the holder showed before with the new ad view and makes the holder
            // visible; any failure while filling the view is printed and leaves the holder as it
            // was.
            if (NativeHolder != null) {
                NativeHolder.removeAllViews();
                NativeHolder.addView(adView);
                NativeHolder.setVisibility(View.VISIBLE);
                Log.e("NATIVE", "ADDED!");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        MediaView mediaView = adView.findViewById(R.id.mediaView);
        ImageView imageView = adView.findViewById(R.id.imgMainImage);

        // Video ads use the media view, others show the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);

            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);

            mediaView.setVisibility(View.GONE);

            try {
                List<NativeAd.Image> images = nativeAd.getImages();
                imageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Asset views must be registered on the ad view before setNativeAd, which binds the ad to
        // the registered views.
        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        // Set other ad assets.

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Call the UnifiedNativeAdView's setNativeAd() method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAd);
    }


    @Override
    public void interstitialLoaded(boolean success) {

        // Each load result triggers new native and interstitial loads.
        ThaliaAdManager.getInstance().loadNativeAd(this);
        ThaliaAdManager.getInstance().loadAllInterstitials();


        // After the minimum wait the decision is made here: the ad is shown only if it loaded and
        // the overlay is still up. Before the minimum wait only the outcome is stored, for onTick
        // to act on.
        if (minTimePassed) {
            if (success && showAppStart) {
                Log.v("TIMER_TEST", "interstitialLoaded 3sec show ad");
                ThaliaAdManager.getInstance().showAppOpenAd(this, this, getResources().getInteger(R.integer.Start));
            } else {
                Log.v("TIMER_TEST", "interstitialLoaded 3sec don't show ad");
                showAppStart = false;
                loadingHolder.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingHolder.setVisibility(View.GONE);
                    }
                });
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        } else {
            Log.v("TIMER_TEST", "interstitialLoaded < 3sec");
            if (success) {
                startIsLoaded = 1;
            } else {
                startIsLoaded = 2;
            }
        }


    }


}
