/*
 * Gives each test a freshly started StubServer and routes https connections through it by proxy
 * properties, which networkDown and networkUp switch between a dead port and the server's port.
 * The trust context is built once and reused, while the server and the stored preferences are
 * renewed for every test. Failures are counted from the log, so waitForFailures only sees those
 * logged after the last networkDown. The tap, drag and waitFor helpers drive views and the main
 * looper from the test thread.
 */
package com.ralvetix.education;

import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.SharedPrefs;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the backend replacement on a free port and points the app's https requests at it through
 * the JVM proxy settings, trusting its certificate; the stored preferences start empty.
 */
public abstract class ServerTestBase {

    /**
     * Static so the static network helpers can read its port; replaced before each test.
     */
    protected static StubServer server;
    /** Trusts the certificate the server shows for the site, as a device trusts the real site's. */
    private static SSLContext trusted;
    /**
     * Number of logged failures at the last networkDown, the baseline that waitForFailures
     * subtracts.
     */
    private static long failuresBeforeDrop;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        // Must follow the server start, since the port comes from the running server.
        networkUp();
        // Built by the first test only; later tests reuse the same trust managers.
        if (trusted == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(StubServer.trustStore())) {
                keys.load(in, "changeit".toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            trusted = SSLContext.getInstance("TLS");
            trusted.init(null, tmf.getTrustManagers(), null);
        }
        // Applies to HttpsURLConnection connections opened from now on, with no per-connection
        // setting.
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted.getSocketFactory());
        // The preferences object sits in a private static field of SharedPrefs, so reflection
        // reaches it; commit writes synchronously, so nothing stored by an earlier test remains
        // when the test starts.
        Field field = SharedPrefs.class.getDeclaredField("preferences");
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().clear().commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The network drops: the app's requests go to a port where nothing listens. */
    protected static void networkDown() throws IOException {
        failuresBeforeDrop = failedRequests();
        // Binding port 0 picks a free port and the try block closes it at once, leaving a port
        // where nothing accepts connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** The network is back: the app's requests reach the server again. */
    protected static void networkUp() {
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    /**
     * A scroll to the end of the list while the network is down: that page fails. Once the network
     * is back, a scroll up and down again asks for it once more.
     */
    protected static void scrollToTheEndThroughAFailure(RecyclerView list) throws IOException {
        networkDown();
        // Scrolls far past the end to reach the last row; the short scroll back and the second
        // long scroll bring the end into view again once the network returns.
        list.scrollBy(0, 10000);
        waitForFailures(1);
        networkUp();
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
    }

    /**
     * Runs the main looper until this many of the app's requests have failed since the network
     * dropped; the app logs each failure as 请求失败 before its screen hears of it.
     */
    protected static void waitForFailures(int count) {
        waitFor(() -> failedRequests() - failuresBeforeDrop >= count);
    }

    private static long failedRequests() {
        // Counts every logged message starting with 请求失败; entries with no message are skipped.
        return ShadowLog.getLogs().stream().filter(log -> log.msg != null && log.msg.startsWith("请求失败")).count();
    }

    /** Stores a logged-in user as the log-in screen would. */
    protected String logIn(String phone) {
        // The user is added only when missing, so logging in twice with one phone keeps the first
        // account; its name is user plus the last four digits, so a phone ending 1234 gives
        // user1234.
        if (server.user(phone) == null) {
            server.addUser(phone, "secret1", "user" + phone.substring(phone.length() - 4));
        }
        String token = server.issueToken(phone);
        SharedPrefs.getInstance().putString(AppConstants.userTokenKey, token);
        SharedPrefs.getInstance().putString(AppConstants.userPhoneKey, phone);
        return token;
    }

    /**
     * Clicks a view as a user would: xUtils drops an @Event click that comes within 300 ms (real
     * time) of the one before, so the tap waits that long first.
     */
    public static void tap(View view) {
        try {
            // 350 ms clears the 300 ms window with margin; an interrupt is kept on the thread and
            // the tap still goes ahead.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Pending main-looper work runs before the click, so the view reflects the steps before
        // it.
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** A finger put down at one point, moved there in even steps, and lifted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY, int steps) {
        long t = SystemClock.uptimeMillis();
        // Every event carries the same down and event time t; the points move in equal steps, so
        // 40 steps from y 50 to y 2050 move 50 px each.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 s of wall time, polling every 20 ms and running pending main-looper
        // tasks before each check.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
