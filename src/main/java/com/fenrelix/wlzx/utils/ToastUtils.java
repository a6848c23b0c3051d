/*
 * Shows short toasts through App's context, so callers need no activity; one overload takes text,
 * the other a string resource.
 */
package com.fenrelix.wlzx.utils;

import android.widget.Toast;

import com.fenrelix.wlzx.App;

public class ToastUtils {
    public static void showShort(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
