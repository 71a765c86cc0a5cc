/*
 * Drives the account tab of MainActivity and the screens it opens, reading results from toasts,
 * the clipboard, dialogs, shown views, SharedUtil and the server. account() switches to the fourth
 * bottom tab and returns the MyFragment view, so each new launch needs its own call before account
 * views are read. Accounts come either from the SMS flow itself or from loginAs, whose returned
 * token the tests also store as userID and pass to the API directly.
 */
package com.valdebex.saleskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.valdebex.saleskill.api.ApiRetrofit;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.MainActivity;
import com.valdebex.saleskill.view.main.activity.WebviewActivity;
import com.valdebex.saleskill.view.main.fragment.MyFragment;
import com.valdebex.saleskill.view.sonview.my.ContactmeActivity;
import com.valdebex.saleskill.view.sonview.my.FeedbackActivity;
import com.valdebex.saleskill.view.sonview.my.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab and the screens it opens: login, feedback, contact us, share and WeChat. */
public class MyFragmentTest extends Host {

    @Test
    public void smsLoginStoresTheUserAndTheAccountTabShowsIt() throws Exception {
        MainActivity main = launch();
        View account = account(main);
        assertTrue(shown(account, R.id.nologin));
        // While logged out, this button opens LoginActivity rather than signing out.
        account.findViewById(R.id.signoutid).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800004009");
        login.findViewById(R.id.btn_getcode).performClick();
        // The code request is answered asynchronously, and this toast confirms the code was sent.
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_code)).setText(smsCode("13800004009"));
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen.
        waitFor("the login", () -> login.isFinishing());
        assertTrue(SharedUtil.getString("userID") != null);

        // A fresh launch reads the stored account, so the tab now shows the phone row and the
        // number.
        View again = account(launch());
        waitFor("the account", () -> shown(again, R.id.myphonely));
        assertEquals("13800004009", text(again, R.id.myphone));
        assertEquals("绑定微信", text(again, R.id.mynametext));
        assertTrue(text(again, R.id.mynumber).matches("账号：\\d+"));
        assertEquals("退出登录", text(again, R.id.signoutid));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.btn_getcode).performClick();
        // These refusals are checked right after the click with no wait, so they happen before any
        // request is made.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800004010");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong code is refused only by the server's reply, hence the wait, and afterwards
        // nothing is stored and the screen stays open.
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedUtil.getString("userID"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutEndsTheTokenOnTheServerAndAnEndedTokenEndsTheSession() throws Exception {
        String token = loginAs("13800004011");
        MainActivity main = launch();
        View account = account(main);
        // Waits for the logged-in label so that the click below logs out rather than opening the
        // login screen.
        waitFor("the account", () -> text(account, R.id.signoutid).equals("退出登录"));
        account.findViewById(R.id.signoutid).performClick();
        // The local session is cleared at once, before any server reply.
        assertNull(SharedUtil.getString("userID"));
        assertTrue(shown(account, R.id.nologin));
        // Asks the API directly and blocking until the old token's user info answers code -2,
        // which shows the server has ended that token.
        waitFor("the logout", () -> ApiRetrofit.getInstance().getApiService().getUserInfo(token, "1").toBlocking().first().getCode() == -2);

        // Puts the ended token back as if the device still held it; on the next launch the -2
        // reply must clear userID and open LoginActivity.
        SharedUtil.putString("userID", token);
        MainActivity ended = launch();
        account(ended);
        waitFor("the session to end", () -> SharedUtil.getString("userID") == null);
        next(ended, LoginActivity.class);
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() throws Exception {
        loginAs("13800004012");
        MainActivity main = launch();
        account(main).findViewById(R.id.rl2).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // An empty text is refused at once, with no request sent.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加更多话术");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor("the feedback", () -> feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server log names the account's number together with the text.
        assertTrue(server().log().contains("suggestion 13800004012: 希望增加更多话术"));
    }

    @Test
    public void contactUsCopiesNumbersAndOpensThePrivacyPolicy() throws Exception {
        MainActivity main = launch();
        account(main).findViewById(R.id.rl3).performClick();
        ContactmeActivity contact = next(main, ContactmeActivity.class);
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        contact.findViewById(R.id.wechatnumber).performClick();
        // Each tap replaces the clip, so each check reads the item just copied.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        contact.findViewById(R.id.phone).performClick();
        assertEquals("000000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服电话复制成功", ShadowToast.getTextOfLatestToast());

        contact.findViewById(R.id.privacy).performClick();
        WebviewActivity page = next(contact, WebviewActivity.class);
        assertEquals("销售技巧隐私政策", text(page, R.id.tv_sign_in));
        // The page loads the address kept in the privacyPolicy string resource.
        assertEquals(contact.getString(R.string.privacyPolicy), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shareAndWeChatBindingSayWhenWeChatIsMissing() throws Exception {
        MainActivity main = launch();
        View account = account(main);
        account.findViewById(R.id.rl1).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_friend).performClick();
        // No WeChat app is installed on the test device, so sharing stops at this toast.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.share_cancel).performClick();
        assertFalse(share.isShowing());

        loginAs("13800004013");
        View bound = account(launch());
        waitFor("the account", () -> text(bound, R.id.mynametext).equals("绑定微信"));
        // Cleared so that the check below cannot pass on the earlier toast with the same text.
        ShadowToast.reset();
        // Tapping userheard while logged in tries WeChat binding and meets the same refusal.
        bound.findViewById(R.id.userheard).performClick();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the fourth bottom tab, gives the switch 100 ms, then returns the view of the MyFragment
     * that tabView finds.
     */
    private static View account(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.bottom_navigation_bar_4).performClick();
        idle(100);
        return tabView(main, MyFragment.class);
    }
}
