/*
 * Lets the user pick one of three butterfly sizes. Tapping Small, Medium or Big sends index 0, 1
 * or 2 to the Unity scene at once and highlights that button, but only the Set button writes the
 * index to default SharedPreferences under PREF_INDEX_SIZE. onCreate reads the stored index to
 * restore the highlight, so leaving without Set keeps the old saved value even though Unity
 * already got the new one. Back requests from the header button, from Set and from the system key
 * all go through an interstitial request, and the activity finishes either there or from
 * interstitialClosed. A banner created in onCreate is placed in BannerHolder once it reports a
 * successful load.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.activities;

import android.app.Activity;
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

public class SizeActivity extends Activity implements ThaliaAdManager.BannerListenerInterface, View.OnClickListener,ThaliaAdManager.OnInterstitialClosed {

    ImageView backBtn;
    TextView headerTitle;
    TextView setBtn;
    TextView btnSmall;
    TextView btnMedium;
    TextView btnBig;
    Typeface mTypeface;
    private SharedPreferences mDefaultPreferences;
    /**
     * Index of the highlighted size (0 small, 1 medium, 2 big); it starts from the stored
     * preference and is the value Set saves.
     */
    int sizeIndex;

    //admob stuff
    AdView Banner;
    RelativeLayout BannerLayout;

    /**
     * our preference change listener
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                              final String key) {
            Log.v("PREF_TEST", "android: onSharedPreferenceChanged");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        // The listener only logs; registering here and unregistering in onPause keeps it active
        // only while the activity is in front.
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        if(Banner != null)Banner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mDefaultPreferences is non-null here because onCreate and onResume both fill it before
        // any pause.
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        if(Banner != null)Banner.pause();
    }

    @Override
    protected void onDestroy() {
        if(Banner != null)Banner.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);
        BannerLayout = findViewById(R.id.BannerHolder);
        // The activity is passed as the listener whose bannerLoaded attaches the view later;
        // nothing is added to BannerLayout here.
        Banner = ThaliaAdManager.getInstance().createBanner(this,this);
        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);
        headerTitle = findViewById(R.id.header_title);
        headerTitle.setTypeface(mTypeface);
        setBtn = findViewById(R.id.set_button);
        setBtn.setTypeface(mTypeface);
        setBtn.setOnClickListener(this);
        btnSmall = findViewById(R.id.button_small);
        btnSmall.setTypeface(mTypeface);
        btnSmall.setOnClickListener(this);
        btnMedium = findViewById(R.id.button_medium);
        btnMedium.setTypeface(mTypeface);
        btnMedium.setOnClickListener(this);
        btnBig = findViewById(R.id.button_big);
        btnBig.setTypeface(mTypeface);
        btnBig.setOnClickListener(this);
        sizeIndex = mDefaultPreferences.getInt(StaticVariables.PREF_INDEX_SIZE, 0);
        // A missing key gives 0, so a first visit highlights Small; an index outside 0 to 2 is
        // kept in sizeIndex but highlights no button.
        setSelectedSize(sizeIndex);
    }

    @Override
    public void onBackPressed() {
        // When showInterstitial returns true, finishing waits for interstitialClosed with the Back
        // location; when it returns false the activity finishes at once.
        if(!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back),this)){
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_small:
                // Unity gets the size as a string, here "0", through the Main object's SetSize
                // method, so the scene changes before anything is saved.
                UnityPlayer.UnitySendMessage("Main", "SetSize", "" + 0);
                setSelectedSize(0);
                break;
            case R.id.button_medium:
                UnityPlayer.UnitySendMessage("Main","SetSize",""+1);
                setSelectedSize(1);
                break;
            case R.id.button_big:
                UnityPlayer.UnitySendMessage("Main","SetSize",""+2);
                setSelectedSize(2);
                break;
            case R.id.set_button:
                // The index is written before onBackPressed so it is stored even when the activity
                // then finishes at once.
                mDefaultPreferences.edit().putInt(StaticVariables.PREF_INDEX_SIZE, sizeIndex).apply();
                onBackPressed();
                break;

        }
    }


    /**
     * Stores the index and gives btn_sel to the matching button and btn_normal to the other two,
     * so the highlight and sizeIndex stay in step.
     */
    private void setSelectedSize(int buttonNumber) {
        sizeIndex = buttonNumber;
        switch (sizeIndex) {
            case 0:
                btnSmall.setBackgroundResource(R.drawable.btn_sel);
                btnMedium.setBackgroundResource(R.drawable.btn_normal);
                btnBig.setBackgroundResource(R.drawable.btn_normal);
                break;
            case 1:
                btnSmall.setBackgroundResource(R.drawable.btn_normal);
                btnMedium.setBackgroundResource(R.drawable.btn_sel);
                btnBig.setBackgroundResource(R.drawable.btn_normal);
                break;
            case 2:
                btnSmall.setBackgroundResource(R.drawable.btn_normal);
                btnMedium.setBackgroundResource(R.drawable.btn_normal);
                btnBig.setBackgroundResource(R.drawable.btn_sel);
                break;
        }

    }

    @Override
    public void bannerLoaded(boolean succeed) {
        // On failure nothing is added; on success earlier children are removed first so the banner
        // appears once even if this runs again.
        if(succeed){
            if(Banner != null && BannerLayout != null){
                BannerLayout.removeAllViews();
                BannerLayout.addView(Banner);
                BannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void interstitialClosed(int location) {
        // Only the Back location finishes, matching the request made in onBackPressed; other
        // locations leave the activity open.
        if(location == getResources().getInteger(R.integer.Back))finish();
    }
}
