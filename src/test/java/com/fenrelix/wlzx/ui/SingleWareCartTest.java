/*
 * Exercises ordering on SingleWareOrderActivity and the plus and minus buttons of
 * WareContentAdapter. The cart is kept through ShoppingCartUtils and read back by ware id after
 * each step. Leaving the order screen with the back key saves, updates or drops the cart item, so
 * several tests end with a back key and then call item. Other tests cover the cart page of
 * MainActivity, a sync from the My page that replaces local wares and types, and how the quantity
 * field rewrites typed text.
 */
package com.fenrelix.wlzx.ui;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.ShoppingCartItemDao;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.ui.adapters.WareContentAdapter;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Ordering one ware, the cart, syncing wares, and the quantity rules they rest on. */
public class SingleWareCartTest extends AppTestBase {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private SingleWareOrderActivity openWare(String wareId) throws Exception {
        Intent intent = new Intent(app, SingleWareOrderActivity.class);
        // The ware is read from the local table, so the id must already be stored there.
        intent.putExtra("ware", new WareDao(app).searchById(wareId));
        return Robolectric.buildActivity(SingleWareOrderActivity.class, intent).setup().get();
    }

    private ShoppingCartItem item(String wareId) {
        // Returns the cart item for the ware, or null when the ware is not in the cart, as the
        // later null checks rely on.
        return ShoppingCartUtils.getSCItemByWareID(app, wareId);
    }

    @Test
    public void ordersOneWareWithVoice() throws Exception {
        logIn("13800000001", "boss111");
        // Mounted external storage and a fake audio source let recording run: each read waits 10
        // ms, fills the buffer with the byte 7 and reports at most 320 bytes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                Arrays.fill(b, off, off + n, (byte) 7);
                return Math.min(n, 320);
            }
        });
        SingleWareOrderActivity a = openWare("W103");
        assertEquals("0.0", a.mTvOrderNum.getText().toString());
        a.mImgOrderAdd.performClick();
        a.mImgOrderAdd.performClick();
        a.mImgOrderSub.performClick();
        // Two pluses and a minus from 0.0 leave 1.0, shown with one decimal.
        assertEquals("1.0", a.mTvOrderNum.getText().toString());
        // A typed quantity replaces the clicked one.
        a.mTvOrderNum.setText("2.5");
        a.mTxtRemark.setText("要大的");
        a.mBtnRecord.performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "wlzx/records");
        // Recording writes under wlzx/records on external storage; the wait ends once the first
        // file there has data.
        waitFor(() -> dir.listFiles().length > 0 && dir.listFiles()[0].length() > 0);
        List<Runnable> converting = new ArrayList<>();
        // From here on, AsyncTasks are queued in converting instead of run, so the conversion
        // started by the dialog's negative button can be held back.
        ShadowPausedAsyncTask.overrideExecutor(converting::add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !converting.isEmpty());
        // Back is ignored while the conversion is pending, so the screen stays open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        // Running the queued task completes the conversion; once the record row shows and the
        // button is enabled again, back saves and finishes.
        converting.get(0).run();
        waitFor(() -> a.mLytRecord.getVisibility() == View.VISIBLE && a.mBtnRecord.isEnabled());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        ShoppingCartItem saved = item("W103");
        // The saved item keeps the typed 2.5, the remark and the ware's type T12, and its voice
        // path names a non-empty mp3.
        assertEquals("2.5 要大的 T12", saved.getWeight() + " " + saved.getDescription() + " " + saved.getWareTypeID());
        assertTrue(saved.getDescriptionVoice().endsWith(".mp3"));
        assertTrue(new File(saved.getDescriptionVoice()).length() > 0);
        assertEquals(1, new ShoppingCartItemDao(app).searchAll().size());
    }

    @Test
    public void ordersAWareWhoseTypeIsGone() throws Exception {
        // W9 names type TX, which has no row in the type table.
        new WareDao(app).create(GSONUtils.getObjectFromJson("{Id:'W9',Name:'n',Code:'9',WareTypeID:'TX'}", Ware.class));
        SingleWareOrderActivity a = openWare("W9");
        a.mTvOrderNum.setText("2");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The item still saves with weight 2.0 and type TX; its parent type id is empty, hence the
        // trailing space in the expected string.
        assertEquals("2.0 TX ", item("W9").getWeight() + " " + item("W9").getWareTypeID() + " " + item("W9").getParentTypeID());
    }

    /** Zero on a cart item abandons the edit; the item keeps its quantity and its voice file. */
    @Test
    public void zeroOnACartItemKeepsItsVoice() throws Exception {
        File voice = new File(app.getFilesDir(), "v.mp3");
        Files.write(voice.toPath(), new byte[] {1});
        ShoppingCartItem it = new ShoppingCartItem("c1", "T", "W1", "n", "", "", "斤", "2", "", voice.getPath(), "P", "p", "1", "1");
        // The item is in the cart before the screen opens, so the screen edits the existing entry
        // passed in the shoppingCartItem extra.
        ShoppingCartUtils.addSCItem(app, it);
        Intent i = new Intent(app, SingleWareOrderActivity.class).putExtra("shoppingCartItem", it);
        SingleWareOrderActivity a = Robolectric.buildActivity(SingleWareOrderActivity.class, i).setup().get();
        a.mTvOrderNum.setText("0");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The weight is still the unformatted string "2", showing nothing was written back.
        assertEquals("2", item("W1").getWeight());
        assertTrue(voice.exists());
    }

    @Test
    public void cartListsEditsAndSubmits() throws Exception {
        logIn("13800000001", "boss111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNaviCart.performClick();
        // The cart page is item 1 of the pager.
        View cart = ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(1).getView();
        cart.findViewById(R.id.btn_submit).performClick();
        // With an empty cart, submit only shows msg_cart_empty and starts nothing.
        assertEquals(app.getString(R.string.msg_cart_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // An adapter over all local wares adds one unit of the fourth ware and one of the first.
        WareContentAdapter wares = new WareContentAdapter(new WareDao(app).searchAll(), main);
        wares.getView(3, null, null).findViewById(R.id.img_order_add).performClick();
        wares.getView(0, null, null).findViewById(R.id.img_order_add).performClick();
        // Leaving and reopening the cart tab is what the test relies on to show the items just
        // added.
        main.mNaviOrder.performClick();
        main.mNaviCart.performClick();
        ListView list = cart.findViewById(R.id.lv_cart);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is 小白菜 with weight 1; a first plus stores the plain "1".
        assertEquals("小白菜 1", ((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_weight)).getText());
        // Tapping a row opens SingleWareOrderActivity with that row's cart item as the
        // shoppingCartItem extra.
        shadowOf(list).performItemClick(1);
        Intent edit = nextStarted();
        assertEquals(SingleWareOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("W101", ((ShoppingCartItem) edit.getSerializableExtra("shoppingCartItem")).getWareID());
        cart.findViewById(R.id.btn_submit).performClick();
        // With items in the cart, submit opens FirmOrderActivity.
        assertEquals(FirmOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void syncReplacesLocalWares() throws Exception {
        logIn("13800000001", "boss111");
        // The stale rows OLD and TOLD are inserted first; after the sync the local ids must equal
        // the supplier's exactly, so these rows must be gone.
        new WareDao(app).create(GSONUtils.getObjectFromJson("{Id:'OLD',Code:'1'}", Ware.class));
        new WareTypeDao(app).create(GSONUtils.getObjectFromJson("{Id:'TOLD',ParentId:''}", WareType.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNaviMy.performClick();
        ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(3).getView()
                .findViewById(R.id.layout_more).performClick();
        waitFor(() -> app.getString(R.string.msg_sync_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sup = StubServer.find(server.suppliers, "Id", "SP01");
        // Both sides are sorted id lists, so storage order does not matter.
        assertEquals(ids(sup.get("wares")), new WareDao(app).searchAll().stream().map(Ware::getId).sorted().collect(toList()));
        assertEquals(ids(sup.get("waretypes")), new WareTypeDao(app).searchAll().stream().map(WareType::getId).sorted().collect(toList()));
    }

    @Test
    public void plusAndMinusRules() throws Exception {
        logIn("13800000001", "boss111");
        WareContentAdapter wares = new WareContentAdapter(new WareDao(app).searchAll(), app);
        String[] seen = new String[4];
        int[] clicks = {R.id.img_order_add, R.id.img_order_add, R.id.img_order_sub, R.id.img_order_sub};
        for (int i = 0; i < clicks.length; i++) {
            wares.getView(1, null, null).findViewById(clicks[i]).performClick();
            seen[i] = item("W102") == null ? null : item("W102").getWeight();
        }
        // The first plus stores "1", a second gives "2.0", a minus gives "1.0", and a minus at 1.0
        // removes the item (null).
        assertEquals(Arrays.asList("1", "2.0", "1.0", null), Arrays.asList(seen));
        wares.getView(1, null, null).findViewById(R.id.img_order_add).performClick();
        ShoppingCartItem half = item("W102");
        half.setWeight("0.5");
        ShoppingCartUtils.updateSCItem(app, half);
        // A minus on 0.5 leaves the item at 0.5 rather than removing it.
        wares.getView(1, null, null).findViewById(R.id.img_order_sub).performClick();
        assertEquals("0.5", item("W102").getWeight());

        SingleWareOrderActivity a = openWare("W105");
        a.mTvOrderNum.setText("0.5");
        // On the order screen, minus also leaves 0.5 as it is, but takes 1 down to 0.0.
        a.mImgOrderSub.performClick();
        assertEquals("0.5", a.mTvOrderNum.getText().toString());
        a.mTvOrderNum.setText("1");
        a.mImgOrderSub.performClick();
        assertEquals("0.0", a.mTvOrderNum.getText().toString());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving with 0.0 for a ware not in the cart adds nothing.
        assertNull(item("W105"));
    }

    @Test
    public void quantityFieldRules() throws Exception {
        logIn("13800000001", "boss111");
        SingleWareOrderActivity a = openWare("W101");
        List<String> shown = new ArrayList<>();
        for (String typed : new String[] {"1.234", ".", "05", "012", "0.5"}) {
            a.mTvOrderNum.setText(typed);
            shown.add(a.mTvOrderNum.getText().toString());
        }
        // The field keeps at most two decimals (1.234 to 1.23), puts 0 before a lone dot, drops
        // leading zeros before a digit (05 to 5, 012 to 12) and leaves 0.5 unchanged.
        assertEquals(Arrays.asList("1.23", "0.", "5", "12", "0.5"), shown);
    }

    private static List<Object> ids(Object rows) {
        // Casts the server's rows to maps, takes each Id and sorts them to compare with the sorted
        // local ids.
        return ((List<Map<String, Object>>) rows).stream().map(m -> m.get("Id")).sorted().collect(toList());
    }
}
