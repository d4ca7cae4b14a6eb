/*
 * Collects a CNIC number and, when it passes a length check, opens KpkDrivingLicence with the
 * number as the "CNIC" extra. The activity is its own click listener for the search button, while
 * the back button uses a separate listener that finishes the screen. A banner ad loads on
 * creation.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.KpkDrivingLicence;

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

public class KpkDrivingLicenceVerificationForm extends Activity implements View.OnClickListener {
    Button findLicenceBtn;
    EditText cnicNoTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpk_driving_licence_verification_form);
        init();
        Admob.loadBannerAd(findViewById(R.id.ad_view_container), KpkDrivingLicenceVerificationForm.this);
        backButtonClick();
    }

    private void init() {
        findLicenceBtn = findViewById(R.id.findLicenceBtn);
        cnicNoTxt = findViewById(R.id.cnicNoTxt);
        findLicenceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.findLicenceBtn) {
            // Passes the text as typed; only the trimmed length is checked.
            if (checkField())
                startActivity(new Intent(KpkDrivingLicenceVerificationForm.this, KpkDrivingLicence.class).putExtra("CNIC", cnicNoTxt.getText().toString()));
        }
    }

    //checking field entered by USER
    private boolean checkField() {
        boolean flag = true;
        // Counts characters only: 13 digits pass, a 15-character entry with two dashes fails, and
        // surrounding spaces are ignored because of trim.
        if (cnicNoTxt.getText().toString().trim().length() != 13) {
            cnicNoTxt.setError(getString(R.string.cnic_number_validation));
            // Moves focus to the field that has the error and raises the keyboard so the user can
            // correct it.
            requestFocus(cnicNoTxt);
            flag = false;
        }
        return flag;
    }

    //Show the keyboard when the view takes focus
    private void requestFocus(final View view) {
        if (view.requestFocus()) {
            // ALWAYS_VISIBLE asks for the keyboard whenever this window gains focus, not only for
            // this one call.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //For Dealing when User Click Back Button
    @Override
    public void onBackPressed() {
        finish();
    }

    private void backButtonClick() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
