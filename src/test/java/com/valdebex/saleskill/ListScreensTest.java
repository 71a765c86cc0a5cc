/*
 * Exercises the paged list screens through Host: ReadActivity and MoreActivity, opened from
 * MainActivity's shortcuts or from built intents, and the tip and collection tabs, reached by
 * clicking bottom-bar items. Tests wait on adapter item counts or on shown views while Host's
 * waitFor runs the main looper. Counting server requests for Sales/getPosts shows that a
 * later-page request went out even when it adds no rows. setServerReachable produces network
 * faults, and one test swaps RxJava's IO scheduler for a TestScheduler to decide when queued
 * requests run.
 */
package com.valdebex.saleskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.view.main.activity.MainActivity;
import com.valdebex.saleskill.view.main.activity.MoreActivity;
import com.valdebex.saleskill.view.main.activity.ReadActivity;
import com.valdebex.saleskill.view.main.fragment.CollectFragment;
import com.valdebex.saleskill.view.main.fragment.TrickFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The paged lists: a category, "more", the tip tab and the collection tab. */
public class ListScreensTest extends Host {

    /**
     * The text the list screens put in tv_no_date when a load fails; it differs from the article
     * screen's fault text.
     */
    private static final String FAULT = "网络故障，请检查网络后下拉刷新";

    @Test
    public void categoryShortcutPagesFromZeroAndAnEmptyLaterPageOnlyEndsLoading() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.layoutBtn01).performClick();
        ReadActivity read = next(main, ReadActivity.class);
        RecyclerView list = read.findViewById(R.id.rlknowledge);
        // Page 0 brings ten rows, and a scroll brings page 1, which takes the count to 14, so page
        // 1 holds four.
        waitFor("page 0", () -> count(list) == 10);
        assertEquals("销售技巧", text(read, R.id.tv_sign_in));
        assertTrue(visibleTexts(list).startsWith("销售新人必学的五个开场白\n"));
        scrollToEnd(list);
        waitFor("page 1", () -> count(list) == 14);
        // The request count is taken before scrolling, because an empty page 2 changes nothing
        // else that could be waited on.
        int posts = requests("Sales/getPosts");
        scrollToEnd(list);
        waitFor("page 2", () -> requests("Sales/getPosts") > posts);
        // idle gives the empty reply time to be handled before checking that it neither dropped
        // rows nor showed the no-data view.
        idle(300);
        assertEquals(14, count(list));
        assertFalse(shown(read, R.id.tv_no_date));

        // A row tapped once the refresh has cleared the list, before it is laid out again, opens nothing.
        View row = list.getChildAt(0);
        pull(read.findViewById(R.id.refreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        row.performClick();
        // null means the tap on the stale row started no activity.
        assertNull(shadowOf(read).getNextStartedActivity());
        waitFor("page 0 again", () -> count(list) == 10);
    }

    @Test
    public void moreListPagesFromOne() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.layoutBtnMore).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        RecyclerView list = more.findViewById(R.id.rlknowledge);
        // Ten rows after the first load and 20 after one scroll show that a full second page
        // arrived.
        waitFor("page 1", () -> count(list) == 10);
        assertTrue(visibleTexts(list).startsWith("销售新人必学的五个开场白\n"));
        scrollToEnd(list);
        waitFor("page 2", () -> count(list) == 20);
    }

    @Test
    public void emptyCategoryShowsNoData() throws Exception {
        // Category "5" has no posts on the server, so the first page is empty and the no-data text
        // shows instead of the fault text.
        ReadActivity read = start(ReadActivity.class, category("5"));
        waitFor("the empty page", () -> shown(read, R.id.tv_no_date));
        assertEquals("暂无数据", text(read, R.id.tv_no_date));
    }

    @Test
    public void failedLoadShowsTheNetworkFaultAndAPullRetries() throws Exception {
        setServerReachable(false);
        ReadActivity read = start(ReadActivity.class, category("1"));
        waitFor("the fault", () -> shown(read, R.id.tv_no_date));
        assertEquals(FAULT, text(read, R.id.tv_no_date));
        // The list is hidden while the fault shows, so after the retry the wait checks both the
        // row count and the list's visibility.
        assertFalse(shown(read, R.id.rlknowledge));

        setServerReachable(true);
        pull(read.findViewById(R.id.refreshLayout));
        RecyclerView list = read.findViewById(R.id.rlknowledge);
        waitFor("page 0", () -> count(list) == 10 && list.isShown());
        assertFalse(shown(read, R.id.tv_no_date));
    }

    @Test
    public void tipTabSwitchesTypeAndRefreshesFromTheFirstPage() throws Exception {
        MainActivity main = tab(R.id.bottom_navigation_bar_2);
        View tips = tabView(main, TrickFragment.class);
        RecyclerView list = tips.findViewById(R.id.rlrecipes);
        // The tab opens on type 7 with ten rows; picking position 1 switches to type 8, which has
        // two.
        waitFor("type 7", () -> count(list) == 10);
        pickType(tips, 1);
        waitFor("type 8", () -> count(list) == 2 && list.isShown());
        assertEquals("邀约话术", text(tips, R.id.tv_sign_in));
        // The type picker closes after a pick, and checkboxly1 toggles it open and shut.
        assertFalse(shown(tips, R.id.typery));
        tips.findViewById(R.id.checkboxly1).performClick();
        assertTrue(shown(tips, R.id.typery));
        tips.findViewById(R.id.checkboxly1).performClick();
        assertFalse(shown(tips, R.id.typery));

        int posts = requests("Sales/getPosts");
        pull(tips.findViewById(R.id.refreshLayout));
        // The request count confirms that the refresh went out; a count of 2 afterwards shows it
        // reloaded type 8 rather than going back to type 7.
        waitFor("the refresh", () -> requests("Sales/getPosts") > posts);
        waitFor("type 8 again", () -> count(list) == 2 && list.isShown());
    }

    @Test
    public void tipTypeWithNothingShowsNoDataWhileAnEmptyLaterPageOnlyEndsLoading() throws Exception {
        MainActivity main = tab(R.id.bottom_navigation_bar_2);
        View tips = tabView(main, TrickFragment.class);
        RecyclerView list = tips.findViewById(R.id.rlrecipes);
        waitFor("type 7", () -> count(list) == 10);
        int posts = requests("Sales/getPosts");
        scrollToEnd(list);
        waitFor("page 1", () -> requests("Sales/getPosts") > posts);
        // An empty later page must neither show the no-data view nor hide the list, unlike the
        // empty first page checked below.
        idle(300);
        assertFalse(shown(tips, R.id.tv_no_date));
        assertTrue(list.isShown());

        // Position 7 holds a type with no posts, labelled type 14 in the wait.
        pickType(tips, 7);
        waitFor("type 14", () -> shown(tips, R.id.tv_no_date));
        assertEquals("暂无数据", text(tips, R.id.tv_no_date));
    }

    @Test
    public void collectionTabListsTheUsersArticles() throws Exception {
        String token = loginAs("13800002007");
        // Collects article "3" for this user through the API before the app starts, so the tab has
        // exactly one item to show.
        ApiRetrofit.getInstance().getApiService().collectionArticles(token, "3").toBlocking().first();
        MainActivity main = launch();
        // The first load is still running when onResume's refresh starts; the list shows it once.
        TestScheduler requests = new TestScheduler();
        // Every request scheduled on IO now queues on the TestScheduler, so the tab's first load
        // and the onResume refresh triggered by the click both stay pending until triggerActions
        // releases them together.
        RxJavaHooks.setOnIOScheduler(io -> requests);
        main.findViewById(R.id.bottom_navigation_bar_3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Reset before triggering, so that requests made later in the test run on the real IO
        // scheduler again.
        RxJavaHooks.reset();
        requests.triggerActions();
        RecyclerView list = tabView(main, CollectFragment.class).findViewById(R.id.rl);
        waitFor("the collection", () -> list.isShown() && visibleTexts(list).contains("销售中倾听比说话更重要"));
        idle(300);
        // A count of 1 after both replies shows that the two overlapping loads did not add the
        // article twice.
        assertEquals(1, count(list));

        // Leaving the screen reloads the collection from its first page.
        controller(main).pause();
        // After the pause's reload the count is still 1. Resuming afterwards leaves the activity
        // running for Host's pauseStarted, which pauses and stops it.
        idle(300);
        assertEquals(1, count(list));
        controller(main).resume();
    }

    @Test
    public void collectionTabAsksToLogInAndTellsWhenNothingIsCollected() throws Exception {
        View collection = tabView(tab(R.id.bottom_navigation_bar_3), CollectFragment.class);
        // With no token stored, the tab shows the login prompt instead of a list.
        waitFor("the login prompt", () -> shown(collection, R.id.tv_no_date)
                && text(collection, R.id.tv_no_date).equals("请登录后查看记录"));

        loginAs("13800002008");
        // Once loginAs has stored a token, a pull makes the tab load again and show the
        // empty-collection message.
        pull(collection.findViewById(R.id.refreshLayout));
        waitFor("the empty collection", () -> text(collection, R.id.tv_no_date).equals("您还没有收藏文章喔"));
    }

    /**
     * idle lets the tab's fragment be created and its first request start before the test looks up
     * its view.
     */
    private MainActivity tab(int id) throws InterruptedException {
        MainActivity main = launch();
        main.findViewById(id).performClick();
        idle(100);
        return main;
    }

    /**
     * Waits until the row at the position is laid out, because findViewHolderForAdapterPosition
     * returns null for rows not yet bound.
     */
    private static void pickType(View tips, int position) throws InterruptedException {
        tips.findViewById(R.id.checkboxly1).performClick();
        RecyclerView types = tips.findViewById(R.id.typery);
        waitFor("the types", () -> types.isShown() && types.findViewHolderForAdapterPosition(position) != null);
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * termid picks the category, and the title extra is the label that the first test finds in
     * tv_sign_in.
     */
    private static Intent category(String termid) {
        return new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("title", "销售技巧").putExtra("termid", termid);
    }
}
