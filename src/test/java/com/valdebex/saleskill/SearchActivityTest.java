/*
 * Opens SearchActivity from the home screen and searches as a user would, by filling the box and
 * tapping searchtext. Results show in rl, 10 at a time through load-more. The saved history shows
 * in rllist newest first and is kept under searchnamelist. tv_no_date shows either the no-history
 * or the no-data text.
 */
package com.valdebex.saleskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.MainActivity;
import com.valdebex.saleskill.view.main.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Search: results with load-more, the saved history and its clearing, and the refusals. */
public class SearchActivityTest extends Host {

    @Test
    public void keywordSearchPagesAndTheHistoryKeepsTheNewestFirstUntilCleared() throws Exception {
        SearchActivity search = open();
        assertEquals("暂无搜索历史", text(search, R.id.tv_no_date));
        RecyclerView results = search.findViewById(R.id.rl);
        search(search, "销售");
        waitFor("page 0", () -> count(results) == 10 && results.isShown());
        scrollToEnd(results);
        waitFor("page 1", () -> count(results) == 14);
        search(search, "客户");
        waitFor("the second search", () -> visibleTexts(results).startsWith("如何在三分钟内赢得客户信任\n"));

        search.findViewById(R.id.closestr).performClick();
        RecyclerView history = search.findViewById(R.id.rllist);
        // Closing the results brings back the history, which now holds two keywords.
        waitFor("the history", () -> history.isShown() && count(history) == 2);
        assertEquals("客户\n销售\n", visibleTexts(history));

        // Position 1 is the older keyword; tapping it searches again and puts the keyword back
        // into the box.
        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the search from the history", () -> results.isShown() && count(results) == 10);
        assertEquals("销售", ((EditText) search.findViewById(R.id.searchedittext)).getText().toString());
        // A search made before the last one's reply replaces it.
        search(search, "客户");
        search(search, "量子");
        // Only the last keyword's empty result may show, so rows from the earlier search must not
        // land after it.
        waitFor("the newer search", () -> text(search, R.id.tv_no_date).equals("暂无数据"));
        assertEquals(0, count(results));

        search.findViewById(R.id.layout_Delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Agreeing closes the dialog, empties the history list and removes the saved key.
        confirm.findViewById(R.id.agree).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(0, count(history));
        assertNull(SharedUtil.getString("searchnamelist"));
    }

    @Test
    public void emptyKeywordSearchesNothingAndNoMatchShowsNoData() throws Exception {
        SearchActivity search = open();
        int searches = requests("Sales/search");
        search(search, "");
        // The pause lets any request go out, so the unchanged count proves an empty keyword sends
        // none and leaves the history text in place.
        idle(300);
        assertEquals(searches, requests("Sales/search"));
        assertTrue(shown(search, R.id.tv_no_date));
        assertEquals("暂无搜索历史", text(search, R.id.tv_no_date));

        search(search, "量子");
        waitFor("the empty result", () -> text(search, R.id.tv_no_date).equals("暂无数据"));
        assertTrue(shown(search, R.id.tv_no_date));
    }

    private SearchActivity open() {
        MainActivity main = launch();
        main.findViewById(R.id.search).performClick();
        return next(main, SearchActivity.class);
    }

    private static void search(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.searchedittext);
        box.requestFocus();
        box.setText(keyword);
        search.findViewById(R.id.searchtext).performClick();
    }
}
