/*
 * Reports whether the device has an active network that is connected, using App's context; having
 * no active network at all counts as offline.
 */
package com.fenrelix.wlzx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrelix.wlzx.App;

public class NetworkCheckUtils {
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
