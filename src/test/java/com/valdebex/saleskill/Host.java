package com.valdebex.saleskill;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What the device and the server are to the app under Robolectric: one API server stand-in for
 * the whole run, the settings that point the app at it, and a wait on the main looper.
 */
public class Host {

    private static ApiServer server;

    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, "1");
            String base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("saleskill.server", base);
            System.setProperty("saleskill.apk", base + "apkpath/saleskill-release.apk");
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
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
