/*
 * Robolectric tests that log in as a boss against the stub server in server, build one screen,
 * wait until its asynchronous answer reaches the views, and then compare what the screen shows or
 * what the server recorded. The staff list is read row by row through its adapter, and the secret
 * code is read before and after a reset. Feedback is submitted twice, first blank and then filled,
 * and only one stored record is expected. closedBeforeTheAnswer holds the server's monitor while a
 * screen is set up and destroyed, so any answer can only arrive after the screen is gone.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.view.View;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import stubserver.StubServer;

/** The staff list, the secret code and the feedback screen. */
public class StaffSecretFeedbackTest extends AppTestBase {

    @Test
    public void staff() throws Exception {
        logIn("13800000003", "boss333");
        StaffActivity a = Robolectric.buildActivity(StaffActivity.class).setup().get();
        // The list is filled asynchronously after setup, so reading the adapter before it is set
        // would see nothing.
        waitFor(() -> a.mLvStaff.getAdapter() != null);
        ListAdapter ad = a.mLvStaff.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // Passing null as the convert view makes each row inflate fresh, so no text is carried
            // over from an earlier row.
            View row = ad.getView(i, null, a.mLvStaff);
            rows.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_mobile)).getText()).append(';');
        }
        // Rows keep the adapter's order, and each is "name mobile;". A staff member with an empty
        // mobile therefore ends as "小鱼儿 ;", with the space kept before the semicolon.
        assertEquals("王强 13800000003;刘洋 13800000004;小鱼儿 ;", rows.toString());
    }

    /** The boss leaves the screen (e.g. turns it) while the server, held on its lock, has not answered yet. */
    void closedBeforeTheAnswer(Class<? extends Activity> screen) throws Exception {
        logIn("13800000003", "boss333");
        // Setup and destroy both run while the server's monitor is held, so the screen is
        // destroyed before its request can be answered.
        synchronized (server) {
            Robolectric.buildActivity(screen).setup().destroy();
        }
        // Once the monitor is released, the late answer is delivered to the destroyed screen
        // during this idle time. The test passes only if that delivery throws nothing.
        idleOneSecond();
    }

    @Test
    public void staffClosedBeforeTheAnswer() throws Exception {
        closedBeforeTheAnswer(StaffActivity.class);
    }

    @Test
    public void secretCode() throws Exception {
        logIn("13800000001", "boss111");
        SecretCodeActivity a = Robolectric.buildActivity(SecretCodeActivity.class).setup().get();
        // "HW2026" is the code the stub server holds for this shop before any reset.
        waitFor(() -> "HW2026".equals(a.mTvSecretCode.getText().toString()));
        a.mBtnResetSecret.performClick();
        // The new code is made by the server, so the test waits for any change rather than for a
        // known value.
        waitFor(() -> !"HW2026".equals(a.mTvSecretCode.getText().toString()));
        // The screen must show exactly the code the stub server now stores for shop S01.
        assertEquals(StubServer.find(server.shops, "ShopId", "S01").get("SecretCode"), a.mTvSecretCode.getText().toString());
    }

    @Test
    public void secretCodeClosedBeforeTheAnswer() throws Exception {
        closedBeforeTheAnswer(SecretCodeActivity.class);
    }

    @Test
    public void feedback() throws Exception {
        logIn("13800000001", "boss111");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A text of only spaces is submitted first. Because exactly one feedback is asserted at
        // the end, this blank submit must not reach the server.
        a.mTxtFeedback.setText("  ");
        a.mBtnSubmit.performClick();
        a.mTxtFeedback.setText("送货请早一点");
        a.mBtnSubmit.performClick();
        // The screen finishing is the sign that the feedback post has completed.
        waitFor(a::isFinishing);
        assertEquals(1, server.feedbacks.size());
        Map<String, Object> f = server.feedbacks.get(0);
        // Joining the three fields checks them in one assertion. U01 is the user id that belongs
        // to the logged-in mobile.
        assertEquals("U01 13800000001 送货请早一点", f.get("UserId") + " " + f.get("Mobile") + " " + f.get("Content"));
    }
}
