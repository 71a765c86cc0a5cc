/*
 * Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service
 * that is not rebuilt here: only what the app calls. It draws no page. Pre-login and the token
 * succeed only when the device reports a line number (TelephonyManager.getLine1Number()); the
 * token, code "600000", names that number as "pns:<number>", the form the API server stand-in
 * takes. Without a number both fail, as on a phone with no SIM. Answers come on the main thread.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneNumberAuthHelper {
    private static final String VENDOR = "stand-in";
    private static final String NO_SIM = "{\"code\":\"600007\",\"msg\":\"no SIM card\"}";
    private final Context context;
    private final TokenResultListener tokenListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PhoneNumberAuthHelper(Context context, TokenResultListener tokenListener) {
        this.context = context.getApplicationContext();
        this.tokenListener = tokenListener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener tokenListener) {
        return new PhoneNumberAuthHelper(context, tokenListener);
    }

    private String lineNumber() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        final String number = lineNumber();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(number)) {
                    listener.onTokenFailed(VENDOR, NO_SIM);
                } else {
                    listener.onTokenSuccess(VENDOR);
                }
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        final String number = lineNumber();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(number)) {
                    tokenListener.onTokenFailed(NO_SIM);
                } else {
                    tokenListener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"pns:" + number + "\"}");
                }
            }
        });
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }
}
