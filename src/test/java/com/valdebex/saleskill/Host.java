package com.valdebex.saleskill;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.api.ApiService;
import com.valdebex.saleskill.entity.Loginentity;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.MainActivity;
import com.valdebex.saleskill.view.main.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What the device and the server are to the app under Robolectric: one API server stand-in for
 * the whole run with the settings that point the app at it, activities started as the system
 * would and paused after each test, and a wait on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    private static ApiServer server;
    private static boolean unreachable;
    private final List<ActivityController<?>> started = new ArrayList<>();

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0, "1");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("saleskill.server", base);
            System.setProperty("saleskill.apk", base + "apkpath/saleskill-release.apk");
        }
        return server;
    }

    @Before
    public void startServer() throws IOException {
        if (unreachable) {
            setServerReachable(true);
        }
        server().setVersion("1");
    }

    /** Pauses what the test started, so no screen stays subscribed to EventBus. */
    @After
    public void pauseStarted() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isFinishing()) {
                controller.pause().stop();
            }
        }
    }

    /** Starts an activity from an intent, as the system would. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The controller of an activity this test started, to pause and resume it as the system would. */
    public ActivityController<?> controller(Activity activity) {
        return started.stream().filter(controller -> controller.get() == activity).findFirst().get();
    }

    /** Starts the app from the launcher: WelcomeActivity, then the MainActivity it opens. */
    public MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return next(start(WelcomeActivity.class, intent), MainActivity.class);
    }

    /** Starts the activity that the given one asked to start, failing if it asked for another. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return start(type, intent);
    }

    /** The last code the server printed for the phone, in place of texting it. */
    public static String smsCode(String phone) {
        String sent = "SMS code for " + phone + ": ";
        String code = null;
        for (String line : server().log()) {
            code = line.startsWith(sent) ? line.substring(sent.length()) : code;
        }
        return code;
    }

    /** How many requests the server has had for the path under /Dailytool/. */
    public static int requests(String path) {
        return (int) server().log().stream().filter(line -> line.equals("POST /Dailytool/" + path)).count();
    }

    /** Logs in through the API as the app does and stores the token as userID; returns it. */
    public static String loginAs(String phone) throws Exception {
        ApiService api = ApiRetrofit.getInstance().getApiService();
        api.getcode(phone).toBlocking().first();
        Loginentity login = api.login(phone, smsCode(phone), null, null, null, null, null, null, null, null, "1").toBlocking().first();
        SharedUtil.putString("userID", login.getInfo().getUserToken());
        return login.getInfo().getUserToken();
    }

    /** Takes the server off the network, so requests fail as when offline, or back on its port. */
    public static synchronized void setServerReachable(boolean reachable) throws IOException {
        if (reachable) {
            server = ApiServer.start(server.port(), "1");
        } else {
            server().stop();
        }
        unreachable = !reachable;
    }

    /**
     * Refreshes a list as a pull-down does. Robolectric runs no view animations, and a pull's
     * refresh comes at the end of one, so this asks the refresh layout itself.
     */
    public static void pull(View refreshLayout) {
        ((RefreshLayout) refreshLayout).autoRefresh();
    }

    /** Flings the list down to its end, as a finger would. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    public static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** The view of the tab that MainActivity shows with the given fragment class. */
    public static View tabView(MainActivity main, Class<?> fragment) {
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time, for replies that should change nothing. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor("nothing", () -> System.currentTimeMillis() > end);
    }

    /** The texts of the text views shown under root, one a line. */
    public static String visibleTexts(View root) {
        StringBuilder texts = new StringBuilder();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
