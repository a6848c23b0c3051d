/*
 * Checks the upgrade flow against the server's version record. While no newer version is offered,
 * a toast reports the app as newest and no dialog appears. Once VersionCode is raised, confirming
 * the dialog must start an installer view intent whose file holds the bytes the server sent. The
 * splash test shows that a must-upgrade dialog hides its decline button and holds the splash,
 * while a may-upgrade one can be declined and leads to login.
 */
package com.fenrelix.wlzx.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.ui.LoginActivity;
import com.fenrelix.wlzx.ui.SplashActivity;
import com.fenrelix.wlzx.ui.SplashLnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class UpgradeManagerTest extends AppTestBase {

    private static AlertDialog nextDialog(AlertDialog before) {
        // ProgressDialog is an AlertDialog, so it is skipped here to avoid taking the download
        // progress for the next dialog; comparing with before skips the dialog already handled.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertInstallerGetsTheFile() throws Exception {
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the intent's data path must hold exactly the bytes the server sent.
        assertEquals("stand-in for the app's installer file",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void upgradeAsksDownloadsAndInstalls() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new UpgradeManager(a).checkUpdate(false);
        waitFor(() -> a.getString(R.string.upgrade_newest).equals(ShadowToast.getTextOfLatestToast()));
        // An up-to-date app shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With VersionCode raised to 2, the same check now shows a dialog.
        server.appVersion.put("VersionCode", 2);
        new UpgradeManager(a).checkUpdate(false);
        nextDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstallerGetsTheFile();
    }

    /** The splash waits for the answer: a must-upgrade dialog cannot be declined, a may-upgrade one can. */
    @Test
    public void splashWaitsForTheUpgradeAnswer() throws Exception {
        server.appVersion.put("VersionCode", 2);
        server.appVersion.put("UpgradeType", ApiConstant.APP_MUST_UPGRADE_TYPE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog must = nextDialog(null);
        // The decline button exists but is not shown, so a must-upgrade cannot be refused.
        assertFalse(must.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Five seconds of main-looper time pass with no activity started, so the splash is waiting
        // on the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        must.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstallerGetsTheFile();

        server.appVersion.put("UpgradeType", ApiConstant.APP_UN_MUST_UPGRADE_TYPE);
        Robolectric.buildActivity(SplashLnActivity.class).setup();
        // Passing the earlier dialog keeps it from being taken as the new one; declining must lead
        // to LoginActivity.
        nextDialog(must).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
