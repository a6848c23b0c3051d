/*
 * Covers EditOrderActivity, which loads one order from the stub server by its Id extra and fills
 * its fields and ware list. It also covers DisplayOrderActivity, which shows a status passed in
 * the statue extra. The tests check the loaded values and that a reply arriving after onDestroy is
 * dropped with its dialog gone. They also check that an unreadable details payload ends in the
 * generic error toast, and which status shows the extra-order button.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

public class OrderScreensTest extends AppTestBase {

    @Test
    public void showsTheOrderAndItsWares() throws Exception {
        logIn("13800000001", "boss111");
        // AppOrderNo becomes the toolbar title; the later tests pass only Id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditOrderActivity.class)
                .putExtra("Id", "A1004").putExtra("AppOrderNo", "AO202612160004");
        EditOrderActivity a = Robolectric.buildActivity(EditOrderActivity.class, i).setup().get();
        // The test treats a set adapter on the ware list as the sign that the order has loaded.
        waitFor(() -> a.mLvWare.getAdapter() != null);
        assertEquals("AO202612160004", a.mToolbarTitle.getText().toString());
        assertEquals("2026-12-19", a.mTxtDeliveryDate.getText().toString());
        assertEquals("上午9点前", a.mTxtDeliveryTime.getText().toString());
        assertEquals("周末加量", a.mTxtDeliveryDescription.getText().toString());
        ListAdapter wares = a.mLvWare.getAdapter();
        assertEquals(2, wares.getCount());
        // Row 1 is the order's second ware; its weight is shown as the text 4.5.
        View row = wares.getView(1, null, a.mLvWare);
        assertEquals("五花肉", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4.5", ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
        assertEquals("肥瘦均匀", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
    }

    /**
     * Rotation: the answer comes after onDestroy (the server's lock holds it back until then); it
     * must touch no view, and the dialog goes.
     */
    @Test
    public void anAnswerAfterDestroyIsDropped() throws Exception {
        logIn("13800000001", "boss111");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditOrderActivity.class).putExtra("Id", "A1004");
        Dialog dialog;
        // The dialog must be captured inside the block, while the request is still held open and
        // the dialog is the latest one.
        synchronized (server) {
            ActivityController<EditOrderActivity> c = Robolectric.buildActivity(EditOrderActivity.class, i).setup();
            dialog = ShadowDialog.getLatestDialog();
            c.pause().stop().destroy();
        }
        // Once the block ends the held reply is delivered; by then the dialog must already be
        // closed. idleOneSecond lets the late reply run against the destroyed activity.
        assertFalse(dialog.isShowing());
        idleOneSecond();
    }

    @Test
    public void detailsGsonCannotReadShowAnError() throws Exception {
        logIn("13800000001", "boss111");
        // Replacing details with a list holding a bare string gives data GSON cannot map, so
        // loading must end in msg_error_unknown with the dialog closed.
        StubServer.find(server.apporders, "Id", "A1004").put("details", List.of("x"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditOrderActivity.class).putExtra("Id", "A1004");
        EditOrderActivity a = Robolectric.buildActivity(EditOrderActivity.class, i).setup().get();
        String error = a.getString(R.string.msg_error_unknown);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsTheStatusAndTheExtraOrderButtonOnlyForReview() {
        // 审核 is shown as 订单审核 with the extra-order button; 完成 hides the button.
        DisplayOrderActivity review = status("审核");
        assertEquals("订单审核", review.mTvStatue.getText().toString());
        assertEquals(View.VISIBLE, review.mBtnAdditional.getVisibility());
        assertEquals(View.GONE, status("完成").mBtnAdditional.getVisibility());
    }

    private static DisplayOrderActivity status(String statue) {
        // The status goes straight in the statue extra, with no login or server call in this test.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DisplayOrderActivity.class).putExtra("statue", statue);
        return Robolectric.buildActivity(DisplayOrderActivity.class, i).setup().get();
    }
}
