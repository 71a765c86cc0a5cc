/*
 * Drives ArticledetailsActivity under Robolectric against the API server that Host sets up. One
 * test logs in, waits for article 2 to load and toggles collect twice. It checks both the button
 * label and the server's collect list, read through blocking API calls. The other test clicks
 * collect with no login and expects a LoginActivity start, then takes the server offline and
 * expects the fault text.
 */
package com.valdebex.saleskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.view.main.activity.ArticledetailsActivity;
import com.valdebex.saleskill.view.sonview.my.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article: its text, collecting it and taking it back, and the refusals. */
public class ArticledetailsActivityTest extends Host {

    @Test
    public void loggedInUserCollectsAndUncollectsTheArticle() throws Exception {
        // loginAs stores the token in SharedUtil as userID and also returns it, for the direct API
        // checks below.
        String token = loginAs("13800003005");
        ArticledetailsActivity details = start(ArticledetailsActivity.class, article("2"));
        waitFor("the article", () -> text(details, R.id.tv_title).equals("如何在三分钟内赢得客户信任"));
        assertTrue(text(details, R.id.tv_content).startsWith("守时、着装得体"));
        assertEquals("收藏", text(details, R.id.btn_collect));

        details.findViewById(R.id.btn_collect).performClick();
        waitFor("the collect", () -> text(details, R.id.btn_collect).equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Asking the server directly proves that the click reached it, not only that the label
        // changed; page "0" of size "10" holds the single collected article.
        assertEquals(1, ApiRetrofit.getInstance().getApiService().getCollectList(token, "0", "10").toBlocking().first().getData().size());

        details.findViewById(R.id.btn_collect).performClick();
        waitFor("the uncollect", () -> text(details, R.id.btn_collect).equals("收藏"));
        assertEquals(0, ApiRetrofit.getInstance().getApiService().getCollectList(token, "0", "10").toBlocking().first().getData().size());
    }

    @Test
    public void loggedOutCollectOpensLoginAndAFailedLoadShowsTheFault() throws Exception {
        ArticledetailsActivity details = start(ArticledetailsActivity.class, article("2"));
        waitFor("the article", () -> !text(details, R.id.tv_title).isEmpty());
        details.findViewById(R.id.btn_collect).performClick();
        // next fails the test unless the click asked to start exactly LoginActivity.
        next(details, LoginActivity.class);
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());

        // Host's startServer puts the server back before the next test, so taking it down here
        // affects only this test.
        setServerReachable(false);
        ArticledetailsActivity failed = start(ArticledetailsActivity.class, article("2"));
        waitFor("the fault", () -> shown(failed, R.id.tv_no_date));
        assertEquals("网络故障，请检查网络", text(failed, R.id.tv_no_date));
    }

    private static Intent article(String id) {
        // Both tests open article "2", whose title and opening text the first test checks.
        return new Intent(RuntimeEnvironment.getApplication(), ArticledetailsActivity.class)
                .putExtra("title", "大家在看").putExtra("ArticleID", id);
    }
}
