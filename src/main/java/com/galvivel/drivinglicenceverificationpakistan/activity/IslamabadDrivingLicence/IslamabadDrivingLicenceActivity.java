/*
 * Fetches a page address from a backend by form POST and shows that page in a WebView inside this
 * activity. onCreate runs everything except the back-button wiring only when CheckNetwork reports
 * a connection. When online, it sets up the WebView, loads a banner, shows any ready interstitial,
 * opens a blocking progress dialog and sends the request. On a "200" answer the server's "URL"
 * replaces islamabadLicenceURL and openURL loads it, while every failure path closes the dialog
 * and shows a toast. The WebView client keeps all navigation inside the view and closes the dialog
 * when a page finishes or errors.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.IslamabadDrivingLicence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.galvivel.drivinglicenceverificationpakistan.network.CheckNetwork;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IslamabadDrivingLicenceActivity extends Activity {

    /**
     * Shared by the request callbacks and the WebView client, which all dismiss it, so it must
     * exist before any of them run.
     */
    ProgressDialog progressBar_cyclic;
    CoordinatorLayout coordinatorLayout;
    /**
     * Created on each getData call and kept so onDestroy can stop it.
     */
    RequestQueue requestQueue;
    WebView webview;
    /**
     * Overwritten with the server's "URL" before openURL ever runs, so the page shown is always
     * the address the server supplied.
     */
    String islamabadLicenceURL = "https://ict.islamabadpolice.gov.pk:8081/veri/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islamabad_licence_web);
        // Order matters inside this block: init must set webview before a response can call
        // openURL, and progressBar must create the dialog before any callback dismisses it.
        if (CheckNetwork.isInternetAvailable(IslamabadDrivingLicenceActivity.this, coordinatorLayout)) {
            init();
            Admob.loadBannerAd(findViewById(R.id.ad_view_container), IslamabadDrivingLicenceActivity.this);
            showInterstitial();
            progressBar();
            getData();
        }
        // Wired outside the network check so the screen can still be left when offline.
        backButtonClick();
    }

    /**
     * The dialog cannot be cancelled by the user. It closes on page finish, on a WebView error, on
     * an answer other than "200", or when the request or its parsing fails.
     */
    private void progressBar() {
        progressBar_cyclic = new ProgressDialog(this);
        progressBar_cyclic.setTitle("Loading");
        progressBar_cyclic.setMessage("Wait while loading data...");
        progressBar_cyclic.setCancelable(false);
        progressBar_cyclic.show();
    }

    private void init() {
        coordinatorLayout = findViewById(R.id.relativeLayout);
        webview = findViewById(R.id.webview_bill);
        // Without this client, onPageFinished would never reach this code, and on the success path
        // nothing else closes the dialog.
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Overview mode with a wide viewport fits wide pages to the screen width; pinch zoom works
        // while the on-screen zoom buttons stay hidden.
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);


    }

    private void openURL() throws UnsupportedEncodingException {
        webview.loadUrl(islamabadLicenceURL);
        // Gives the WebView focus so the loaded page can take keyboard input.
        webview.requestFocus();
    }

    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://mobile-api.example/public/api/islamabad-licence", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Logs the whole raw body under the tag CODE.
                Log.d("CODE", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when "response" is absent, which lands in the Throwable
                    // catch below; the value is compared as text, so both "200" and a numeric 200
                    // match.
                    String responseCode = jsonObject.getString("response");
                    if (responseCode.equalsIgnoreCase("200")) {
                        // A missing "URL" key throws here and also ends in the catch.
                        islamabadLicenceURL = jsonObject.getString("URL");
                        try {
                            openURL();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On the success path the dialog stays open; MyWebViewClient closes it
                        // once the page finishes or fails.
                        progressBar_cyclic.dismiss();
                        Toast.makeText(IslamabadDrivingLicenceActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable t) {
                    progressBar_cyclic.dismiss();
                    Toast.makeText(IslamabadDrivingLicenceActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this after its retries are used up, on a timeout or on an HTTP
                // error status.
                progressBar_cyclic.dismiss();
                Toast.makeText(IslamabadDrivingLicenceActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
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
                // Sent as form fields in the POST body: device type and version from string
                // resources, the app name joined with its store listing link, and two fixed owner
                // fields.
                Map<String, String> params = new HashMap<>();
                params.put("device_type", getString(R.string.device_type));
                params.put("app_version", getString(R.string.app_version));
                params.put("app_name_details", getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=com.galvivel.drivinglicenceverificationpakistan");
                params.put("owner_name", "Sample Owner");
                params.put("owner_contact", "03000000000");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // Each attempt waits 15 * 2000 = 30000 ms before timing out; the retry count and backoff
        // multiplier keep Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15 * 2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so every visit asks the server for the current address instead of reusing an
        // earlier answer.
        request.setShouldCache(false);
        // A new queue per call starts its own dispatcher threads, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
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
        // requestQueue stays null when the network check failed, hence the guard; stopping the
        // queue halts its dispatchers once the activity is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    //For Dealing when User Click Back Button
    @Override
    public void onBackPressed() {
        // Plain finish, the same as the on-screen back button.
        finish();
    }

    /**
     * Inner class, so its callbacks reach progressBar_cyclic of the enclosing activity directly.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated address in this same WebView; returning true tells the WebView
            // the navigation was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs again for later navigations; Dialog.dismiss has no effect on a dialog that is
            // no longer showing.
            progressBar_cyclic.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This callback also fires for failed subresources, so one failed image or script can
            // close the dialog while the page is still loading.
            progressBar_cyclic.dismiss();
        }
    }

    /**
     * Uses the interstitial held statically in Admob; after the user dismisses it, the slot is
     * cleared and a replacement load starts, so the same ad object is not shown again from here.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (Admob.mInterstitialAd != null) {
            Admob.mInterstitialAd.show(this);
            Admob.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Admob.mInterstitialAd = null;
                    Admob.loadInterstitialAd(IslamabadDrivingLicenceActivity.this);
                }
            });
        }
    }
}
