/*
 * Shows a dialog with three buttons: one sends a link to a WeChat chat, one to Moments, and one
 * closes the dialog and tells the caller through Isshowlistener. Each share registers the app with
 * the WeChat SDK, stops with a toast when WeChat is not installed, and otherwise sends a web page
 * message titled with the app's name. A share does not dismiss the dialog.
 */
package com.valdebex.saleskill.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.wxapi.WXEntryActivity;

/**
 * A dialog that shares a link to WeChat friends or to Moments.
 */
public class ShareArticle {

    /**
     * listener must be non-null by the time cancel is tapped, since it is called without a check.
     */
    public void showDialog(final Activity activity, final String url, final Isshowlistener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTheme).setView(view).create();
        view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, url, SendMessageToWX.Req.WXSceneSession);
            }
        });
        view.findViewById(R.id.share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, url, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.show();
    }

    private void share(Activity activity, String url, int scene) {
        // A new API object is created and registered on every tap, so no WeChat connection state
        // is kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "用户未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = activity.getString(R.string.app_name);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag ends in the current time in milliseconds, so requests from taps made at
        // different moments carry different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // The scene picks the target: WXSceneSession for a chat, WXSceneTimeline for Moments.
        req.scene = scene;
        api.sendReq(req);
    }

    public interface Isshowlistener {
        void onCancel();
    }
}
