/*
 * Shows a list of other apps to promote, fetched from a remote XML feed, with a banner ad and an
 * interstitial on leaving. onCreate lays out the views, requests the banner and starts a
 * background task. That task builds a PromoWallParser and parses on a worker thread, then on the
 * main thread either binds the parsed lists to a PromoWallRecyclerAdapter or shows the empty-list
 * text. The parser is shared through a field: the adapter and the click handler both index its
 * parallel lists by the same row position. Leaving the screen goes through onBackPressed, which
 * either finishes at once or waits for the interstitial to close.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.promotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.caldevo.live.wallpaper.magic.touch.butterfly.R;
import com.caldevo.live.wallpaper.magic.touch.butterfly.helpers.ThaliaAdManager;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Acts as its own listener for the back button, list rows, interstitial close and banner load
 * events.
 */
public class PromoWall extends Activity implements View.OnClickListener, PromoWallRecyclerAdapter.ListViewClickListener, ThaliaAdManager.OnInterstitialClosed, ThaliaAdManager.BannerListenerInterface{
    TextView emptyListTextView;

    ImageView backButton;

    PromoWallRecyclerAdapter promoRecyclerAdapter;
    /**
     * Assigned in the download task's worker step; rows can only be clicked once onPostExecute has
     * built the adapter from it.
     */
    PromoWallParser promoParser;
    RecyclerView promoRecycler;

    RelativeLayout BannerHolder;
    /**
     * Created in onCreate; stays out of the layout until bannerLoaded reports success.
     */
    AdView Banner;
    /**
     * Kept so onDestroy can close its dialog and cancel it.
     */
    DownloadCrossPromotionApps downloadTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);
        initialize();
        // Created after initialize, so BannerHolder is already looked up when bannerLoaded adds
        // the banner.
        Banner=ThaliaAdManager.getInstance().createBanner(this,this);
        downloadTask = new DownloadCrossPromotionApps();
        downloadTask.execute();
    }

    //initialize variables here
    void initialize(){
        BannerHolder = findViewById(R.id.BannerHolder);
        backButton = findViewById(R.id.promo_back_button);
        backButton.setOnClickListener(PromoWall.this);
        emptyListTextView = findViewById(R.id.emptyListText);

        //promo recycler view and set of functions.
        promoRecycler = findViewById(R.id.promo_recycler);
        LinearLayoutManager promoRecyclerLayout = new LinearLayoutManager(this);
        promoRecyclerLayout.setOrientation(LinearLayoutManager.VERTICAL);
        promoRecycler.setHasFixedSize(true);
        promoRecycler.setLayoutManager(promoRecyclerLayout);
        promoRecycler.setItemAnimator(new DefaultItemAnimator());
        // Both the list and the empty text stay hidden until the download task decides which one
        // to show.
        promoRecycler.setVisibility(View.GONE);
        emptyListTextView.setVisibility(View.GONE);
    }

    //general on click listener and specific code goes in here.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promo_back_button:
                // The on-screen back button takes the same path as the system back key, including
                // the interstitial.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void listViewClickListener(View v, int position) {
        // Position indexes appMarketLinks, which the parser fills in step with the titles and
        // icons the adapter shows, so row i opens the link of the app shown in row i.
        final Intent browse = new Intent(Intent.ACTION_VIEW);
        browse.setData(Uri.parse(promoParser.appMarketLinks.get(position)));
        Log.v("LINK_TEST", promoParser.appMarketLinks.get(position));
        try {
            startActivity(browse);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports how many promoted apps were parsed, from the same list that sizes the adapter.
     */
    int getNumberOfElements(String currentLanguage) {
        return promoParser.appMarketLinks.size();
    }

    /**
     * doInBackground returns 1 when parsing produced entries and -1 otherwise; onPostExecute
     * branches on that value.
     */
    class DownloadCrossPromotionApps extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Holds a short description of the last failure: the exception message, or a type name
         * when the message is null.
         */
        String errorMessage = "";
        ProgressDialog dialog;

        //show a progress dialog while loading.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyListTextView.setVisibility(View.GONE);
            promoRecycler.setVisibility(View.VISIBLE);
            // The dialog cannot be cancelled by the user, so it stays until onPostExecute or
            // onDestroy dismisses it.
            this.dialog = new ProgressDialog(PromoWall.this, 0);
            this.dialog.setMessage("Loading application list...");
            this.dialog.setCancelable(false);
            this.dialog.setIndeterminate(true);
            this.dialog.show();
        }

        //on termination case handling of parsed data.
        @Override
        protected void onPostExecute(Integer result) {
            // Result 1 means parseXML kept at least one entry; any other result shows the
            // empty-list text instead of the list.
            if (result == 1) {
                // The lists are non-empty whenever result is 1, because parseXML throws when none
                // were added.
                if (promoParser != null
                        && promoParser.appCategories != null
                        && promoParser.appTitles != null) {

                    try {
                        // The adapter stores the parser's own lists, so it shows exactly what the
                        // parser collected.
                        promoRecyclerAdapter = new PromoWallRecyclerAdapter(getApplicationContext(), PromoWall.this, promoParser.appTitles, promoParser.appIconLinks, promoParser.appMarketLinks);
                        promoRecycler.setAdapter(promoRecyclerAdapter);
                        emptyListTextView.setVisibility(View.GONE);
                        promoRecycler.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            errorMessage = e.getMessage();
                        } else {
                            if (e instanceof NullPointerException) {
                                errorMessage = "NullPointerException";
                            } else {
                                if (e instanceof IOException) {
                                    errorMessage = "IOException";
                                } else {
                                    if (e instanceof MalformedURLException) {
                                        errorMessage = "MalformedURLException";
                                    } else {
                                        errorMessage = "Exception";
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Log.v("VISIBILITY_TEST", "don't show!");
                emptyListTextView.setVisibility(View.VISIBLE);
                promoRecycler.setVisibility(View.GONE);
            }

            // The dialog is dismissed on both the success and the failure path; if dismissing
            // throws, the activity is finished.
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            } catch (Throwable e) {
                finish();
            }
        }


        //async task to download cross promotion apps' related information.
        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs on a worker thread and creates a new parser on each run, stored in the activity
            // field for onPostExecute and row clicks.
            promoParser = new PromoWallParser(PromoWall.this);
            try {
                // When the feed yields no kept entries, parseXML throws an Exception with no
                // message, so the chain below records "Exception" and the task returns -1.
                promoParser.parseXML();
            }
            catch (Exception e) {
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else {
                    if (e instanceof NullPointerException) {
                        errorMessage = "NullPointerException";
                    } else {
                        if (e instanceof IOException) {
                            errorMessage = "IOException";
                        } else {
                            if (e instanceof MalformedURLException) {
                                errorMessage = "MalformedURLException";
                            } else {
                                errorMessage = "Exception";
                            }
                        }
                    }
                }
                return -1;
            }
            return 1;
        }
    }


    //Ads related stuff based on ThaliaAdManager.
    @Override
    public void interstitialClosed(int placement) {
        // Only the interstitial shown from onBackPressed, tagged with the Back placement, ends the
        // activity when it closes.
        if (placement == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }

    @Override
    public void bannerLoaded(boolean success) {
        // On success the banner replaces whatever the holder held and the holder is made visible;
        // a failed load leaves the holder as it was.
        if (success) {
            if (Banner != null) {
                if (BannerHolder != null) {
                    BannerHolder.removeAllViews();
                    BannerHolder.addView(Banner);
                    BannerHolder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The ad view follows the activity lifecycle. It is paused before the superclass call, resumed
     * after it and destroyed before it. A download still running at destroy is cancelled and its
     * dialog closed.
     */
    @Override
    public void onPause() {
        if (Banner != null) {
            Banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Banner != null) {
            Banner.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (Banner != null) {
            Banner.destroy();
        }
        // downloadTask is always set in onCreate, so it needs no null check; its dialog is null
        // once onPostExecute has run.
        if (downloadTask.dialog != null) {
            downloadTask.dialog.dismiss();
        }
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask does not receive
        // onPostExecute, so the views are not touched afterwards.
        downloadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // showInterstitial returning false means no ad was shown, so the activity finishes now;
        // otherwise interstitialClosed finishes it once the ad closes.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }
}
