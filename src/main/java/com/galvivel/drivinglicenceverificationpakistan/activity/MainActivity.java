/*
 * Start screen that begins loading the shared interstitial as soon as it is created, so the result
 * and web screens opened later can show it. Its two buttons start the province picker and the
 * about screen.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;

/**
 * Start screen: opens the province picker or the about screen, and loads the shared interstitial.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Admob.loadInterstitialAd(this);
        findViewById(R.id.provincesBtn).setOnClickListener(view -> startActivity(new Intent(this, ProvincesActivity.class)));
        findViewById(R.id.aboutBtn).setOnClickListener(view -> startActivity(new Intent(this, AboutActivity.class)));
    }
}
