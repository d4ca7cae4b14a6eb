/*
 * Looks up a Balochistan driving licence on a remote service and lists the result. The form screen
 * passes the entered number and a search type as extras. When the network check passes, the screen
 * shows ads, raises a blocking progress dialog and posts those values as form fields. A reply
 * whose response field reads 200 is mapped by Gson into one data object, wrapped in a one-element
 * list and handed to the adapter. Any other reply, a parse failure or a Volley error dismisses the
 * dialog and shows the error text and a toast.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.BalochistanDrivingLicence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.galvivel.drivinglicenceverificationpakistan.adapter.BalochistanDrivingLicenceAdapter;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.galvivel.drivinglicenceverificationpakistan.network.CheckNetwork;
import com.galvivel.drivinglicenceverificationpakistan.responce_model.BalochistanDrivingLicenceData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BalochistanDrivingLicence extends Activity {

    RecyclerView BalochistanLicenceDataRecyclerView;
    LinearLayoutManager manager;
    BalochistanDrivingLicenceAdapter balochistanLicenceAdapter;
    ProgressDialog progressBar_cyclic;
    /**
     * Null until a 200 reply is parsed; afterwards it is a one-element list, and the share handler
     * reads element 0 from it.
     */
    List<BalochistanDrivingLicenceData> BalochistanDrivingLicenceDataList;
    Gson gson = new GsonBuilder().create();
    TextView textViewErrorMsg;
    /**
     * These are the extras from the form: CNIC is the typed number, and MAKE is "0" for a CNIC
     * search or "1" for a licence number search.
     */
    String CNIC, MAKE;
    ImageView shareBtn;
    RelativeLayout relativeLayout;
    /**
     * Kept so onDestroy can stop it; getData creates a fresh queue on each call.
     */
    RequestQueue requestQueue;

    private static final String URL = "https://mobile-api.example/public/api/balochistan-driving-licence-verification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balochistan_driving_licence_layout);
        init();
        // If the check fails, no ad, dialog, extras or request happen; only the back and share
        // listeners below are set.
        if (CheckNetwork.isInternetAvailableRelativeView(this, relativeLayout)) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            Admob.loadBannerAd(adContainerView, this);
            showInterstitial();
            // The dialog cannot be dismissed by tapping outside, so the user waits until one of
            // the response or error paths in getData dismisses it.
            progressBar();
            Intent intent = getIntent();
            CNIC = intent.getStringExtra("CNIC");
            MAKE = intent.getStringExtra("MAKE");
            getData();
        }
        backButtonClick();
        // This call is what assigns shareBtn, which onResponse later makes visible. Volley
        // delivers responses on the main thread after onCreate has returned, so the field is set
        // by then.
        shareButtonClick();
    }

    private void init() {
        textViewErrorMsg = findViewById(R.id.textViewErrorMsg);
        BalochistanLicenceDataRecyclerView = findViewById(R.id.BalochistanLicenceDataRecyclerView);
        relativeLayout = findViewById(R.id.relativeLayout);
    }

    private void progressBar() {
        progressBar_cyclic = new ProgressDialog(BalochistanDrivingLicence.this);
        progressBar_cyclic.setTitle("Loading");
        progressBar_cyclic.setMessage("Wait while fetching data...");
        progressBar_cyclic.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressBar_cyclic.show();
    }

    private void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("CODE", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString also coerces a numeric 200 to "200". A missing response
                            // key throws a JSONException that the catch below handles.
                            if (jsonObject.getString("response").equalsIgnoreCase("200")) {
                                // The whole body, not a nested field, is mapped onto a single data
                                // object.
                                BalochistanDrivingLicenceDataList = Arrays.asList(gson.fromJson(response, BalochistanDrivingLicenceData.class));
                                // Sharing skips entry 0, so with only one entry there would be
                                // nothing to share. With four entries the button shows and entries
                                // 1 to 3 are shared.
                                if (BalochistanDrivingLicenceDataList.get(0).getData().size() > 1) {
                                    shareBtn.setVisibility(View.VISIBLE);
                                }
                                progressBar_cyclic.dismiss();
                                setLicenceListAdapter(BalochistanDrivingLicenceDataList);
                            } else {
                                progressBar_cyclic.dismiss();
                                textViewErrorMsg.setVisibility(View.VISIBLE);
                                Toast.makeText(BalochistanDrivingLicence.this, "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (Throwable e) {
                            progressBar_cyclic.dismiss();
                            textViewErrorMsg.setVisibility(View.VISIBLE);
                            Toast.makeText(BalochistanDrivingLicence.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar_cyclic.dismiss();
                textViewErrorMsg.setVisibility(View.VISIBLE);
                Toast.makeText(BalochistanDrivingLicence.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_type", getString(R.string.device_type));
                params.put("app_version", getString(R.string.app_version));
                params.put("app_name_details", getString(R.string.app_name)
                        + " - https://play.google.com/store/apps/details?id=com.galvivel.drivinglicenceverificationpakistan");
                params.put("owner_name", "Sample Owner");
                params.put("owner_contact", "00000000000");
                params.put("cnic_no", CNIC);
                params.put("make", MAKE);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Each attempt waits 30000 ms. With Volley's default of one retry and a backoff multiplier
        // of 1, the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so every lookup reaches the server.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new adapter and layout manager on each call, replacing whatever the list showed
     * before.
     */
    void setLicenceListAdapter(List<BalochistanDrivingLicenceData> balochistanDrivingLicenceDataList){
        balochistanLicenceAdapter = new BalochistanDrivingLicenceAdapter(this,balochistanDrivingLicenceDataList);
        manager = new LinearLayoutManager(this);
        BalochistanLicenceDataRecyclerView.setLayoutManager(manager);
        BalochistanLicenceDataRecyclerView.setAdapter(balochistanLicenceAdapter);
    }

    public void shareButtonClick() {
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text takes entries 1 through 6 of the first element's data, or as many
                // as there are, and strips brackets and commas from each toString. Entry 0 is not
                // included.
                String data = "";
                // With 10 entries this loop takes indices 1 to 6; with 3 entries it takes 1 and 2.
                for (int i = 1; i <= 6 && i < BalochistanDrivingLicenceDataList.get(0).getData().size(); i++)
                    data += "\n"+BalochistanDrivingLicenceDataList.get(0).getData().get(i).toString().replaceAll("[\\[\\]\\,]", "");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Driving Licence Detail");
                intent.putExtra(Intent.EXTRA_TEXT, data);
                startActivity(Intent.createChooser(intent, "Share the link of you Licence"));
            }
        });
    }

    private void backButtonClick() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when the network check failed and getData never ran. Stopping halts the queue's
        // dispatch so the pending request is not carried on after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike AboutActivity, leaving here shows no ad.
        finish();
    }

    /**
     * Uses the shared interstitial held in Admob rather than one of its own. After the user
     * dismisses it, the shared field is cleared and Admob.loadInterstitialAd is called with this
     * activity.
     */
    private void showInterstitial() {
        if (Admob.mInterstitialAd != null) {
            Admob.mInterstitialAd.show(BalochistanDrivingLicence.this);
            Admob.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Admob.mInterstitialAd = null;
                    Admob.loadInterstitialAd(BalochistanDrivingLicence.this);
                }
            });
        }
    }


}
