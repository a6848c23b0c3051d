/*
 * Checks the My page fragment inside MainActivity for a boss login and then a staff login. For the
 * boss it checks the name and phone shown, the dial intent from the phone row, and which screen
 * each other row starts. myPage rebuilds MainActivity after each login, so the second view
 * reflects the staff user.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.ui.fragments.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPageTest extends AppTestBase {

    @Test
    public void showsTheUserAndOpensEachRow() throws Exception {
        logIn("13800000001", "boss111");
        View root = myPage().getView();
        assertEquals("张伟", text(root, R.id.tv_realName));
        assertEquals("0571-88001234", text(root, R.id.tv_phone));
        root.findViewById(R.id.layout_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88001234", dial.getDataString());
        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i.
        int[] rows = {R.id.layout_account, R.id.layout_staff, R.id.layout_secretCode, R.id.layout_password,
                R.id.layout_feedback};
        Class<?>[] screens = {AccountActivity.class, StaffActivity.class, SecretCodeActivity.class,
                ChangePasswordActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = root.findViewById(rows[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            row.performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        logIn("13800000002", "staff222");
        root = myPage().getView();
        // For the staff user the staff and secret-code rows are hidden.
        assertEquals(View.GONE, root.findViewById(R.id.layout_staff).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_secretCode).getVisibility());
    }

    private static MyFragment myPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the manager holds four fragments before picking the MyFragment among them;
        // get() fails the test with NoSuchElementException if none is found.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 4);
        return (MyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
    }

    private static String text(View root, int id) {
        // Reads a TextView's text as a plain String for direct comparison.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
