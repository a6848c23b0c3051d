/*
 * Walks RegisterActivity and ResetPasswordActivity through their steps against the stub server:
 * the mobile, then the code the server recorded for it, then the password. Registration does not
 * create the account; it passes the mobile and password on to AccountCreateActivity. Reset writes
 * the new password's hash to the server and returns to LoginActivity. The rotation test holds the
 * server's lock so the code reply lands after onDestroy.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrelix.wlzx.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class RegisterResetTest extends AppTestBase {

    @Test
    public void registerHandsMobileAndPasswordToAccountCreate() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A ten-digit mobile leaves the submit button disabled.
        a.mTxtMobile.setText("1390000000");
        assertFalse(a.mBtnSubmit.isEnabled());
        a.mTxtMobile.setText("13900000009");
        a.mBtnSubmit.performClick();
        waitFor(() -> a.mTxtVerification.isShown());

        String code = server.codeFor("13900000009");
        // Changes only the first digit, 9 to 8 and anything else to 9, so the code stays the same
        // length but is wrong.
        a.mTxtVerification.setText((code.charAt(0) == '9' ? "8" : "9") + code.substring(1));
        a.mBtnSubmit.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the password section hidden.
        assertFalse(a.mLltPassword.isShown());
        a.mTxtVerification.setText(code);
        a.mBtnSubmit.performClick();
        waitFor(() -> a.mLltPassword.isShown());

        a.mTxtPassword.setText("abc123");
        a.mTxtPasswordConfirm.setText("abc124");
        a.mBtnSubmit.performClick();
        // The mismatch is caught on the screen itself, so the toast is read at once without a
        // wait.
        assertEquals("两次输入的密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
        a.mTxtPasswordConfirm.setText("abc123");
        a.mBtnSubmit.performClick();
        // The intent extras carry the mobile and the password onward.
        Intent next = nextStarted();
        assertEquals(AccountCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("mobile"));
        assertEquals("abc123", next.getStringExtra("password"));
    }

    /** Rotation while a code is asked for: the answer, held back until onDestroy, touches no view. */
    @Test
    public void anAnswerAfterDestroyIsDropped() {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        synchronized (server) {
            c.get().mTxtMobile.setText("13900000009");
            c.get().mBtnSubmit.performClick();
            // The destroy runs while the server is still locked, so the reply has not arrived yet.
            c.pause().stop().destroy();
        }
        assertFalse(c.get().mDialog.isShowing());
        // The code still appears once the lock is released, showing the request reached the
        // server; idleOneSecond then lets the reply return to the destroyed screen.
        waitFor(() -> server.codeFor("13900000009") != null);
        idleOneSecond();
    }

    @Test
    public void resetPasswordSetsTheNewOne() {
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        a.mTxtMobile.setText("13800000002");
        a.mBtnSubmit.performClick();
        waitFor(() -> a.mTxtVerification.isShown());
        a.mTxtVerification.setText(server.codeFor("13800000002"));
        a.mBtnSubmit.performClick();
        waitFor(() -> a.mTxtPassword.isShown());

        a.mTxtPassword.setText("new222");
        a.mBtnSubmit.performClick();
        // Waits past the progress dialog kept in mDialog for the success alert, whose positive
        // button opens the login and finishes the screen.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != a.mDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The server row for that mobile now holds the new password's hash.
        assertEquals(StubServer.hash("new222"), StubServer.find(server.users, "Mobile", "13800000002").get("Password"));
    }
}
