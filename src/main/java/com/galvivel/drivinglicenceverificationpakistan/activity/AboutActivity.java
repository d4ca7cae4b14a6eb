/*
 * Shows a static about screen and makes leaving it go through an interstitial ad. The ad is
 * requested as soon as the screen is created. Both the on-screen back button and the system back
 * action call showInterstitial, which shows the ad when one has loaded and otherwise finishes at
 * once. When an ad is shown, its full-screen callback finishes the activity after the ad is
 * dismissed or fails to show, so the screen closes on either outcome.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galvivel.drivinglicenceverificationpakistan.R;

public class AboutActivity extends Activity {

    /**
     * Null until the load callback delivers an ad, after a failed load, and after a shown ad is
     * dismissed or fails to show. showInterstitial treats null as nothing to show and finishes
     * straight away.
     */
    private InterstitialAd mInterstitialAd;
    private final String TAG = AboutActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The load is asynchronous, so a user who leaves before it completes finds the field still
        // null and the screen simply closes.
        loadInterstitialAd();
        backButtonClick();
    }

    private void backButtonClick() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
            }
        });
    }

    /**
     * Super is not called, so the system does not close the screen by itself here. Closing happens
     * in showInterstitial, either at once or from the ad callback.
     */
    @Override
    public void onBackPressed () {
        showInterstitial();
    }

    /**
     * Load interstitial ad
     */
    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(AboutActivity.this, getString(R.string.google_interstitial_ad_id), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");

                    // The callback is set when the ad arrives, before it can be shown, because the
                    // finish calls inside it are what close the screen once a shown ad goes away.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            finish();
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            finish();
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                    Log.i(TAG, loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
    }

    /**
     * Show interstitial ad
     */
    private void showInterstitial() {
        // With an ad present the activity stays open until the callback calls finish; without one
        // it closes immediately.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(AboutActivity.this);
        }
        else {
            finish();
        }
    }

}
