/*
 * Web screen for the Sindh licence page. When a connection exists it sets up the WebView, shows a
 * banner and any loaded interstitial, holds a non-cancelable progress dialog and posts the app's
 * details to the API. A "200" answer supplies the page address in its "URL" field, which the
 * WebView then loads. The dialog closes when a page finishes or fails to load, or through
 * showError on any other answer. No CNIC is sent.
 */
package com.galvivel.drivinglicenceverificationpakistan.activity.SindhDrivingLicence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galvivel.drivinglicenceverificationpakistan.R;
import com.galvivel.drivinglicenceverificationpakistan.ads.Admob;
import com.galvivel.drivinglicenceverificationpakistan.network.CheckNetwork;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the API for the Sindh verification page and opens the "URL" of a "200" answer in the
 * WebView, keeping links inside it.
 */
public class SindhDrivingLicenceActivity extends Activity {

    ProgressDialog progressBar_cyclic;
    WebView webview;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sindh_licence_web);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.relativeLayout);
        if (CheckNetwork.isInternetAvailable(this, coordinatorLayout)) {
            webview = findViewById(R.id.webview_bill);
            // The client is set before any load, because it keeps navigation inside the WebView
            // and closes the dialog.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // progressBar_cyclic is created before getData starts the first load, so it
                    // exists whenever this runs.
                    progressBar_cyclic.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // This override also fires for failed sub-resources such as images, so the
                    // dialog can close while the main page is still loading.
                    progressBar_cyclic.dismiss();
                }
            });
            // Pages run with JavaScript. Overview mode with a wide viewport fits the page to the
            // screen width, and pinch zoom works while the on-screen zoom buttons stay hidden.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(false);
            Admob.loadBannerAd(findViewById(R.id.ad_view_container), this);
            showInterstitial();
            progressBar_cyclic = new ProgressDialog(this);
            progressBar_cyclic.setTitle("Loading");
            progressBar_cyclic.setMessage("Wait while loading data...");
            progressBar_cyclic.setCancelable(false);
            progressBar_cyclic.show();
            // Started last, so the dialog and the WebView client are ready before any callback can
            // touch them.
            getData();
        }
        findViewById(R.id.backBtn).setOnClickListener(view -> finish());
    }

    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://mobile-api.example/public/api/sindh-licence", s -> {
            Log.d("CODE", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing "response" or "URL" field throws and is caught, ending in showError
                // just like a non-200 answer.
                if (jsonObject.getString("response").equalsIgnoreCase("200")) {
                    webview.loadUrl(jsonObject.getString("URL"));
                    // Gives the WebView focus so its fields can take keyboard input.
                    webview.requestFocus();
                } else {
                    showError();
                }
            } catch (Throwable t) {
                showError();
            }
        }, volleyError -> showError()) {
            @Override
            protected Map<String, String> getParams() {
                // The same app fields as the lookup screens but without a CNIC, because only the
                // page address is requested.
                Map<String, String> params = new HashMap<>();
                params.put("device_type", getString(R.string.device_type));
                params.put("app_version", getString(R.string.app_version));
                params.put("app_name_details", getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=com.galvivel.drivinglicenceverificationpakistan");
                params.put("owner_name", "Sample Owner");
                params.put("owner_contact", "03000000000");
                return params;
            }
        };
        // Allows 30000 ms per attempt with the library's default retries and backoff; caching is
        // off below, so each visit asks the server again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only when the network check passed, hence the null check.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Unlike the lookup screens there is no error text here; the dialog closes and a short toast
     * is the only sign.
     */
    private void showError() {
        progressBar_cyclic.dismiss();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the shared interstitial only if one is loaded; after it is dismissed the field is
     * cleared and the next load starts.
     */
    private void showInterstitial() {
        if (Admob.mInterstitialAd != null) {
            Admob.mInterstitialAd.show(this);
            Admob.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Admob.mInterstitialAd = null;
                    Admob.loadInterstitialAd(SindhDrivingLicenceActivity.this);
                }
            });
        }
    }
}
