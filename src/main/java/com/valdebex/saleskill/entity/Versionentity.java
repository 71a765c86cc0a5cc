/*
 * Carries the server's newest version as a code, a message and an info object with the version
 * number and the text describing the update. versionNumber is a string, so it has to be parsed to
 * an integer before it can be compared with the installed versionCode; "12" parses to 12, which is
 * greater than a versionCode of 11. Only info has a getter.
 */
package com.valdebex.saleskill.entity;

/**
 * The newest version the server offers. versionNumber is compared with the installed versionCode.
 */
public class Versionentity {

    private int code;
    private String msg;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Versionentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        private String versionNumber;
        private String updateContent;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "versionNumber='" + versionNumber + '\'' +
                    ", updateContent='" + updateContent + '\'' +
                    '}';
        }
    }
}
