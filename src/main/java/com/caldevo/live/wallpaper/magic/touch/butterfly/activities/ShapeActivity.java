/*
 * Lets the user pick a shape from a two-column grid, keeping the choice in shapeIndex until the
 * set button stores it in default preferences and sends it to the Unity scene. Grid taps arrive
 * through onGridItemClick, which updates shapeIndex and the adapter's highlight, and onResume
 * reapplies the same index so an unsaved pick survives a pause. Leaving goes through
 * onBackPressed, which asks ThaliaAdManager for a Back interstitial and finishes at once when none
 * is shown, or later from interstitialClosed. The banner is created in onCreate, attached by
 * bannerLoaded, and paused, resumed and destroyed with the activity.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdView;
import com.caldevo.live.wallpaper.magic.touch.butterfly.R;
import com.caldevo.live.wallpaper.magic.touch.butterfly.adapters.GridSingleItemAdapter;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.StaticVariables;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.ThaliaAdManager;
import com.caldevo.live.wallpaper.magic.touch.butterfly.interfaces.GridItemClickListener;
import com.unity3d.player.UnityPlayer;

public class ShapeActivity extends Activity implements ThaliaAdManager.BannerListenerInterface, View.OnClickListener, GridItemClickListener, ThaliaAdManager.OnInterstitialClosed {
    TextView setBtn;
    TextView headerTitle;
    ImageView backBtn;
    /**
     * Currently highlighted shape; starts from PREF_INDEX_SHAPE, default 0, and is written back
     * only by the set button.
     */
    int shapeIndex;

    Typeface mTypeface;

    AdView Banner;
    GridSingleItemAdapter shapeAdapter;

    private SharedPreferences mDefaultPreferences;

    RecyclerView shapeRecycler;
    RelativeLayout BannerLayout;

    @Override
    protected void onResume() {
        super.onResume();
        if (mDefaultPreferences == null)
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Registered here and removed in onPause, so the listener, which only logs, is active only
        // while the screen is in the foreground.
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

        if (Banner != null) {
            Banner.resume();
        }

        if (shapeAdapter != null) {
            shapeAdapter.setSelectedItem(shapeIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

        if (Banner != null) {
            Banner.pause();
        }
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly, so a listener
     * with no other reference could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    Log.v("PREF_TEST", "android: onSharedPreferenceChanged");
                }
            };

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
        setContentView(R.layout.activity_shape);

        BannerLayout = findViewById(R.id.BannerHolder);
        // This activity is passed as the listener, and bannerLoaded is where the banner is
        // actually added to BannerLayout.
        Banner = ThaliaAdManager.getInstance().createBanner(ShapeActivity.this, this);

        if (mDefaultPreferences == null)
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));

        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);

        headerTitle = findViewById(R.id.header_title);
        headerTitle.setTypeface(mTypeface);

        setBtn = findViewById(R.id.set_button);
        setBtn.setTypeface(mTypeface);
        setBtn.setOnClickListener(this);

        shapeIndex = mDefaultPreferences.getInt(StaticVariables.PREF_INDEX_SHAPE, 0);
        // The color index is only handed to the adapter; this screen never changes it.
        int colorIndex = mDefaultPreferences.getInt(StaticVariables.PREF_INDEX_COLOR, 0);

        shapeRecycler = findViewById(R.id.recycler_view_grid);

        shapeAdapter = new GridSingleItemAdapter(ShapeActivity.this, this, GridSingleItemAdapter.ADAPTER_SHAPE, shapeIndex, colorIndex);
        shapeRecycler.setAdapter(shapeAdapter);
        shapeRecycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) shapeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        shapeRecycler.setHasFixedSize(false);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(ShapeActivity.this, 2, GridLayoutManager.VERTICAL, false);
        shapeRecycler.setLayoutManager(mGridLayoutManager);

        shapeAdapter.setSelectedItem(shapeIndex);
    }

    @Override
    public void onBackPressed() {
        // showInterstitial returning false means no ad is shown for the Back placement, so the
        // screen closes now; otherwise interstitialClosed finishes it after the ad.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_button:
                // The index is saved with apply and then sent as a string to the SetShape method
                // of the Unity object named Main.
                mDefaultPreferences.edit().putInt(StaticVariables.PREF_INDEX_SHAPE, shapeIndex).apply();
                UnityPlayer.UnitySendMessage("Main", "SetShape", String.valueOf(shapeIndex));
                Log.v("PREF_TEST", "android: onClick PREF_INDEX_BACKGROUND");
                // Leaves through the same ad-gated path as the back button.
                this.onBackPressed();
                break;
            case R.id.back_button:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void onGridItemClick(int indexSelected) {
        // Only moves the highlight; nothing is saved until the set button is pressed.
        shapeIndex = indexSelected;
        shapeAdapter.setSelectedItem(shapeIndex);
    }

    @Override
    public void bannerLoaded(boolean success) {

        if (success && Banner != null && BannerLayout != null) {
            // Clearing the holder first keeps a repeated successful load from adding the banner
            // view twice.
            BannerLayout.removeAllViews();
            BannerLayout.addView(Banner);
            BannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void interstitialClosed(int placement) {
        // Only the ad shown from onBackPressed finishes the screen. Other placements are ignored.
        if (placement == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }
}
