/*
 * Looks up a driving licence by CNIC and lists the result. The CNIC arrives as an Intent extra
 * from the verification form and is posted with device and app fields to a backend. A "200" answer
 * is parsed by Gson into a single KpkDrivingLicenceData, wrapped in a one-element list and handed
 * to KpkDrivingLicenceAdapter on the RecyclerView. The share button appears only when that record
 * holds more than one data entry, and it sends those entries as plain text. Any other answer,
 * parse failure or network error closes the dialog and shows textViewErrorMsg and a toast.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.KpkDrivingLicence;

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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.adapter.KpkDrivingLicenceAdapter;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.galvivel.drivinglicenceverificationpakistan.network.CheckNetwork;
import com.galvivel.drivinglicenceverificationpakistan.responce_model.KpkDrivingLicenceData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KpkDrivingLicence extends Activity {

    /**
     * One Gson instance, reused for parsing each response.
     */
    Gson gson = new GsonBuilder().create();
    LinearLayoutManager manager;
    RelativeLayout relativeLayout;
    ProgressDialog progressBar_cyclic;
    RecyclerView KpkLicenceDataRecyclerView;
    KpkDrivingLicenceAdapter kpkLicenceAdapter;
    TextView textViewErrorMsg;
    ImageView shareBtn;
    /**
     * Read from the "CNIC" extra only when online, then sent as the cnic_no form field.
     */
    String CNIC;
    /**
     * Holds exactly one element once set, because it wraps a single parsed object; the share
     * button reads it again.
     */
    List<KpkDrivingLicenceData> KpkDrivingLicenceDataList;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpk_driving_licence_layout);
        // Runs before the network check because relativeLayout is passed to it.
        init();
        if (CheckNetwork.isInternetAvailableRelativeView(KpkDrivingLicence.this, relativeLayout)) {
            Admob.loadBannerAd(findViewById(R.id.ad_view_container), KpkDrivingLicence.this);
            showInterstitial();
            progressBar();
            CNIC = getIntent().getStringExtra("CNIC");
            // CNIC is assigned first because getParams reads it when Volley builds the request
            // body.
            getData();
        }
        backButtonClick();
        // shareBtn is assigned here, after the request is queued; Volley posts the response to the
        // main thread, so it cannot arrive before onCreate returns and shareBtn is set.
        shareButtonClick();
    }

    private void init() {
        textViewErrorMsg = findViewById(R.id.textViewErrorMsg);
        KpkLicenceDataRecyclerView = findViewById(R.id.KpkLicenceDataRecyclerView);
        relativeLayout = findViewById(R.id.relative_layout);
    }

    private void progressBar() {
        progressBar_cyclic = new ProgressDialog(KpkDrivingLicence.this);
        progressBar_cyclic.setTitle("Loading");
        progressBar_cyclic.setMessage("Wait while fetching data...");
        progressBar_cyclic.setCancelable(false);
        progressBar_cyclic.show();
    }

    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://mobile-api.example/public/api/kpk-driving-licence-verification", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("CODE", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String responseCode = jsonObject.getString("response");
                    if (responseCode.equalsIgnoreCase("200")) {
                        // Gson maps the whole body to one object; Arrays.asList wraps it as a
                        // fixed-size list of one.
                        KpkDrivingLicenceDataList = Arrays.asList(gson.fromJson(s, KpkDrivingLicenceData.class));
                        // More than one entry is needed because the share text skips entry 0; for
                        // example, with 3 entries the button shows and entries 1 and 2 are shared.
                        // A null getData() throws here and goes to the catch.
                        if (KpkDrivingLicenceDataList.get(0).getData().size() > 1)
                            shareBtn.setVisibility(View.VISIBLE);
                        // Nothing else closes the dialog on this path, so it is dismissed before
                        // the list is shown.
                        progressBar_cyclic.dismiss();
                        setLicenceListAdapter(KpkDrivingLicenceDataList);
                    } else {
                        progressBar_cyclic.dismiss();
                        textViewErrorMsg.setVisibility(View.VISIBLE);
                        Toast.makeText(KpkDrivingLicence.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable t) {
                    progressBar_cyclic.dismiss();
                    textViewErrorMsg.setVisibility(View.VISIBLE);
                    Toast.makeText(KpkDrivingLicence.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Reached on network failure, on a timeout after retries or on an HTTP error
                // status; the error message view is shown in place of a list.
                progressBar_cyclic.dismiss();
                textViewErrorMsg.setVisibility(View.VISIBLE);
                Toast.makeText(KpkDrivingLicence.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/x-www-form-urlencoded");
                return header;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_type", getString(R.string.device_type));
                params.put("app_version", getString(R.string.app_version));
                params.put("app_name_details", getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=com.galvivel.drivinglicenceverificationpakistan");
                params.put("owner_name", "Sample Owner");
                params.put("owner_contact", "03000000000");
                // The form lets through only entries whose trimmed text is 13 characters long.
                params.put("cnic_no", CNIC);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // 30000 ms per attempt (15 * 2000), with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15 * 2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so a repeat lookup of the same CNIC asks the server again.
        request.setShouldCache(false);
        // A fresh queue for each request, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(KpkDrivingLicence.this);
        requestQueue.add(request);
    }

    /**
     * Builds a new adapter and layout manager on each call, replacing whatever the RecyclerView
     * showed before.
     */
    void setLicenceListAdapter(List<KpkDrivingLicenceData> kpkDrivingLicenceDataList) {
        kpkLicenceAdapter = new KpkDrivingLicenceAdapter(this, kpkDrivingLicenceDataList);
        manager = new LinearLayoutManager(this);
        KpkLicenceDataRecyclerView.setLayoutManager(manager);
        KpkLicenceDataRecyclerView.setAdapter(kpkLicenceAdapter);
    }

    public void shareButtonClick() {
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins entries 1 through 9 of getData(), or as many as there are, one per line,
                // leaving out entry 0. Each entry's toString() loses its brackets and commas, so
                // "[A, B]" becomes "A B".
                String data = "";
                for (int i = 1; i <= 9 && i < KpkDrivingLicenceDataList.get(0).getData().size(); i++)
                    data += "\n" + KpkDrivingLicenceDataList.get(0).getData().get(i).toString().replaceAll("[\\[\\]\\,]", "");
                // ACTION_SEND with text/plain offers any app that accepts shared text, and
                // createChooser shows the picker even when a default app is set.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Driving Licence Detail");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, data);
                startActivity(Intent.createChooser(sharingIntent, "Share the link of your Licence"));
            }
        });
    }

    private void backButtonClick() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so both ways out share one finish path.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when offline, because getData never ran.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    //For Dealing when User Click Back Button
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the interstitial held statically in Admob if one is loaded; on dismissal the slot is
     * cleared and a replacement load starts, so the same ad object is not shown again from here.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (Admob.mInterstitialAd != null) {
            Admob.mInterstitialAd.show(KpkDrivingLicence.this);
            Admob.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Admob.mInterstitialAd = null;
                    Admob.loadInterstitialAd(KpkDrivingLicence.this);
                }
            });
        }
    }
}
