package com.solsarex.saas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Util.HttpUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.Gson;
import com.solsarex.saas.event.LoginEvent;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.UserInfoCRUD;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * Base of the job tests: the backend stand-in on 127.0.0.1 (started once, emptied before each test), an account
 * that is logged in the way the login screen stores a login, and helpers that drive a screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "secret1";
    protected static final String COMPANY = "测试商行";

    @BeforeClass
    public static void startBackend() {
        if (!BackendStandIn.isRunning()) {
            BackendStandIn.start(0);
        }
        System.setProperty(ZhiApplication.BASE_URL_PROPERTY, BackendStandIn.baseUrl());
    }

    /** The screens this test opened; what each shows at its end is saved (ScreenText.save), then it is closed. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    @Before
    public void freshBackend() {
        OPENED.clear();
        BackendStandIn.reset();
        ZhiApplication.setBaseUrl(BackendStandIn.baseUrl());
        // loopj's requests share one HttpContext, from which the JVM's httpclient 4.5 (standing in for Android's own,
        // whose proxy-auth step reads no connection) reads the connection, at times another request's, released
        ((AbstractHttpClient) HttpUtils.getClient().getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
        // its user-token step reads that connection alike (ConnectionShutdownException); no request here has a user to tell apart
        ((AbstractHttpClient) HttpUtils.getClient().getHttpClient()).setUserTokenHandler(context -> null);
        // the double-tap guards keep the last tap's time and id; each test's clock starts again from 0
        for (String last : new String[]{"lastClickTime", "lastShortClickTime", "lastLongClickTime"}) {
            ReflectionHelpers.setStaticField(ClickUtils.class, last, 0L);
        }
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickId", 0);
    }

    /** Seeds the account and logs it in over HTTP; stores the answer as LoginHomeActivity does. */
    protected LoginEvent.Data logIn() {
        BackendStandIn.seedAccount(PHONE, PASSWORD, COMPANY);
        String salt = "0123456789";
        String body = "account=" + PHONE + "&password=" + md5(md5(PASSWORD) + salt) + "&salt=" + salt + "&type=0";
        LoginEvent event = new Gson().fromJson(post("/auth/login", body), LoginEvent.class);
        assertNotNull(event.getData());
        UserInfoCRUD.userInfoInit(event.getData());
        SpUtils.put("auth", event.getData().getAuth());
        SpUtils.put("sp_login_user_type", event.getData().getExtend_type());
        SpUtils.put("sp_private_agree", true);
        BackendStandIn.clearRequests();
        return event.getData();
    }

    /** Stores a record of these fields (name, value, name, value ...) in the stand-in as another party would; its id. */
    protected static String seed(String resource, Object... fields) {
        java.util.Map<String, Object> record = new java.util.HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            record.put((String) fields[i], fields[i + 1]);
        }
        return BackendStandIn.seed(resource, record).get("id").getAsString();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        settle();
        return controller.get();
    }

    /** Turns the phone: Android makes the screen again from its saved state, as it does on a rotation; the new screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rotate(T screen) {
        for (ActivityController<? extends Activity> opened : OPENED) {
            if (opened.get() == screen) {
                opened.recreate();
                settle();
                return (T) opened.get();
            }
        }
        throw new AssertionError(screen + " was not opened");
    }

    @After
    public void saveScreens() {
        for (ActivityController<? extends Activity> screen : OPENED) {
            ScreenText.save(screen.get());
        }
        // closed so that no poll or timer of this test's screens reaches the next test's stand-in
        for (ActivityController<? extends Activity> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        settle();
    }

    /** Runs what the main thread has queued, giving the HTTP threads time to answer. */
    protected static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        settle();
    }

    /** Waits until a request for this path reached the stand-in; returns the last one. */
    protected static RecordedRequest request(String path) {
        waitFor(path, () -> !BackendStandIn.requests(path).isEmpty());
        List<RecordedRequest> all = BackendStandIn.requests(path);
        return all.get(all.size() - 1);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        settle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen this one started last, or fails. */
    protected static Intent started(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Brings a screen back to the front (paused, then resumed), as when a screen it started has closed. */
    protected static void resume(Activity screen) {
        for (ActivityController<? extends Activity> opened : OPENED) {
            if (opened.get() == screen) {
                opened.pause().resume();
            }
        }
        settle();
    }

    protected static String post(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BackendStandIn.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
