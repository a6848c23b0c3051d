/*
 * Robolectric tests of order submission from FirmOrderActivity. Items are put in the cart through
 * ShoppingCartUtils, the screen is built and its commit button is pressed. The test then waits for
 * the screen to finish, or for the upload-error toast, and inspects the stub server's apporders
 * and uploads. A successful submit must post the order with the uploaded voice and empty the cart.
 * A failed voice upload must post nothing and leave the cart as it was.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class SubmitOrderTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void submitsTheCartWithItsVoice() throws Exception {
        logIn("13800000001", "boss111");
        Context ctx = RuntimeEnvironment.getApplication();
        // A three-byte file stands in as the voice remark, so the upload can later be matched byte
        // for byte.
        File voice = new File(Environment.getExternalStorageDirectory() + "/wlzx/records/", "remark.mp3");
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        // The first item carries the voice file's path and the second carries none. The eighth
        // argument is the weight, which is "2.5" for the second item, as checked below.
        ShoppingCartUtils.addSCItem(ctx, new ShoppingCartItem("c1", "T11", "W101", "小白菜", "", "", "斤", "10",
                "要嫩的", voice.getPath(), "T10", "蔬菜", "10", "100101"));
        ShoppingCartUtils.addSCItem(ctx, new ShoppingCartItem("c2", "T21", "W104", "五花肉", "", "", "斤", "2.5",
                "", "", "T20", "肉禽", "20", "200101"));
        FirmOrderActivity a = Robolectric.buildActivity(FirmOrderActivity.class).setup().get();
        // The count shows the number of cart items, and the list shows one group per item's parent
        // type (T10 and T20).
        assertEquals("2", a.mTvCount.getText().toString());
        assertEquals(2, a.mElvOrder.getExpandableListAdapter().getGroupCount());
        // Earlier orders may already exist, so only the one added by this submit is examined.
        int before = server.apporders.size();
        a.mBtnCommit.performClick();
        waitFor(a::isFinishing);

        Map<String, Object> order = server.apporders.get(before);
        assertEquals("S01", order.get("ShopId"));
        // The posted delivery date must equal the date the screen displays.
        assertEquals(a.mTxtDate.getText().toString(), order.get("DeliveryDate"));
        assertEquals("上午9点前", order.get("DeliveryTime"));
        assertEquals(2, order.get("ProductCount"));
        List<Map<String, Object>> details = (List<Map<String, Object>>) order.get("details");
        assertEquals("小白菜", details.get(0).get("WareName"));
        assertEquals("2.5", details.get(1).get("Weight"));
        // DescriptionVoice holds the key under which the stub stored the upload, so finding the
        // file's bytes there shows the voice was sent and linked to its item.
        assertArrayEquals(new byte[]{1, 2, 3}, server.uploads.get(details.get(0).get("DescriptionVoice")));
        // After a successful submit the cart is emptied and the local voice file is deleted.
        assertEquals(0, ShoppingCartUtils.getAllSCItems(ctx).size());
        assertFalse(voice.exists());
    }

    /** A voice upload that answers no JSON (its file gone) stops the order; the cart stays. */
    @Test
    public void aFailedVoiceUploadPostsNoOrder() throws Exception {
        logIn("13800000001", "boss111");
        Context ctx = RuntimeEnvironment.getApplication();
        // The voice path points at a file that is never created, so its upload fails.
        ShoppingCartUtils.addSCItem(ctx, new ShoppingCartItem("c1", "T11", "W101", "小白菜", "", "", "斤", "10",
                "", Environment.getExternalStorageDirectory() + "/wlzx/records/gone.mp3", "T10", "蔬菜", "10", "100101"));
        FirmOrderActivity a = Robolectric.buildActivity(FirmOrderActivity.class).setup().get();
        int before = server.apporders.size();
        a.mBtnCommit.performClick();
        String failed = a.getString(R.string.msg_file_upload_error);
        // The failure is reported by the upload-error toast, which the test waits for.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // No order is posted, the item stays in the cart and the screen stays open.
        assertEquals(before, server.apporders.size());
        assertEquals(1, ShoppingCartUtils.getAllSCItems(ctx).size());
        assertFalse(a.isFinishing());
    }
}
