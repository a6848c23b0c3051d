/*
 * Tests shop creation, joining a shop with a secret code, the account screen and
 * CitySelectActivity. It also provides static helpers that MobilePasswordTest imports. create
 * opens AccountCreateActivity with a mobile and fixed password. locate drives the picker from its
 * button and feeds the picker's result back into that activity. createShop fills the remaining
 * fields and returns the intent that opens AccountApproveActivity. Results are checked in the stub
 * server's shops and users rows, the local ware table and the settings preferences.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.utils.GSONUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Creating a shop, joining a shop, the account screen, and the rules of the location picker. */
public class ShopAccountTest extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        // The tests read login state and the saved supplier from this preferences file.
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static AccountCreateActivity create(String mobile) {
        // The password is fixed at pw1234; only the mobile varies between tests.
        Intent it = new Intent(app(), AccountCreateActivity.class).putExtra("mobile", mobile).putExtra("password", "pw1234");
        return Robolectric.buildActivity(AccountCreateActivity.class, it).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the rows with these names in turn, each on the list the previous tap showed. */
    static void pick(CitySelectActivity c, String... names) {
        ListView lv = c.findViewById(R.id.lv_region);
        for (String name : names) {
            int pos = 0;
            while (!name.equals(lv.getAdapter().getItem(pos))) pos++;
            shadowOf(lv).performItemClick(pos);
        }
    }

    /** Opens the picker from btn_select, picks there and hands its result back. */
    static void locate(AccountCreateActivity a, String... names) {
        a.mBtnSelect.performClick();
        Intent it = nextStarted();
        assertEquals(CitySelectActivity.class.getName(), it.getComponent().getClassName());
        CitySelectActivity c = Robolectric.buildActivity(CitySelectActivity.class, it).setup().get();
        pick(c, names);
        // Picking the last level finishes the picker, which makes its result code and result
        // intent available.
        assertTrue(c.isFinishing());
        // Delivers that result to the creating activity as onActivityResult would, using the
        // started intent as the request.
        shadowOf(a).receiveResult(it, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /**
     * The caller must have set a location first; createShop expects the approval screen to start.
     */
    static Intent createShop(AccountCreateActivity a, String name) {
        a.mTxtCompanyName.setText(name);
        a.mTxtSupplierName.setText("鲜丰蔬菜配送");
        a.mTxtBossName.setText("周一");
        a.mBtnCreate.performClick();
        Intent it = nextStarted();
        assertEquals(AccountApproveActivity.class.getName(), it.getComponent().getClassName());
        return it;
    }

    static User serverUser(StubServer s, String key, String value) {
        // Round-trips the server's map through JSON to get a User model, so fields match by their
        // JSON names.
        return GSONUtils.getObjectFromJson(GSONUtils.toJson(StubServer.find(s.users, key, value)), User.class);
    }

    @Test
    public void createShop() {
        AccountCreateActivity a = create("13900000041");
        a.mTxtCompanyName.setText("小厨房");
        a.mTxtSupplierName.setText("鲜丰蔬菜配送");
        a.mBtnCreate.performClick();
        // Creating without a location is refused on the screen with msg_input_location.
        assertEquals(a.getString(R.string.msg_input_location), ShadowToast.getTextOfLatestToast());
        locate(a, "浙江省", "杭州市", "西湖区");
        AccountApproveActivity ap = Robolectric.buildActivity(AccountApproveActivity.class, createShop(a, "小厨房")).setup().get();
        // The approval screen joins province, city and district with two spaces between each.
        assertEquals("浙江省  杭州市  西湖区", ap.mTvLocation.getText().toString());
        assertEquals("13900000041", ap.mTvMobile.getText().toString());
        assertEquals("小厨房", ap.mTvCompany.getText().toString());
        Map<String, Object> shop = StubServer.find(server.shops, "ShopName", "小厨房");
        // The server shop stores the three place names separately, with SP01 as its supplier id.
        assertEquals("浙江省杭州市西湖区SP01", "" + shop.get("Province") + shop.get("City") + shop.get("District") + shop.get("SupplierId"));
        Map<String, Object> boss = StubServer.find(server.users, "Mobile", "13900000041");
        // The new boss user carries the new shop's ShopId, UserType boss and the boss name typed
        // in createShop.
        assertEquals(shop.get("ShopId") + "boss周一", "" + boss.get("ShopId") + boss.get("UserType") + boss.get("RealName"));
    }

    @Test
    public void joinShop() throws Exception {
        AccountCreateActivity a = create("13900000051");
        a.mTvStaff.performClick();
        // The staff tab reveals the join fields.
        assertEquals(View.VISIBLE, a.mLayoutStaff.getVisibility());
        a.mTxtStaffName.setText("吴二");
        a.mTxtSecretCode.setText("XX0000");
        a.mBtnJoin.performClick();
        // A wrong secret code gives one toast and creates no user.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(StubServer.find(server.users, "Mobile", "13900000051"));
        a.mTxtSecretCode.setText("HW2026");
        a.mBtnJoin.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Joining with HW2026 opens the main screen and stores five wares locally.
        assertEquals(5, new WareDao(a).searchAll().size());
        assertEquals("小白菜", new WareDao(a).searchById("W101").getName());
        Map<String, Object> u = StubServer.find(server.users, "Mobile", "13900000051");
        // The joined user belongs to shop S01 as staff.
        assertEquals("S01staff", "" + u.get("ShopId") + u.get("UserType"));
        assertTrue(settings().getBoolean("Login_IsLogin", false));
    }

    @Test
    public void account() throws Exception {
        logIn("13800000001", "boss111");
        // Login_IsLogin is set by hand so the logout at the end has a flag to clear.
        settings().edit().putBoolean("Login_IsLogin", true).apply();
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // A user without WeChat shows account_unset as the nickname, and the mobile row leads to
        // ChangeMobileActivity.
        assertEquals("张伟 13800000001 " + a.getString(R.string.account_unset),
                text(a, R.id.tv_realName) + " " + text(a, R.id.tv_mobile) + " " + text(a, R.id.tv_wx_nickname));
        a.findViewById(R.id.layout_mobile).performClick();
        assertEquals(ChangeMobileActivity.class.getName(), nextStarted().getComponent().getClassName());

        // For the WeChat user, the same mobile row opens BindMobileActivity in Mode Bind instead.
        App.setUser(serverUser(server, "WxUnionId", "wx-union-0007"));
        a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("小鱼儿", text(a, R.id.tv_wx_nickname));
        a.findViewById(R.id.layout_mobile).performClick();
        Intent bind = nextStarted();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(ApiConstant.MODE_BIND, bind.getStringExtra("Mode"));

        a.findViewById(R.id.btn_logout).performClick();
        // With a default of true, this passes only if logout writes false, not if the key is
        // merely absent.
        assertFalse(settings().getBoolean("Login_IsLogin", true));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The picker steps back a level at a time; a municipality's city level is 市辖区. */
    @Test
    public void municipalityAndPickerBack() {
        Intent it = new Intent(app(), CitySelectActivity.class).putExtra("province", "广东省")
                .putExtra("city", "广州市").putExtra("district", "天河区");
        CitySelectActivity c = Robolectric.buildActivity(CitySelectActivity.class, it).setup().get();
        // The extras preselect a place, shown joined on tv_current.
        assertEquals("广东省  广州市  天河区", text(c, R.id.tv_current));
        pick(c, "广东省", "广州市");
        // Back steps up one level: from the district list to the city list, where 深圳市 is picked.
        // Two more backs reach the province list.
        c.onBackPressed();
        pick(c, "深圳市");
        c.onBackPressed();
        c.onBackPressed();
        // For 上海市 the city level offers 市辖区.
        pick(c, "上海市", "市辖区");
        assertEquals("上海市  市辖区", text(c, R.id.tv_current));
        // Back from the district list and then from the city list keeps the picker open; only the
        // back from the province list finishes it.
        c.onBackPressed();
        assertFalse(c.isFinishing());
        c.onBackPressed();
        c.onBackPressed();
        assertTrue(c.isFinishing());

        AccountCreateActivity a = create("13900000061");
        locate(a, "上海市", "市辖区", "徐汇区");
        // The province view shows once a location is picked.
        assertEquals(View.VISIBLE, a.mTvProvince.getVisibility());
        // The approval intent's location extra uses the same two-space join and keeps 市辖区 as the
        // city.
        assertEquals("上海市  市辖区  徐汇区", createShop(a, "面馆").getStringExtra("location"));
    }

    /**
     * Joins as staff with only a secret code and expects MainActivity to start.
     */
    static void join(String mobile, String code) {
        AccountCreateActivity a = create(mobile);
        a.mTvStaff.performClick();
        a.mTxtSecretCode.setText(code);
        a.mBtnJoin.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** After a first login the wares are kept for the same supplier and downloaded for another. */
    @Test
    public void joinDownloadsForANewSupplier() throws Exception {
        // Records an earlier login with supplier SP01, so the download on joining depends on
        // whether the shop's supplier matches.
        settings().edit().putBoolean("FirstLogin", false).putString("SupplierId", "SP01").apply();
        join("13900000071", "HW2026");
        // HW2026's shop matches the saved supplier, so no wares are downloaded and the table stays
        // empty.
        assertEquals(0, new WareDao(app()).searchAll().size());
        join("13900000072", "HG2026");
        // HG2026 leads to another supplier, whose wares, W201 among them, are downloaded.
        assertEquals("草鱼", new WareDao(app()).searchById("W201").getName());
    }

    /** A WeChat sign-up (no mobile) hides the mobile row and shows the nickname; with both, both show. */
    @Test
    public void approveShowsTheIdentitiesGiven() {
        Intent it = new Intent(app(), AccountApproveActivity.class).putExtra("wxNickName", "小鱼儿");
        AccountApproveActivity a = Robolectric.buildActivity(AccountApproveActivity.class, it).setup().get();
        // With only wxNickName, the mobile row is hidden and the WeChat row shows.
        assertEquals(View.GONE, a.mLayoutMobile.getVisibility());
        assertEquals(View.VISIBLE, a.mLayoutWx.getVisibility());
        assertEquals("小鱼儿", a.mTvWx.getText().toString());
        // Adding mobile to the same intent shows both identities on a fresh screen.
        it.putExtra("mobile", "13900000041");
        a = Robolectric.buildActivity(AccountApproveActivity.class, it).setup().get();
        assertEquals("13900000041 小鱼儿", a.mTvMobile.getText() + " " + a.mTvWx.getText());
    }
}
