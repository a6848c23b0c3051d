/*
 * Robolectric tests of the start-up and login path: the two splash screens, the login form and the
 * settings they share. Each test writes saved-login keys straight into the "settings" preferences,
 * runs a splash or the login screen, and reads back which screen was started. It then checks the
 * current user, the saved keys and the local ware tables against the stub server's suppliers. The
 * ware-sync test resets the flag from App.setHasSyncedWares and the stored month before each
 * splash, so every splash run shows whether that run synced.
 */
package com.fenrelix.wlzx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.CommonWareDao;
import com.fenrelix.wlzx.dao.WareDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class StartLoginTest extends AppTestBase {

    /**
     * This is the same preferences file the app uses for its saved login, so tests can set up and
     * inspect that state directly.
     */
    private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);

    /** Runs a splash and gives the simple name of the screen it opens. */
    private String splash(Class<? extends Activity> c) {
        Robolectric.buildActivity(c).setup();
        // The started component's class name has everything up to its last dot removed. For
        // example, "com.fenrelix.wlzx.ui.MainActivity" becomes "MainActivity", and a short
        // ".ui.MainActivity" gives the same result.
        return nextStarted().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @SuppressWarnings("unchecked")
    private int waresOf(String supplierId) {
        // Counts the wares the stub server lists for a supplier. After a sync, the local ware
        // table is expected to hold the same number.
        return ((List<Object>) StubServer.find(server.suppliers, "Id", supplierId).get("wares")).size();
    }

    @Test
    public void splashLogsInWithSavedLogin() throws Exception {
        // Fresh preferences hold no saved login, so the splash must go to the login screen.
        assertEquals("LoginActivity", splash(SplashActivity.class));
        // The saved password is the stub server's hash of the plain password, which is the same
        // form the login screen stores.
        settings.edit().putBoolean("Login_IsLogin", true).putString("Login_Mobile", "13800000001")
                .putString("Login_Password", StubServer.hash("boss111")).commit();
        assertEquals("MainActivity", splash(SplashActivity.class));
        assertEquals("13800000001", App.getCurrentUser().getMobile());
        assertEquals(waresOf("SP01"), new WareDao(App.getContext()).searchAll().size());
        assertFalse(new CommonWareDao(App.getContext()).searchAll().isEmpty());

        // With the mobile cleared and a WeChat union id saved, the next splash must log in by that
        // id. That user belongs to shop S02, whose supplier is SP02.
        settings.edit().putString("Login_Mobile", "").putString("Login_WxUnionId", "wx-union-0007").commit();
        assertEquals("MainActivity", splash(SplashLnActivity.class));
        assertEquals("wx-union-0007", App.getCurrentUser().getWxUnionId());
        assertEquals("S02", App.getShop().getShopId());
        assertEquals(waresOf("SP02"), new WareDao(App.getContext()).searchAll().size());
    }

    @Test
    public void splashSyncsWaresOncePerMonthUnlessEmpty() throws Exception {
        // Uses the same "yyyy-MM" form the app stores under LastDownloadMonth, e.g. "2026-03".
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        settings.edit().putBoolean("Login_IsLogin", true).putString("Login_Mobile", "13800000001")
                .putString("Login_Password", StubServer.hash("boss111")).commit();
        // Both splash screens must follow the same sync rule, so each rule is checked once per
        // class.
        for (Class<? extends Activity> c : new Class[]{SplashActivity.class, SplashLnActivity.class}) {
            // With no month stored, the splash must sync and then record the current month.
            settings.edit().remove("LastDownloadMonth").commit();
            App.setHasSyncedWares(false);
            splash(c);
            assertTrue(App.isHasSyncedWares());
            assertEquals(month, settings.getString("LastDownloadMonth", null));

            // The same month is stored and wares are present, so the flag must stay false and no
            // sync happens.
            App.setHasSyncedWares(false);
            assertEquals("MainActivity", splash(c));
            assertFalse(App.isHasSyncedWares());

            // An empty ware table forces a sync even though the stored month is current.
            new WareDao(App.getContext()).clearWare();
            splash(c);
            assertTrue(App.isHasSyncedWares());
            assertEquals(waresOf("SP01"), new WareDao(App.getContext()).searchAll().size());

            // A stored month that differs from the current one forces a sync and is then replaced
            // by the current month.
            settings.edit().putString("LastDownloadMonth", "2000-01").commit();
            App.setHasSyncedWares(false);
            splash(c);
            assertTrue(App.isHasSyncedWares());
            assertEquals(month, settings.getString("LastDownloadMonth", null));
        }
    }

    @Test
    public void loginSavesTheLoginAndSyncs() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the mobile is checked first.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.msg_input_mobile), ShadowToast.getTextOfLatestToast());
        type(a, "13800000002", "");
        assertEquals(a.getString(R.string.msg_input_password), ShadowToast.getTextOfLatestToast());
        // A wrong password: the server's refusal text "密码错误" appears as a toast, and no screen is
        // started.
        type(a, "13800000002", "staff000");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The right password opens MainActivity, finishes the login screen and saves the login
        // keys, the shop and the supplier.
        type(a, "13800000002", "staff222");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(settings.getBoolean("Login_IsLogin", false));
        assertEquals("13800000002", settings.getString("Login_Mobile", null));
        assertEquals(StubServer.hash("staff222"), settings.getString("Login_Password", null));
        assertEquals("S01", settings.getString("Login_ShopId", null));
        assertEquals("SP01", settings.getString("SupplierId", null));
        // The login itself must also sync wares and frequent wares, not only the splash.
        assertEquals(waresOf("SP01"), new WareDao(a).searchAll().size());
        assertFalse(new CommonWareDao(a).searchAll().isEmpty());
    }

    /** A saved login that the server now refuses (a stopped user) shows its reason and goes to LoginActivity. */
    @Test
    public void splashShowsARefusedSavedLogin() {
        // The boss's record is edited in place. Its stored Password is saved as the login, so the
        // status is the only cause of the refusal.
        Map<String, Object> boss = StubServer.find(server.users, "Mobile", "13800000003");
        settings.edit().putBoolean("Login_IsLogin", true).putString("Login_Mobile", "13800000003")
                .putString("Login_Password", (String) boss.get("Password")).commit();
        boss.put("Status", "stopped");
        // The server's refusal reason is shown as the toast, and the splash goes to the login
        // screen instead of the main screen.
        assertEquals("LoginActivity", splash(SplashLnActivity.class));
        assertEquals("用户已停用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills both fields and presses login, so each call is one login attempt.
     */
    private static void type(LoginActivity a, String mobile, String password) {
        ((android.widget.EditText) a.findViewById(R.id.txt_mobile)).setText(mobile);
        ((android.widget.EditText) a.findViewById(R.id.txt_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }
}
