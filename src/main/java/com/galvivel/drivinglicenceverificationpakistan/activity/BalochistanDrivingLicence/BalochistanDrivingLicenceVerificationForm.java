/*
 * Collects a 13-character number and a search type, then opens the Balochistan result screen with
 * them. init wires the find button to onClick. onClick validates the field with checkField and
 * maps the checked radio button to "0" for CNIC or "1" for licence number before starting the
 * result activity. A banner ad is loaded, and the back button finishes the screen.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.BalochistanDrivingLicence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;

public class BalochistanDrivingLicenceVerificationForm extends Activity implements View.OnClickListener {

    Button findLicenceBtn;
    EditText cnicNoTxt;
    RadioGroup radioGroup;
    /**
     * Left unchanged when neither listed radio button is checked, so it keeps the previous value,
     * or null on first use.
     */
    String radioBtnValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balochistan_driving_licence_verification_form);
        init();

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        Admob.loadBannerAd(adContainerView, this);

        backButtonClick();
    }

    private void init() {
        findLicenceBtn = findViewById(R.id.findLicenceBtn);
        cnicNoTxt = findViewById(R.id.cnicNoTxt);
        radioGroup = findViewById(R.id.radioGroup);
        findLicenceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.findLicenceBtn) {
            if (checkField()) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioCNIC:
                        radioBtnValue = "0";
                        break;
                    case R.id.radioLicenceNo:
                        radioBtnValue = "1";
                        break;
                }
                startActivity(new Intent(this, BalochistanDrivingLicence.class)
                        .putExtra("CNIC", cnicNoTxt.getText().toString())
                        .putExtra("MAKE", radioBtnValue));
            }
        }
    }

    private boolean checkField(){
        // Only the trimmed length is checked, so any 13 characters pass; 12 or 14 show the error
        // and stop the launch.
        if (cnicNoTxt.getText().toString().trim().length() != 13){
            cnicNoTxt.setError(getString(R.string.cnic_number_validation));
            requestFocus(cnicNoTxt);
            return false;
        }
        return true;
    }

    private void requestFocus(View focus_request) {
        // The keyboard is forced visible only when the field actually took focus.
        if (focus_request.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void backButtonClick() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(view -> finish());
    }

}
