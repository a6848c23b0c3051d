/*
 * Checks the server for a newer app version and either installs it or reports that no upgrade will
 * happen. checkUpdate stores isFromSplash and fetches /getappversion. When the server's
 * VersionCode beats the installed one, showUpgradeDialog offers the upgrade; its positive button
 * leads to download, which saves the package and starts the installer. Every other outcome (newest
 * already, declined, server or parse error, failed download) ends in finish, which reads
 * isFromSplash. So checkUpdate must set that flag before any callback of the same check runs.
 */
package com.fenrelix.wlzx.upgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.ui.SplashActivity;
import com.fenrelix.wlzx.ui.SplashLnActivity;
import com.fenrelix.wlzx.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 版本升级: asks the server for the newest version and, when it is newer than the installed
 * one, offers to download it and hands the file to the installer.
 */
public class UpgradeManager {
    /**
     * Used for the package lookup, the dialogs and the splash signal; finish signals only when
     * this is a SplashActivity or SplashLnActivity.
     */
    private Context mContext;
    /**
     * True when the check runs from a splash screen (mContext is then that splash), which waits
     * for UPGRADE_CANCEL_OR_ERROR before it logs in.
     */
    private boolean isFromSplash;

    public UpgradeManager(Context context) {
        mContext = context;
    }

    /**
     * The flag is set before the request starts, because every later callback reads it through
     * finish; a second call on the same instance overwrites it.
     */
    public void checkUpdate(boolean fromSplash) {
        isFromSplash = fromSplash;
        new AsyncHttpClient().get(ApiConstant.API_BASE_URL + "/getappversion", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures and non-success HTTP answers alike count as an error, with no
                // detail kept.
                finish(ApiConstant.APP_VERSION_ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A non-OK errcode stops here, before any version field is read.
                    if (jsonObject.getInt("errcode") != ApiConstant.CODE_OK) {
                        finish(ApiConstant.APP_VERSION_ERROR);
                    } else if (jsonObject.getInt("VersionCode") > getVersionCode()) {
                        // The comparison is strict: installed 12 and server 13 opens the dialog,
                        // while server 12 (or 11) falls through to APP_VERSION_LASTEST.
                        showUpgradeDialog(jsonObject.getString("UpgradeType"),
                                jsonObject.getString("Url"), jsonObject.getString("Description"));
                    } else {
                        finish(ApiConstant.APP_VERSION_LASTEST);
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A missing or mistyped JSON field, or no package info for this app, ends as
                    // an error as well.
                    finish(ApiConstant.APP_VERSION_ERROR);
                }
            }
        });
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // Flags 0 ask for the basic PackageInfo, which already carries versionCode.
        return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
    }

    /**
     * The cancel button is there only when the upgrade may be skipped.
     */
    private void showUpgradeDialog(String upgradeType, final String url, String description) {
        // Not cancelable, so only a button closes it; for a forced upgrade the download button is
        // the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(R.string.upgrade_title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url);
                    }
                });
        // Any upgradeType other than this constant, null included, is treated as a forced upgrade
        // and gets no cancel button.
        if (ApiConstant.APP_UN_MUST_UPGRADE_TYPE.equals(upgradeType)) {
            builder.setNegativeButton(R.string.upgrade_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Outside a splash, finish shows no toast for this result.
                    finish(ApiConstant.APP_VERSION_NEW);
                }
            });
        }
        builder.show();
    }

    /**
     * Downloads ApiConstant.API_BASE_URL_O + url into the app's folder on external storage and
     * starts the installer on it.
     */
    private void download(String url) {
        // The directory is created if needed, and the result of mkdirs is not checked; a failed
        // write then arrives in onFailure.
        File dir = new File(Environment.getExternalStorageDirectory() + ApiConstant.APP_DIR);
        dir.mkdirs();
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.upgrade_downloading));
        dialog.setCancelable(false);
        dialog.show();
        // The target is always wlzx.apk in that folder, so each download replaces the one before.
        new AsyncHttpClient().get(ApiConstant.API_BASE_URL_O + url, new FileAsyncHttpResponseHandler(new File(dir, "wlzx.apk")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                dialog.cancel();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK lets the installer start even when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // finish is not called on this path, so a waiting splash gets no
                // UPGRADE_CANCEL_OR_ERROR and the installer takes over.
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                dialog.cancel();
                finish(ApiConstant.APP_VERSION_ERROR);
            }
        });
    }

    /**
     * No upgrade will happen (result: APP_VERSION_LASTEST, APP_VERSION_ERROR, or APP_VERSION_NEW
     * when declined). A splash goes on to log in; otherwise a toast says why, except when declined.
     */
    private void finish(int result) {
        // A splash gets the same message whatever the result is; the result matters only for the
        // toasts.
        if (isFromSplash) {
            if (mContext instanceof SplashActivity) {
                ((SplashActivity) mContext).mHandler.sendEmptyMessage(SplashActivity.UPGRADE_CANCEL_OR_ERROR);
            } else if (mContext instanceof SplashLnActivity) {
                ((SplashLnActivity) mContext).mHandler.sendEmptyMessage(SplashLnActivity.UPGRADE_CANCEL_OR_ERROR);
            }
        } else if (result == ApiConstant.APP_VERSION_LASTEST) {
            ToastUtils.showShort(R.string.upgrade_newest);
        } else if (result == ApiConstant.APP_VERSION_ERROR) {
            ToastUtils.showShort(R.string.upgrade_failed);
        }
    }
}
