/*
 * Lists five regions and opens the matching licence screen when one is tapped. init finds the five
 * region views and routes their taps to onClick. onClick first runs the network check on the main
 * layout, then starts the Punjab, KPK or Balochistan verification form, or the Sindh or Islamabad
 * activity. A banner ad is loaded into its container at creation, and the back button closes the
 * screen.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.activity.BalochistanDrivingLicence.BalochistanDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.IslamabadDrivingLicence.IslamabadDrivingLicenceActivity;
import com.galvivel.drivinglicenceverificationpakistan.activity.KpkDrivingLicence.KpkDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.PunjabDrivingLicence.PunjabDrivingLicenceVerificationForm;
import com.galvivel.drivinglicenceverificationpakistan.activity.SindhDrivingLicence.SindhDrivingLicenceActivity;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.galvivel.drivinglicenceverificationpakistan.network.CheckNetwork;

public class ProvincesActivity extends Activity implements View.OnClickListener {

    private AdView mAdView;
    /**
     * The five region views share this activity as their click listener; mainRelativeLayoutView is
     * only passed to the network check.
     */
    RelativeLayout punjabLicence, sindhLicence, kpkLicence, balochistanLicence, islamabadLicence, mainRelativeLayoutView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provinces);
        init();

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        Admob.loadBannerAd(adContainerView, this);

        backButtonClick();
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout.
     */
    private void init() {
        mainRelativeLayoutView = findViewById(R.id.mainRelativeLayoutView);
        punjabLicence = findViewById(R.id.punjabProvince);
        sindhLicence = findViewById(R.id.sindhProvince);
        kpkLicence = findViewById(R.id.kpkProvince);
        balochistanLicence = findViewById(R.id.balochistanProvince);
        islamabadLicence = findViewById(R.id.islamabadProvince);

        punjabLicence.setOnClickListener(this);
        sindhLicence.setOnClickListener(this);
        kpkLicence.setOnClickListener(this);
        balochistanLicence.setOnClickListener(this);
        islamabadLicence.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When the check returns false, no screen is opened for any region.
        if (CheckNetwork.isInternetAvailableRelativeView(this, mainRelativeLayoutView)){
            // The view id alone picks the target, so each region view must keep its own id from
            // the layout.
            if (view.getId() == R.id.punjabProvince) {
                startActivity(new Intent(this, PunjabDrivingLicenceVerificationForm.class));

            }else if (view.getId() == R.id.kpkProvince) {
                startActivity(new Intent(this, KpkDrivingLicenceVerificationForm.class));

            }else if (view.getId() == R.id.sindhProvince) {
                startActivity(new Intent(this, SindhDrivingLicenceActivity.class));

            }else if (view.getId() == R.id.balochistanProvince) {
                startActivity(new Intent(this, BalochistanDrivingLicenceVerificationForm.class));

            }else if (view.getId() == R.id.islamabadProvince) {
                startActivity(new Intent(this, IslamabadDrivingLicenceActivity.class));
            }
        }
    }

    /**
     * The on-screen button only finishes. The system back action keeps the default Activity
     * behaviour, since onBackPressed is not overridden.
     */
    private void backButtonClick() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
