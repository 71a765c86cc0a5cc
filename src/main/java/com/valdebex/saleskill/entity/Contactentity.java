/*
 * Holds a server reply as a code, a message and an info object whose one field is the address of
 * the contact QR code image. Callers check the code and then read the address through
 * getInfo().getWxcodeUrl().
 */
package com.valdebex.saleskill.entity;

/**
 * Reply with the address of the contact QR code image.
 */
public class Contactentity {

    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Contactentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        private String wxcodeUrl;

        public String getWxcodeUrl() {
            return wxcodeUrl;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "wxcodeUrl='" + wxcodeUrl + '\'' +
                    '}';
        }
    }
}
