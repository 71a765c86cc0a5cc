/*
 * Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service
 * that is not rebuilt here: only what the app calls. It draws no page.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
