/*
 * Result screen for a Punjab lookup. When a connection exists it shows a banner and any loaded
 * interstitial, holds a non-cancelable progress dialog, and posts the CNIC extra as a form field
 * to the verification endpoint. The JSON answer must carry a "response" of "200"; Gson then parses
 * it into one PunjabDrivingLicenceData whose rows fill the RecyclerView. Any other answer, a parse
 * failure or a network error goes through showError, which dismisses the dialog. The parsed list
 * is kept so share can later send every row after the first as plain text.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.PunjabDrivingLicence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.gson.Gson;
import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.adapter.PunjabDrivingLicenceAdapter;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.galvivel.drivinglicenceverificationpakistan.network.CheckNetwork;
import com.galvivel.drivinglicenceverificationpakistan.responce_model.PunjabDrivingLicenceData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Result screen. It posts the CNIC from the form to the verification endpoint and lists the rows
 * of the answer; share sends every row after the heading.
 */
public class PunjabDrivingLicence extends Activity {

    Gson gson = new Gson();
    ProgressDialog progressBar_cyclic;
    RecyclerView PunjabLicenceDataRecyclerView;
    TextView textViewErrorMsg;
    ImageView shareBtn;
    /**
     * Taken from the intent extra "CNIC" and read by getParams when Volley builds the request
     * body.
     */
    String CNIC;
    /**
     * Set only on a "200" answer; share reads it, and the share button is made visible only after
     * it is set.
     */
    List<PunjabDrivingLicenceData> PunjabDrivingLicenceDataList;
    /**
     * Created for each lookup in getData, and only when the network check passed, hence the null
     * check in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punjab_driving_licence_layout);
        textViewErrorMsg = findViewById(R.id.textViewErrorMsg);
        PunjabLicenceDataRecyclerView = findViewById(R.id.PunjabLicenceDataRecyclerView);
        shareBtn = findViewById(R.id.shareBtn);
        RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
        // Without a connection nothing is requested and no dialog is created; only the back and
        // share listeners below are attached.
        if (CheckNetwork.isInternetAvailableRelativeView(this, relativeLayout)) {
            Admob.loadBannerAd(findViewById(R.id.ad_view_container), this);
            showInterstitial();
            progressBar_cyclic = new ProgressDialog(this);
            progressBar_cyclic.setTitle("Loading");
            progressBar_cyclic.setMessage("Wait while fetching data...");
            progressBar_cyclic.setCancelable(false);
            // Not cancelable, so it stays up until the response or error callback calls dismiss.
            progressBar_cyclic.show();
            CNIC = getIntent().getStringExtra("CNIC");
            getData();
        }
        findViewById(R.id.backBtn).setOnClickListener(view -> finish());
        shareBtn.setOnClickListener(view -> share());
    }

    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://mobile-api.example/public/api/punjab-driving-licence-verification", s -> {
            Log.d("CODE", s);
            try {
                // getString throws when "response" is absent, and the comparison ignores case;
                // that throw and any later failure land in the catch and end in showError.
                if (new JSONObject(s).getString("response").equalsIgnoreCase("200")) {
                    // Gson maps the whole answer onto one object, and Arrays.asList wraps it as a
                    // one-element list, the shape the adapter reads with get(0).
                    PunjabDrivingLicenceDataList = Arrays.asList(gson.fromJson(s, PunjabDrivingLicenceData.class));
                    // A single row, such as a "No record found for ..." line, leaves share hidden;
                    // a null data field throws here and is handled as an error.
                    if (PunjabDrivingLicenceDataList.get(0).getData().size() > 1)
                        shareBtn.setVisibility(View.VISIBLE);
                    progressBar_cyclic.dismiss();
                    PunjabLicenceDataRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    PunjabLicenceDataRecyclerView.setAdapter(new PunjabDrivingLicenceAdapter(this, PunjabDrivingLicenceDataList));
                } else {
                    showError();
                }
            } catch (Throwable t) {
                showError();
            }
        }, volleyError -> showError()) {
            // Volley calls this when it encodes the POST body, so the fields go out form-encoded
            // and CNIC is read at send time rather than when the request is built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_type", getString(R.string.device_type));
                params.put("app_version", getString(R.string.app_version));
                params.put("app_name_details", getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=com.galvivel.drivinglicenceverificationpakistan");
                params.put("owner_name", "Sample Owner");
                params.put("owner_contact", "03000000000");
                params.put("cnic_no", CNIC);
                return params;
            }
        };
        // Allows 30000 ms per attempt, with the library's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Answers are kept out of Volley's cache, so each lookup goes to the server.
        request.setShouldCache(false);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads so no further requests run after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    private void showError() {
        progressBar_cyclic.dismiss();
        textViewErrorMsg.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
    }

    private void share() {
        StringBuilder data = new StringBuilder();
        List<List<String>> rows = PunjabDrivingLicenceDataList.get(0).getData();
        for (List<String> row : rows.subList(1, rows.size())) {
            // The first row, the heading, is skipped and each other row goes on its own line after
            // a newline. The regex strips the brackets and commas of List.toString, so ["Licence
            // No", "PB-LHR-7788"] becomes "Licence No PB-LHR-7788", and a comma inside a value is
            // removed too.
            data.append("\n").append(row.toString().replaceAll("[\\[\\]\\,]", ""));
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Driving Licence Detail");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, data.toString());
        startActivity(Intent.createChooser(sharingIntent, "Share the link of your Licence"));
    }

    /**
     * Shows the shared interstitial only if one has finished loading; once it is dismissed the
     * field is cleared and a new load starts, so a later screen has one ready.
     */
    private void showInterstitial() {
        if (Admob.mInterstitialAd != null) {
            Admob.mInterstitialAd.show(this);
            Admob.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Admob.mInterstitialAd = null;
                    Admob.loadInterstitialAd(PunjabDrivingLicence.this);
                }
            });
        }
    }
}
