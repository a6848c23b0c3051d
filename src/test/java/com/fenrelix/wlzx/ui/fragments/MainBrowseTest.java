/*
 * Robolectric tests of the main screen's four-page pager and its tabs, and of the ordering page
 * inside it, NewOrderFragment. That page holds the ware list, the two-level type picker, the
 * frequent-ware list and the cart add and remove buttons. page() builds MainActivity and keeps it
 * in main, which color and icon read, so page() has to run before those helpers. Rows are rendered
 * straight from the adapters and clicked, and the results are read back from the cart or from the
 * adapters. Further tests cover reloads when a page is shown again, a recycled ware row, ware
 * search and the expandable type list adapter.
 */
package com.fenrelix.wlzx.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.CommonWareDao;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.CommonWare;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.ui.MainActivity;
import com.fenrelix.wlzx.ui.SearchWareActivity;
import com.fenrelix.wlzx.ui.SingleWareOrderActivity;
import com.fenrelix.wlzx.ui.adapters.WareContentAdapter;
import com.fenrelix.wlzx.ui.adapters.WareTypeExpandListAdapter;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainBrowseTest extends AppTestBase {

    /**
     * Set only by page(). Tests that call color or icon must call page() first.
     */
    private MainActivity main;

    private NewOrderFragment page() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment is the ordering page, since the pager's fragments are asserted in the
        // order ordering page, cart, orders, mine.
        return (NewOrderFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static void tap(ListView lv, int pos) {
        // The row is rendered fresh, and its position is passed both as the position and as the
        // row id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    private static View row(ListView lv, int pos, int id) {
        // Each call inflates a new row that is not attached to the list. Clicks on it act through
        // the adapter's listeners, so the effect has to be read from the cart.
        return lv.getAdapter().getView(pos, null, lv).findViewById(id);
    }

    private static List<String> wareIds(ListView lv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each item is cast to Ware, so this helper only works on lists of wares.
            ids.add(((Ware) lv.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    private int color(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    private int icon(int id) {
        // Gives the resource id the tab icon's drawable was made from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsFollowClicksAndSwipesAndBadgeCountsCart() throws Exception {
        logIn("13800000001", "boss111");
        NewOrderFragment order = page();
        ViewPager pager = main.findViewById(R.id.view_pager);
        TextView badge = main.findViewById(R.id.tv_cart_count);
        int primary = main.getResources().getColor(R.color.primary);
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        assertEquals(Arrays.asList(NewOrderFragment.class, ShoppingCartFragment.class,
                OrderListFragment.class, MyFragment.class), pages);
        // An empty cart keeps the badge hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // Clicking a tab moves the pager to that page, and the tab's label and icon take the
        // primary colour and active icon.
        main.findViewById(R.id.navi_cart).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(primary, color(R.id.tv_cart));
        assertFalse(primary == color(R.id.tv_order));
        assertEquals(R.drawable.icon_navi_cart, icon(R.id.icon_cart));
        // Changing the page through the pager, as a swipe would, must update the tabs too. The
        // cart tab falls back to its gray icon.
        pager.setCurrentItem(3);
        assertEquals(primary, color(R.id.tv_my));
        assertFalse(primary == color(R.id.tv_cart));
        assertEquals(R.drawable.icon_navi_my, icon(R.id.icon_my));
        assertEquals(R.drawable.icon_navi_cart_gray, icon(R.id.icon_cart));

        // Adding two different wares gives two cart items, so the badge appears and shows "2".
        row(order.mLvWare, 0, R.id.img_order_add).performClick();
        row(order.mLvWare, 1, R.id.img_order_add).performClick();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // The first back press only shows a toast and does not finish the screen.
        int toasts = ShadowToast.shownToastCount();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Moves the main looper three seconds ahead, so delayed work posted by the back press runs
        // before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void browseFilterFrequentAndCart() throws Exception {
        logIn("13800000003", "boss333");
        NewOrderFragment f = page();
        // The shop of user 13800000003 sees five wares when no type is chosen.
        assertEquals(Arrays.asList("W201", "W202", "W203", "W204", "W205"), wareIds(f.mLvWare));

        f.mTvAllCategory.performClick();
        assertEquals(View.VISIBLE, f.mLytSelectType.getVisibility());
        // Root position 0 is the "all" entry, so position 1 is the first real root. Choosing its
        // child at position 1 closes the picker and filters the list to that child's two wares.
        tap(f.mLvRoot, 1);
        tap(f.mLvChildren, 1);
        assertEquals(View.GONE, f.mLytSelectType.getVisibility());
        assertEquals(Arrays.asList("W201", "W202"), wareIds(f.mLvWare));
        f.mTvAllCategory.performClick();
        // Child position 0 is the root's "all" entry, so the list shows all three wares under that
        // root.
        tap(f.mLvChildren, 0);
        assertEquals(Arrays.asList("W201", "W202", "W203"), wareIds(f.mLvWare));

        f.mTvFrequent.performClick();
        assertEquals(View.VISIBLE, f.mLvFrequent.getVisibility());
        List<String> frequent = wareIds(f.mLvFrequent);
        // The order of the frequent list is not fixed, so it is sorted before comparing.
        Collections.sort(frequent);
        assertEquals(Arrays.asList("W201", "W203", "W204"), frequent);

        // The cart weight goes step by step: the first add stores "1", the second gives "2.0", one
        // subtract gives "1.0", and a second subtract removes the item. A single add on W202
        // therefore leaves "1".
        row(f.mLvWare, 0, R.id.img_order_add).performClick();
        row(f.mLvWare, 0, R.id.img_order_add).performClick();
        row(f.mLvWare, 1, R.id.img_order_add).performClick();
        assertEquals("2.0", ShoppingCartUtils.getSCItemByWareID(main, "W201").getWeight());
        // The cart item records the ware's parent type, T30 here.
        assertEquals("T30", ShoppingCartUtils.getSCItemByWareID(main, "W201").getParentTypeID());
        row(f.mLvWare, 0, R.id.img_order_sub).performClick();
        assertEquals("1.0", ShoppingCartUtils.getSCItemByWareID(main, "W201").getWeight());
        row(f.mLvWare, 0, R.id.img_order_sub).performClick();
        assertNull(ShoppingCartUtils.getSCItemByWareID(main, "W201"));
        assertEquals("1", ShoppingCartUtils.getSCItemByWareID(main, "W202").getWeight());
    }

    @Test
    public void typePickerAddsOneAllEntryPerList() throws Exception {
        logIn("13800000003", "boss333");
        // Adds a root type with no children and no wares, to check how the picker handles an empty
        // root.
        new WareTypeDao(RuntimeEnvironment.getApplication()).create(GSONUtils.getObjectFromJson(
                "{Id:'T50',ParentId:'',Code:'50',Name:'Bare'}", WareType.class));
        NewOrderFragment f = page();
        Adapter roots = f.mLvRoot.getAdapter();
        // The list has four entries: the "all" entry, the two roots the shop already had, and T50.
        assertEquals(4, roots.getCount());
        WareType all = (WareType) roots.getItem(0);
        assertNull(all.getId());
        // The count shown is the root's number of child types. It is blank for the "all" entry and
        // for the childless root.
        String[] counts = {"", "2", "1", ""};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], ((TextView) row(f.mLvRoot, i, R.id.tv_count)).getText().toString());
        }
        for (int i = 1; i <= 2; i++) {
            WareType root = (WareType) roots.getItem(i);
            tap(f.mLvRoot, i);
            Adapter children = f.mLvChildren.getAdapter();
            // Each child list has the root's children plus one "all of root" entry in front. It
            // has no id, and its name is the root's name with a prefix.
            assertEquals(Integer.parseInt(counts[i]) + 1, children.getCount());
            WareType allOfRoot = (WareType) children.getItem(0);
            assertNull(allOfRoot.getId());
            assertTrue(allOfRoot.getName().endsWith(root.getName())
                    && allOfRoot.getName().length() > root.getName().length());
            assertEquals(root.getId(), ((WareType) children.getItem(1)).getParentId());
        }
        f.mTvAllCategory.performClick();
        // A root without children closes the picker at once. The label takes the root's name and
        // the ware list is empty.
        tap(f.mLvRoot, 3);
        assertEquals(0, f.mLvChildren.getAdapter().getCount());
        assertEquals("Bare", f.mTvAllCategory.getText().toString());
        assertEquals(0, f.mLvWare.getAdapter().getCount());
        f.mTvAllCategory.performClick();
        // The top "all" entry restores its own name on the label and shows all five wares.
        tap(f.mLvRoot, 0);
        assertEquals(all.getName(), f.mTvAllCategory.getText().toString());
        assertEquals(5, f.mLvWare.getAdapter().getCount());
    }

    @Test
    public void aReloadReachesTheTabNotShown() throws Exception {
        logIn("13800000003", "boss333");
        NewOrderFragment f = page();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Adds a fourth frequent ware to the local table. The page only shows it after a reload.
        new CommonWareDao(main).create(GSONUtils.getObjectFromJson("{Id:'C9',WareId:'W202'}", CommonWare.class));
        // Setting the flag and then leaving and returning to page 0 makes the page reload from the
        // local tables, even though page 0 was not the page being shown when the data changed.
        App.setHasSyncedWares(true);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        f.mTvFrequent.performClick();
        assertEquals(4, f.mLvFrequent.getCount());
        new WareDao(main).create(GSONUtils.getObjectFromJson("{Id:'W9',Code:'9',Name:'n'}", Ware.class));
        App.setHasSyncedWares(true);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        f.mTvAllCategory.performClick();
        // The new ware has no type, yet it appears when all categories are shown, giving six
        // wares.
        assertEquals(6, f.mLvWare.getCount());
    }

    /** The pager shows the page again before its destroyed view is made anew. */
    @Test
    public void showingThePageAgainAfterItsViewWentRefreshesTheNewView() throws Exception {
        logIn("13800000003", "boss333");
        NewOrderFragment f = page();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // With an offscreen limit of one, page 0 is two pages away from page 3, so its view is
        // destroyed. Returning must then fill the newly made list with all five wares.
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        assertEquals(5, f.mLvWare.getCount());
    }

    @Test
    public void aRecycledRowOfANamelessWareKeepsNoListener() {
        List<Ware> wares = Arrays.asList(GSONUtils.getObjectFromJson("{Id:'W1',Name:'a'}", Ware.class),
                GSONUtils.getObjectFromJson("{Id:'W2',Name:''}", Ware.class));
        WareContentAdapter adapter = new WareContentAdapter(wares, RuntimeEnvironment.getApplication());
        // W1's row is passed back as the convert view for W2, which has an empty name, just as a
        // list recycles rows.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        row.findViewById(R.id.img_order_add).performClick();
        assertEquals("", ((TextView) row.findViewById(R.id.tv_order_product_title)).getText().toString());
        // Clicking add on the recycled row must not add W1, so no listener bound to the old ware
        // may remain.
        assertNull(ShoppingCartUtils.getSCItemByWareID(RuntimeEnvironment.getApplication(), "W1"));
    }

    @Test
    public void searchFindsWaresAndOpensOne() throws Exception {
        logIn("13800000003", "boss333");
        SearchWareActivity search = Robolectric.buildActivity(SearchWareActivity.class).setup().get();
        EditText text = search.findViewById(R.id.txt_search);
        ListView list = search.findViewById(R.id.lv_search);
        // A query of only spaces shows no wares.
        text.setText(" ");
        assertEquals(0, list.getAdapter().getCount());
        text.setText("鱼");
        assertEquals(Arrays.asList("W201", "W202"), wareIds(list));
        // Tapping the second result opens SingleWareOrderActivity with that ware in its "ware"
        // extra.
        tap(list, 1);
        Intent next = nextStarted();
        assertEquals(SingleWareOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("W202", ((Ware) next.getSerializableExtra("ware")).getId());
    }

    @Test
    public void expandListShowsGroupsAndChildren() {
        // Two groups are given: " Veg " with a count of 3 and two children, and "Meat" with a
        // count of 0 and no children. The child name and count are given with spaces around them.
        WareTypeExpandListAdapter adapter = new WareTypeExpandListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(" Veg ", "Meat"), Arrays.asList(3, 0), Arrays.asList(Arrays.asList(
                Map.of("name", "Leaf", "count", "2"), Map.of("name", " Root ", "count", " 1 ")),
                Collections.<Map<String, String>>emptyList()));
        assertEquals(2, adapter.getGroupCount());
        assertEquals(0, adapter.getChildrenCount(1));
        View group = adapter.getGroupView(0, false, null, null);
        // The group label joins the name and its count in brackets. From " Veg " and 3 it must
        // read exactly "Veg  [3]".
        assertEquals("Veg  [3]", ((TextView) group.findViewById(R.id.tv_name)).getText().toString());
        View child = adapter.getChildView(0, 1, true, null, null);
        // The child's name and count are shown without their surrounding spaces.
        assertEquals("Root", ((TextView) child.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) child.findViewById(R.id.tv_count)).getText().toString());
    }
}
