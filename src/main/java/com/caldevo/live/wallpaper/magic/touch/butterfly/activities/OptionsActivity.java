/*
 * Lets the user adjust wallpaper settings that are sent to a Unity scene, save the effect toggle
 * in default SharedPreferences, and open the system live-wallpaper preview. Leaving the screen
 * goes through a Back-placement interstitial when ThaliaAdManager shows one, and finishes directly
 * otherwise. The banner is requested in onCreate, attached in bannerLoaded, and resumed, paused
 * and destroyed along with the activity.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.caldevo.live.wallpaper.magic.touch.butterfly.R;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.StaticVariables;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.ThaliaAdManager;
import com.unity3d.player.UnityPlayer;

public class OptionsActivity extends Activity implements View.OnClickListener, ThaliaAdManager.BannerListenerInterface, ThaliaAdManager.OnInterstitialClosed {

    ImageView backBtn;
    TextView custom1;
    TextView custom2;
    TextView custom3;
    TextView custom4;
    TextView custom5;
    TextView previewBtn;
    Typeface mTypeface;
    AdView Banner;
    RelativeLayout BannerLayout;
    /**
     * Mirrors the stored PREF_EFFECT value; it defaults to true when no value has been saved yet.
     */
    private boolean effectOn;


    private SharedPreferences mDefaultPreferences;

    /**
     * Only logs changes; it is registered in onResume and unregistered in onPause, so it listens
     * only while the activity is in the foreground.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.v("PREF_TEST", "android: onSharedPreferenceChanged");
        }
    };
    @Override
    public void onBackPressed() {
        // showInterstitial reports whether an ad was shown; if it was, finishing waits for
        // interstitialClosed with the Back placement, otherwise the activity finishes now.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back),this)){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Banner != null) {
            Banner.resume();
        }
        // Relies on onCreate having set mDefaultPreferences, which always runs before onResume.
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

    }
    @Override
    protected void onPause() {
        super.onPause();
        if (Banner != null) {
            Banner.pause();
        }
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

    }
    @Override
    protected void onDestroy() {
        if (Banner != null) {
            Banner.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        BannerLayout = findViewById(R.id.BannerHolder);
        // The banner is created here but only added to the layout when bannerLoaded reports
        // success.
        Banner = ThaliaAdManager.getInstance().createBanner(this, this);

        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);


        custom1 = findViewById(R.id.custom_1);
        custom1.setTypeface(mTypeface);
        custom1.setOnClickListener(this);

        custom2 = findViewById(R.id.custom_2);
        custom2.setTypeface(mTypeface);
        custom2.setOnClickListener(this);

        custom3 = findViewById(R.id.custom_3);
        custom3.setTypeface(mTypeface);
        custom3.setOnClickListener(this);

        effectOn = mDefaultPreferences.getBoolean(StaticVariables.PREF_EFFECT, true);
        custom4 = findViewById(R.id.custom_4);
        custom4.setTypeface(mTypeface);
        custom4.setOnClickListener(this);
        if (effectOn) {
            custom4.setText(getString(R.string.custom_4_on));
        } else {
            custom4.setText(getString(R.string.custom_4_off));
        }


        previewBtn = findViewById(R.id.preview_button);
        previewBtn.setTypeface(mTypeface);
        previewBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Routed through onBackPressed so that the on-screen button gets the same
                // interstitial handling.
                onBackPressed();
                break;
            case R.id.custom_1:
                UnityPlayer.UnitySendMessage("Manager", "Test", "Hello");
                Intent myIntent = new Intent(OptionsActivity.this, ColorActivity.class);
                startActivity(myIntent);
                break;
            case R.id.custom_2:
                Intent myIntent2 = new Intent(OptionsActivity.this, ShapeActivity.class);
                startActivity(myIntent2);
                break;
            case R.id.custom_3:
                Intent myIntent3 = new Intent(OptionsActivity.this, SizeActivity.class);
                startActivity(myIntent3);
                break;
            case R.id.custom_4:
                // Flips the flag, tells the Unity object Main through SetEffect ("0" off, "1" on),
                // updates the label, then saves the new value with apply, which writes in the
                // background.
                if (effectOn) {
                    effectOn = false;
                    UnityPlayer.UnitySendMessage("Main", "SetEffect", "0");
                    custom4.setText(getString(R.string.custom_4_off));
                } else {
                    effectOn = true;
                    UnityPlayer.UnitySendMessage("Main", "SetEffect", "1");
                    custom4.setText(getString(R.string.custom_4_on));
                }
                mDefaultPreferences.edit().putBoolean(StaticVariables.PREF_EFFECT, effectOn).apply();
                break;
            case R.id.preview_button:
                // Opens the system live-wallpaper chooser already set to UnityWallpaperService.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, UnityWallpaperService.class));
                startActivity(intent);

                UnityPlayer.UnitySendMessage("ButterflyManager", "Start", "Hello");
                break;
        }
    }

    @Override
    public void bannerLoaded(boolean success) {
        if (success) {
            if (Banner != null && BannerLayout!=null) {
                BannerLayout.removeAllViews();
                BannerLayout.addView(Banner);
                BannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void interstitialClosed(int placement) {
        if (placement == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }
}
