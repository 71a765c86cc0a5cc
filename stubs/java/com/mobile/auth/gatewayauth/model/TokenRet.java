/*
 * Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service
 * that is not rebuilt here: only what the app calls. It draws no page.
 */
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
