/*
 * Launches MainActivity under Robolectric and judges it by what it leaves behind. That is the
 * values saved through SharedUtil or in the saleskill preferences file, the log and request counts
 * of the server reached through server() and requests(), and what the shadows recorded. Each test
 * first sets what the start will find, such as a device id, a line number, an account or a server
 * version, and only then launches. Replies come asynchronously, so results are polled with
 * waitFor. Fixed idle pauses come before checks of an absence or an exact count, which polling
 * cannot prove.
 */
package com.valdebex.saleskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.ArticledetailsActivity;
import com.valdebex.saleskill.view.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The start, the home list, one-click login, the version check and the member bookkeeping. */
public class MainActivityTest extends Host {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStoresTheDeviceAndOpensFourTabsAndLogsTheStart() throws Exception {
        // Seeded before launch, so the start reads this id and is expected to copy it into
        // SharedUtil under android_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        MainActivity main = launch();
        assertEquals("a1b2c3", SharedUtil.getString("android_id"));
        assertEquals("official", SharedUtil.getString("appStore"));
        // One open-app record per status is expected, each with an empty userID because no account
        // is logged in in this test.
        waitFor("the open-app log", () -> server().log().contains("addOpenAPP status=启动APP userID= version=1.0")
                && server().log().contains("addOpenAPP status=APP未登录 userID= version=1.0"));
        String screen = visibleTexts(main.getWindow().getDecorView());
        // visibleTexts joins the visible texts with newlines, so the four tab labels must sit next
        // to each other in this order.
        assertTrue(screen, screen.contains("首页\n话术\n收藏\n我的"));
    }

    @Test
    public void homeListShowsArticlesAndOpensTheTappedOne() throws Exception {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rl);
        // The home list asks for page 1 of category 1 in pages of 8: articles 9 to 14.
        waitFor("the home list", () -> count(list) == 6);
        assertTrue(visibleTexts(list).startsWith("销售谈判中的让步原则\n"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticledetailsActivity details = next(main, ArticledetailsActivity.class);
        waitFor("the article", () -> text(details, R.id.tv_title).equals("销售谈判中的让步原则"));
        assertEquals("大家在看", text(details, R.id.tv_sign_in));
    }

    @Test
    public void oneClickLoginUsesTheLineNumberAndWithoutOneStoresNothing() throws Exception {
        launch();
        idle(500);
        assertNull(SharedUtil.getString("userID"));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900001010");
        launch();
        waitFor("the one-click login", () -> SharedUtil.getString("userID") != null);
        assertTrue(server().log().contains("quickLogin 13900001010"));
    }

    @Test
    public void newerVersionShowsTheUpdateAndDownloadsThePackage() throws Exception {
        loginAs("13800001014");
        server().setVersion("2");
        // Counted before launch so that the wait below measures only this start's requests.
        int asked = requests("Softwarenew/getSoftware");
        MainActivity main = launch();
        // A logged-in start asks in onCreate and in onResume, and shows one dialog.
        waitFor("both version replies", () -> requests("Softwarenew/getSoftware") == asked + 2);
        idle(300);
        // Two replies must still give exactly one shown dialog; the pause gives a second dialog
        // time to appear if one were coming.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the server's update notes file, compared after trimming; the path
        // is resolved against the test's working directory.
        String notes = new String(Files.readAllBytes(Path.of("stubs/server/data/update.txt")), StandardCharsets.UTF_8).trim();
        assertEquals(notes, ((TextView) dialog.findViewById(R.id.versiontext)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        // Download progress is logged under the tag print:, and the run must end with a success
        // line and a line ending in 100.00%.
        waitFor("the download", () -> ShadowLog.getLogsForTag("print:").stream().anyMatch(l -> l.msg.contains("下载成功")));
        assertTrue(ShadowLog.getLogsForTag("print:").stream().anyMatch(l -> l.msg.endsWith("100.00%")));
        // The stand-in package is not signed like the app, so it is deleted and not installed.
        assertFalse(new File(main.getExternalCacheDir(), "saleskill-release.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void versionThatIsNotNewerShowsNoDialog() throws Exception {
        server().setVersion("2.0");
        MainActivity main = launch();
        waitFor("the version reply", () -> server().log().contains("POST /Dailytool/Softwarenew/getSoftware"));
        idle(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(SharedUtil.getBoolean("showinvitation"));

        server().setVersion("1");
        // Calling getversion directly sends one more request without relaunching; a reported
        // version 1 sets showinvitation yet still shows no dialog, unlike 2.0 above, which set
        // neither.
        main.getversion();
        waitFor("the invitation flag", () -> SharedUtil.getBoolean("showinvitation"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggedInResumeKeepsTheMemberBookkeepingAndResetsQuotasOnceADay() throws Exception {
        loginAs("13800001015");
        launch();
        // Read directly because the quota counts are ints, which SharedUtil is not used for in
        // these tests.
        SharedPreferences preferences = app.getSharedPreferences("saleskill", Context.MODE_PRIVATE);
        waitFor("the member bookkeeping", () -> preferences.contains("newdates") && SharedUtil.getString("qrurl") != null);
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertTrue(SharedUtil.getBoolean("Discount"));
        // The freshly logged-in non-member account gets quotas of 20 under nofriend and 3 under
        // WechatForwards, with Discount set.
        assertEquals(20, preferences.getInt("nofriend", 0));
        assertEquals(3, preferences.getInt("WechatForwards", 0));

        // A lowered quota survives a refresh on the same day, while a stored day of 0000, which
        // cannot match today, makes the next refresh reset it to 20.
        preferences.edit().putInt("nofriend", 5).apply();
        refreshUserInfo();
        assertEquals(5, preferences.getInt("nofriend", 0));
        SharedUtil.putString("newdates", "0000");
        refreshUserInfo();
        assertEquals(20, preferences.getInt("nofriend", 0));
    }

    /**
     * Puts a marker into registertime, calls the static getUserInfo, and waits until the reply
     * overwrites the marker; this relies on every reply writing a registertime other than before.
     */
    private void refreshUserInfo() throws InterruptedException {
        SharedUtil.putString("registertime", "before");
        MainActivity.getUserInfo("1");
        waitFor("the user info", () -> !"before".equals(SharedUtil.getString("registertime")));
    }
}
