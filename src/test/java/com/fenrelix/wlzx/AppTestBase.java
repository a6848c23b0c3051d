package com.fenrelix.wlzx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenrelix.wlzx.models.Shop;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.ui.MainActivity;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.SyncWareDataUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test under Robolectric with the back end's stand-in started afresh, and gives the
 * tests a bounded wait for the answers that loopj hands to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    /** No password left the app in a query string, where logs and proxies keep it. */
    @After
    public void stopServer() {
        server.stop();
        App.setUser(null);
        App.setShop(null);
        App.setIsChanged(false);
        App.setHasSyncedWares(false);
        App.mShoppingCart.clear();
        MainActivity.instance = null;
        assertTrue("a password went out in a query string", server.queries.stream().noneMatch(q -> q != null && q.contains("Password=")));
    }

    /** Idles the main looper (its clock moving on too) until done holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for a second, so that an answer that is to be dropped arrives. */
    protected static void idleOneSecond() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the next activity that the app starts and hands back its intent. */
    protected static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Logs in as the app does (the server's user and shop put on App) and syncs the wares and
     * common wares into SQLite, for the tests of screens behind the login.
     */
    protected void logIn(String mobile, String password) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.example:8080/api/user/login").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(("IsEncrypt=false&Mobile=" + mobile + "&Password="
                + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        JSONObject answer;
        try (InputStream in = post.getInputStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        App.setUser(GSONUtils.getObjectFromJson(answer.getString("user"), User.class));
        App.setShop(GSONUtils.getObjectFromJson(answer.getString("shop"), Shop.class));
        int[] synced = new int[1];
        SyncWareDataUtil.SyncHandler handler = new SyncWareDataUtil.SyncHandler() {
            @Override
            public void onSuccess() {
                synced[0]++;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        };
        SyncWareDataUtil.syncWares(RuntimeEnvironment.getApplication(), handler);
        SyncWareDataUtil.syncCommonWares(RuntimeEnvironment.getApplication(), handler);
        waitFor(() -> synced[0] == 2);
    }
}
