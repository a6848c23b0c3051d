/*
 * Drives the order list fragment inside the main activity under Robolectric and checks its two
 * lists, unfinished app orders and history orders. On start, each list must show the current
 * month's records. Each list must then follow a date range search from a popup, a choice in the
 * month dialog, and direct calls to the private getMonthOrders. Tapping a row must open the edit
 * screen only for an open status. orderList logs in and finds the fragment, pick drives a
 * DatePickerDialog, col reads one key from each adapter row, and inMonth works out the expected
 * rows from the server's records.
 */
package com.fenrelix.wlzx.ui.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.ui.EditOrderActivity;
import com.fenrelix.wlzx.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OrderListTest extends AppTestBase {

    @Test
    public void listsThisMonthAPickedRangeAndAPickedMonth() throws Exception {
        OrderListFragment f = orderList();
        // The expected rows come from inMonth over the server's own records, so the check follows
        // the month the test runs in rather than fixed rows.
        waitFor(() -> col(f.mLvUnfinished, "AppOrderNo").equals(inMonth(server.apporders, "AppOrderNo", 0))
                && col(f.mLvHistory, "OrderNo").equals(inMonth(server.orders, "OrderNo", 0)));

        f.mTvFragmentSearch.performClick();
        // The search tap opens a popup window; the application shadow's latest popup window gives
        // its content view.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_search).performClick();
        // Searching before a start date is picked is refused with this toast.
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        searchRange(f, pop);
        // Only app orders submitted from 2026-09-01 to 2026-11-30 are expected, newest first, so
        // the November order comes before the September one.
        waitFor(() -> col(f.mLvUnfinished, "AppOrderNo").equals(asList("AO202611030002", "AO202609150001")));
        View row = f.mLvUnfinished.getAdapter().getView(0, null, f.mLvUnfinished);
        assertEquals("已处理", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // The tap on row 0 must start EditOrderActivity, carrying that row's Id and AppOrderNo as
        // extras.
        f.mLvUnfinished.performItemClick(row, 0, 0);
        Intent edit = nextStarted();
        assertEquals(EditOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("A1002", edit.getStringExtra("Id"));
        assertEquals("AO202611030002", edit.getStringExtra("AppOrderNo"));

        // After switching to the history tab, the same range search fills the history list
        // instead.
        f.mTvHistory.performClick();
        f.mTvFragmentSearch.performClick();
        searchRange(f, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        waitFor(() -> col(f.mLvHistory, "OrderNo").equals(asList("O202611030002", "O202609150001")));
        f.mTvMonthSearch.performClick();
        // Item 1 of the month dialog is expected to mean last month, matching inMonth with -1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> col(f.mLvHistory, "OrderNo").equals(inMonth(server.orders, "OrderNo", -1)));
    }

    @Test
    public void monthEndsAndOrderStatuses() throws Exception {
        // A record dated today makes sure the current month's lists also hold a row added here.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The days sit on both sides of month ends, including the leap day 2028-02-29, which alone
        // gets AppStatus "2".
        for (String day : new String[]{"2028-01-31", "2028-02-01", "2028-02-29", "2028-03-01", "2026-10-31",
                "2026-11-30", "2026-12-01", today}) {
            // The HashMap copy makes the record mutable, since Map.of gives an immutable map. The
            // same map goes into both lists, with Id, AppOrderNo and OrderNo all equal to the day.
            Map<String, Object> o = new HashMap<>(Map.of("ShopId", "S01", "Id", day, "AppOrderNo", day,
                    "OrderNo", day, "SubmitDate", day + " 12:00:00", "AppStatus", day.endsWith("29") ? "2" : "0"));
            server.apporders.add(o);
            server.orders.add(o);
        }
        OrderListFragment f = orderList();
        waitFor(() -> col(f.mLvUnfinished, "AppOrderNo").equals(inMonth(server.apporders, "AppOrderNo", 0))
                && col(f.mLvHistory, "OrderNo").equals(inMonth(server.orders, "OrderNo", 0)));
        // getMonthOrders is private, so reflection calls it. The two calls below show that false
        // fills the unfinished list and true fills the history list.
        Method month = OrderListFragment.class.getDeclaredMethod("getMonthOrders", java.util.Date.class, Boolean.class);
        month.setAccessible(true);
        month.invoke(f, new GregorianCalendar(2028, Calendar.FEBRUARY, 15).getTime(), false);
        // February 2028 must keep the 1st and the 29th and drop 2028-01-31 and 2028-03-01, so the
        // month runs from its first to its last day, leap day included.
        waitFor(() -> col(f.mLvUnfinished, "Id").equals(asList("2028-02-29", "2028-02-01")));
        month.invoke(f, new GregorianCalendar(2026, Calendar.NOVEMBER, 15).getTime(), true);
        // November 2026 keeps the added 2026-11-30 and the server's O202611030002, and drops
        // 2026-10-31 and 2026-12-01.
        waitFor(() -> col(f.mLvHistory, "OrderNo").equals(asList("2026-11-30", "O202611030002")));

        // AppStatus "2" (withdrawn) does not open; "0" (untreated) opens
        View withdrawn = f.mLvUnfinished.getAdapter().getView(0, null, f.mLvUnfinished);
        View open = f.mLvUnfinished.getAdapter().getView(1, null, f.mLvUnfinished);
        assertEquals("已撤销", ((TextView) withdrawn.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("未处理", ((TextView) open.findViewById(R.id.tv_status)).getText().toString());
        f.mLvUnfinished.performItemClick(withdrawn, 0, 0);
        // No activity may start after the tap on the withdrawn row.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        f.mLvUnfinished.performItemClick(open, 1, 1);
        assertEquals("2028-02-01", nextStarted().getStringExtra("Id"));
    }

    private OrderListFragment orderList() throws Exception {
        // logIn comes from AppTestBase and is given a boss account.
        logIn("13800000001", "boss111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is only looked up once the manager holds four fragments.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 4);
        return (OrderListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderListFragment).findFirst().get();
    }

    /** Picks 2026-09-01 to 2026-11-30 in the range popup and searches. */
    private static void searchRange(OrderListFragment f, View pop) {
        // Months are 0-based Calendar constants, so SEPTEMBER is the ninth month.
        pick(pop.findViewById(R.id.txt_start_time), 2026, Calendar.SEPTEMBER, 1);
        pick(pop.findViewById(R.id.txt_end_time), 2026, Calendar.NOVEMBER, 30);
        pop.findViewById(R.id.btn_search).performClick();
    }

    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        // The click on the field is expected to show the date picker as the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks lets the chosen date land in the field before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Object> col(ListView list, String key) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item must be a Map, otherwise the cast throws; a missing key adds null.
            out.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
        }
        return out;
    }

    /** The server's S01 records submitted in the month monthsBack from now, newest first. */
    private static List<Object> inMonth(List<Map<String, Object>> records, String key, int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthsBack);
        // With the clock at 2026-11-15 and monthsBack -1, month becomes "2026-10", and only S01
        // records whose SubmitDate starts with it are kept.
        String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        return records.stream().filter(o -> o.get("ShopId").equals("S01") && o.get("SubmitDate").toString().startsWith(month))
                .sorted((a, b) -> b.get("SubmitDate").toString().compareTo(a.get("SubmitDate").toString()))
                .map(o -> o.get(key)).collect(Collectors.toList());
    }
}
