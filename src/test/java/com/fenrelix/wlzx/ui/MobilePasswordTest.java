/*
 * Drives the mobile and password screens through Robolectric against the inherited stub server.
 * Verification codes are read back with codeFor, and the tests then check the stored user rows and
 * the settings preferences. Shared helpers: bind builds BindMobileActivity with a Mode extra,
 * verify walks its first two steps, wrong returns a code that cannot match, and toasts waits for a
 * toast count. app, settings and serverUser come from ShopAccountTest.
 */
package com.fenrelix.wlzx.ui;

import static com.fenrelix.wlzx.ui.ShopAccountTest.*;
import static org.junit.Assert.*;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.dao.WareDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Changing the mobile, binding a mobile to a WeChat account, changing the password, and their input rules. */
public class MobilePasswordTest extends AppTestBase {

    /**
     * The Mode extra is put even when mode is null, which is how bindSteps reaches the non-binding
     * path.
     */
    static BindMobileActivity bind(String mode) {
        return Robolectric.buildActivity(BindMobileActivity.class,
                new Intent(app(), BindMobileActivity.class).putExtra("Mode", mode)).setup().get();
    }

    static String wrong(String code) {
        // Returns a six-digit code that cannot equal the real one: 000000, or 111111 when the real
        // code is itself 000000.
        return "000000".equals(code) ? "111111" : "000000";
    }

    static void toasts(int n) {
        // shownToastCount counts every toast shown so far in the test, so callers pass the running
        // total, e.g. 2 after a first toast and a second refusal.
        waitFor(() -> ShadowToast.shownToastCount() == n);
    }

    /** Steps 1 and 2 of BindMobileActivity: the mobile, then the code the server sent it. */
    void verify(BindMobileActivity b, String mobile) {
        b.mTxtMobile.setText(mobile);
        b.mBtnSubmit.performClick();
        // Each click only advances once the server answers, so waiting for the next field to
        // become visible makes the following setText land on the right step.
        waitFor(() -> b.mTxtVerification.getVisibility() == View.VISIBLE);
        // The code can only be read from the stub server after it was sent, which is why this line
        // must follow the wait above.
        b.mTxtVerification.setText(server.codeFor(mobile));
        b.mBtnSubmit.performClick();
        waitFor(() -> b.mTxtPassword.getVisibility() == View.VISIBLE);
    }

    @Test
    public void changeMobile() throws Exception {
        logIn("13800000001", "boss111");
        ChangeMobileActivity c = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        assertEquals("13800000001", c.mTvMobile.getText().toString());
        c.mBtnGetCode.performClick();
        // The code is read only after this first toast appears.
        toasts(1);
        String code = server.codeFor("13800000001");
        c.mTxtVerification.setText(wrong(code));
        // A wrong code is refused with a second toast and the screen stays open.
        c.mBtnSubmit.performClick();
        toasts(2);
        assertFalse(c.isFinishing());
        c.mTxtVerification.setText(code);
        c.mBtnSubmit.performClick();
        // The right code hands over to BindMobileActivity, built from the captured intent, to
        // enter and verify the new mobile.
        Intent next = nextStarted();
        assertEquals(BindMobileActivity.class.getName(), next.getComponent().getClassName());
        BindMobileActivity b = Robolectric.buildActivity(BindMobileActivity.class, next).setup().get();
        verify(b, "13900000019");
        b.mTxtPassword.setText("newpw19");
        b.mBtnSubmit.performClick();
        waitFor(b::isFinishing);
        // The new mobile must reach both U01's server row and the saved Login_Mobile setting.
        assertEquals("13900000019", StubServer.find(server.users, "Id", "U01").get("Mobile"));
        assertEquals("13900000019", settings().getString("Login_Mobile", ""));
    }

    /** The user leaves the screen while the code is asked for, and the request then fails. */
    @Test
    public void changeMobileClosedBeforeTheCodeFails() throws Exception {
        logIn("13800000001", "boss111");
        ActivityController<ChangeMobileActivity> c = Robolectric.buildActivity(ChangeMobileActivity.class).setup();
        // Stopping the server makes the code request fail. Destroying right after the click means
        // that failure is handled after onDestroy, and idleOneSecond lets it run.
        server.stop();
        c.get().mBtnGetCode.performClick();
        c.destroy();
        idleOneSecond();
    }

    @Test
    public void bindWeChatAccount() throws Exception {
        // The current user becomes the server row found by its WxUnionId, so Mode Bind attaches a
        // mobile to that account.
        App.setUser(serverUser(server, "WxUnionId", "wx-union-0007"));
        BindMobileActivity b = bind(ApiConstant.MODE_BIND);
        verify(b, "13900000020");
        b.mTxtPassword.setText("newpw20");
        b.mBtnSubmit.performClick();
        waitFor(b::isFinishing);
        Map<String, Object> u = StubServer.find(server.users, "Id", "U07");
        // Binding a fresh mobile writes both the mobile and the hashed password onto U07; the two
        // are compared joined into one string.
        assertEquals("13900000020" + StubServer.hash("newpw20"), "" + u.get("Mobile") + u.get("Password"));

        // Second round: 13800000003 already belongs to a user, so step 1 shows a dialog instead of
        // sending a code. Confirming it leads straight to the password, which must be that
        // account's own.
        BindMobileActivity m = bind(ApiConstant.MODE_BIND);
        m.mTxtMobile.setText("13800000003");
        m.mBtnSubmit.performClick();
        // The progress dialog shown during the request is skipped by waiting until the latest
        // dialog is some other alert.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> m.mTxtPassword.getVisibility() == View.VISIBLE);
        m.mTxtPassword.setText("boss000");
        m.mBtnSubmit.performClick();
        // A wrong password for the existing account gives a toast; the count of 1 also shows the
        // first round raised none.
        toasts(1);
        m.mTxtPassword.setText("boss333");
        m.mBtnSubmit.performClick();
        waitFor(m::isFinishing);
        // The merge moves the union id onto U03 and deletes U07. The app's current user becomes
        // U03, and the local wares now include W201.
        assertEquals("U03", StubServer.find(server.users, "WxUnionId", "wx-union-0007").get("Id"));
        assertNull(StubServer.find(server.users, "Id", "U07"));
        assertEquals("U03", App.getCurrentUser().getId());
        assertEquals("草鱼", new WareDao(m).searchById("W201").getName());
    }

    @Test
    public void changePassword() throws Exception {
        logIn("13800000001", "boss111");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        c.mTxtPasswordOld.setText("boss000");
        c.mTxtPasswordNew.setText("newpw21");
        c.mTxtPasswordNewConfirm.setText("newpw21");
        // The old password does not match, so the server refuses it with a toast and the screen
        // stays open.
        c.mBtnSubmit.performClick();
        toasts(1);
        assertFalse(c.isFinishing());
        c.mTxtPasswordOld.setText("boss111");
        c.mBtnSubmit.performClick();
        waitFor(c::isFinishing);
        // The settings keep the hash of the new password, the same value the server row holds.
        assertEquals(StubServer.hash("newpw21"), settings().getString("Login_Password", ""));
        assertEquals(StubServer.hash("newpw21"), StubServer.find(server.users, "Id", "U01").get("Password"));
    }

    /** ChangePasswordActivity refuses locally: a short, unchanged or unconfirmed new password. */
    @Test
    public void passwordChecks() throws Exception {
        logIn("13800000001", "boss111");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each case lists old, new, confirmation and the expected toast: a five-character new
        // password, a new one equal to the old, and a confirmation that differs.
        String[][] cases = {{"boss111", "abc12", "abc12", "新密码长度不能小于6位"},
                {"boss111", "boss111", "boss111", c.getString(R.string.msg_old_new_password_same)},
                {"boss111", "newpw21", "newpw22", "两次输入的密码不相同，请重新输入"}};
        for (String[] t : cases) {
            c.mTxtPasswordOld.setText(t[0]);
            c.mTxtPasswordNew.setText(t[1]);
            c.mTxtPasswordNewConfirm.setText(t[2]);
            c.mBtnSubmit.performClick();
            // The toast is read straight after the click, with no wait, since these checks run on
            // the screen itself.
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals reaches the server, so U01 keeps its old hash.
        assertEquals(StubServer.hash("boss111"), StubServer.find(server.users, "Id", "U01").get("Password"));
    }

    /**
     * BindMobileActivity's button waits for a whole mobile; without Mode "Bind" a mobile in use is
     * refused at step 1, and a wrong code keeps step 2.
     */
    @Test
    public void bindSteps() throws Exception {
        logIn("13800000001", "boss111");
        BindMobileActivity b = bind(null);
        // Ten digits keep the button disabled; the eleventh digit enables it.
        b.mTxtMobile.setText("1380000000");
        assertFalse(b.mBtnSubmit.isEnabled());
        b.mTxtMobile.setText("13800000002");
        assertTrue(b.mBtnSubmit.isEnabled());
        b.mBtnSubmit.performClick();
        toasts(1);
        assertEquals(View.VISIBLE, b.mTxtMobile.getVisibility());
        // Without Mode Bind, a mobile that already belongs to a user is refused at step 1: a
        // toast, the mobile field stays, and no code is sent.
        assertNull(server.codeFor("13800000002"));
        b.mTxtMobile.setText("13900000031");
        b.mBtnSubmit.performClick();
        waitFor(() -> b.mTxtVerification.getVisibility() == View.VISIBLE);
        b.mTxtVerification.setText(wrong(server.codeFor("13900000031")));
        b.mBtnSubmit.performClick();
        toasts(2);
        // The wrong code keeps step 2, so the password field never appears.
        assertEquals(View.GONE, b.mTxtPassword.getVisibility());
    }
}
