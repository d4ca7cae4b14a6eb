/*
 * Connectivity check run before a screen starts its network work. Both public overloads ignore the
 * layout argument and delegate to one private check. That check returns true for a connected
 * active network; otherwise it shows the no-internet toast and returns false.
 */
package com.galvivel.drivinglicenceverificationpakistan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvivel.drivinglicenceverificationpakistan.R;

/**
 * Tells whether the device has a connected network. When it has none, a toast says so; the layout
 * that callers pass in may be null.
 */
public class CheckNetwork {

    public static boolean isInternetAvailableRelativeView(Context context, RelativeLayout relativeLayout) {
        return isInternetAvailable(context);
    }

    public static boolean isInternetAvailable(Context context, CoordinatorLayout coordinatorLayout) {
        return isInternetAvailable(context);
    }

    private static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        return false;
    }
}
