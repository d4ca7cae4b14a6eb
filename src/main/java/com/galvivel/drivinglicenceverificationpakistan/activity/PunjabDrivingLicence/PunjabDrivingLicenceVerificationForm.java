/*
 * Form for a Punjab lookup. It accepts the number only when its trimmed length is exactly 13
 * characters, then starts PunjabDrivingLicence with the text under the extra "CNIC".
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.PunjabDrivingLicence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;

/**
 * Form that takes a 13-character CNIC and opens PunjabDrivingLicence with the extra "CNIC".
 */
public class PunjabDrivingLicenceVerificationForm extends Activity implements View.OnClickListener {
    Button findLicenceBtn;
    EditText cnicNoTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punjab_driving_licence_verification_form);
        findLicenceBtn = findViewById(R.id.findLicenceBtn);
        cnicNoTxt = findViewById(R.id.cnicNoTxt);
        findLicenceBtn.setOnClickListener(this);
        Admob.loadBannerAd(findViewById(R.id.ad_view_container), this);
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(view -> finish());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.findLicenceBtn) {
            // Length is the only check: "173011234567" (12 characters) is refused, while any 13
            // characters, digits or not, pass.
            if (cnicNoTxt.getText().toString().trim().length() != 13) {
                cnicNoTxt.setError(getString(R.string.cnic_number_validation));
                // Forces the keyboard open only when the field actually took focus, so the user
                // can correct the number at once.
                if (cnicNoTxt.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            } else {
                // The extra carries the text as typed, not trimmed, so surrounding spaces reach
                // the result screen.
                startActivity(new Intent(this, PunjabDrivingLicence.class).putExtra("CNIC", cnicNoTxt.getText().toString()));
            }
        }
    }
}
