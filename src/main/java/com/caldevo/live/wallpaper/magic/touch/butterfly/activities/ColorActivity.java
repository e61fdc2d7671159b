/*
 * Shows the saved shape in each colour as a two-column grid, with a check mark on the current
 * pick, and keeps the tapped colour in colorIndex until Set is pressed. Set writes colorIndex to
 * the default preferences, sends it to the Unity object "Main" as SetColor, and then leaves
 * through onBackPressed, the same way Back does. Leaving may first show the Back interstitial; the
 * activity then finishes only in interstitialClosed. A banner starts loading in onCreate and is
 * placed into BannerHolder only when bannerLoaded reports success. The banner's pause, resume and
 * destroy follow the activity's own lifecycle.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

/**
 * Lets the user pick a colour from a two-column grid of the current shape. The pick is saved and
 * sent to the Unity scene only when Set is pressed.
 */
public class ColorActivity extends Activity implements ThaliaAdManager.BannerListenerInterface, View.OnClickListener, GridItemClickListener, ThaliaAdManager.OnInterstitialClosed {
    TextView setBtn;
    TextView headerTitle;
    ImageView backBtn;
    /**
     * The pending pick: it starts as the saved colour and changes on every grid tap, and only Set
     * writes it back. With saved colour 1 and a tap on 3, the preference stays 1 until Set stores
     * 3.
     */
    int colorIndex;

    Typeface mTypeface;

    /**
     * Created in onCreate but shown only after it loads, so the lifecycle methods check it for
     * null before using it.
     */
    AdView Banner;
    GridSingleItemAdapter colorAdapter;

    private SharedPreferences mDefaultPreferences;

    RecyclerView colorRecycler;
    RelativeLayout BannerLayout;

    @Override
    protected void onResume() {
        super.onResume();
        if (Banner != null) {
            // Ad views are told about the activity's lifecycle so they stop work while the screen
            // is hidden.
            Banner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Banner != null) {
            Banner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (Banner != null) {
            // Destroys the banner before super.onDestroy so the ad view is torn down while the
            // activity still exists.
            Banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        BannerLayout = findViewById(R.id.BannerHolder);
        // Starts loading at once; bannerLoaded is called later with the result and decides whether
        // the banner appears.
        Banner = ThaliaAdManager.getInstance().createBanner(ColorActivity.this, this);

        mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The font named in the string resources, applied to the header and the Set button only.
        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));

        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);

        headerTitle = findViewById(R.id.header_title);
        headerTitle.setTypeface(mTypeface);

        setBtn = findViewById(R.id.set_button);
        setBtn.setTypeface(mTypeface);
        setBtn.setOnClickListener(this);

        // Starts from the saved colour; the grid shows the saved shape in every colour.
        colorIndex = mDefaultPreferences.getInt(StaticVariables.PREF_INDEX_COLOR, 0);
        int shapeIndex = mDefaultPreferences.getInt(StaticVariables.PREF_INDEX_SHAPE, 0);

        colorRecycler = findViewById(R.id.recycler_view_grid);

        // ADAPTER_COLOR puts the adapter in colour mode; it gets the shape to draw and the colour
        // to mark, and it reports taps back through onGridItemClick.
        colorAdapter = new GridSingleItemAdapter(ColorActivity.this, this, GridSingleItemAdapter.ADAPTER_COLOR, shapeIndex, colorIndex);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) colorRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        colorRecycler.setLayoutManager(new GridLayoutManager(ColorActivity.this, 2, GridLayoutManager.VERTICAL, false));

        // Marks the saved colour at start; with a saved colour of 1, item 1 shows the check.
        colorAdapter.setSelectedItem(colorIndex);
    }

    @Override
    public void onBackPressed() {
        // Closes at once unless a Back interstitial is shown; then interstitialClosed closes it.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_button:
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // value is already saved when the Unity scene is told and when the screen closes.
                mDefaultPreferences.edit().putInt(StaticVariables.PREF_INDEX_COLOR, colorIndex).apply();
                UnityPlayer.UnitySendMessage("Main", "SetColor", String.valueOf(colorIndex));
                // Uses the Back path, so Set can also show the Back interstitial before the screen
                // closes.
                this.onBackPressed();
                break;
            case R.id.back_button:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void onGridItemClick(int indexSelected) {
        // Held in memory only until Set is pressed.
        colorIndex = indexSelected;
        // Moves the check mark to the new item. Nothing is saved or sent to Unity yet.
        colorAdapter.setSelectedItem(colorIndex);
    }

    @Override
    public void bannerLoaded(boolean success) {
        if (success && Banner != null && BannerLayout != null) {
            // An ad view that already has a parent cannot be added again, so the holder is cleared
            // first in case the banner was added before.
            BannerLayout.removeAllViews();
            BannerLayout.addView(Banner);
            BannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void interstitialClosed(int placement) {
        // Only the Back placement closes this screen; a close reported for any other placement is
        // ignored.
        if (placement == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }
}
