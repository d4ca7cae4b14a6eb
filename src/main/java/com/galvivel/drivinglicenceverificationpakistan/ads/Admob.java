/*
 * Ad helpers shared by all screens through static methods and one static field. loadBannerAd
 * builds a fresh banner view for the given container on each call, so each screen adds its own.
 * loadInterstitialAd starts an asynchronous load whose callback stores the ad in mInterstitialAd,
 * where a later screen finds it.
 */
package com.galvivel.drivinglicenceverificationpakistan.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galvivel.drivinglicenceverificationpakistan.R;

/**
 * Ads shared by all screens: a banner for each screen's container, and one interstitial that the
 * result and web screens show on entry.
 */
public class Admob {

    /**
     * Null until an interstitial is loaded. Screens clear it once it is dismissed and load the next.
     */
    public static InterstitialAd mInterstitialAd;

    public static void loadBannerAd(FrameLayout adContainerView, Activity activity) {
        // A new AdView is made on every call, so calling twice on one container adds two banners.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.google_banner_ad_id));
        adView.setAdSize(AdSize.BANNER);
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialAd(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.google_interstitial_ad_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Overwrites any ad already held; screens show only what is stored here.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so screens skip the interstitial
                        // until a later load succeeds.
                        mInterstitialAd = null;
                    }
                });
    }
}
