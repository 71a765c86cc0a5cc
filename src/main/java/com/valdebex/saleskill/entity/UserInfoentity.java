/*
 * Carries the user's account reply: a code, a message and an info object with each account field
 * as the server sent it. The values are kept raw: the times stay text, the phone stays
 * Base64-encoded and count is a string, so parsing and decoding are left to the code that reads
 * them. Only getters are declared, so nothing in this class changes a value after parsing.
 */
package com.valdebex.saleskill.entity;

/**
 * The user's account. Times come as "yyyy-MM-dd HH:mm:ss", and phone comes Base64-encoded.
 */
public class UserInfoentity {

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
        return "UserInfoentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        private String id;
        private int vtype;
        private String invitationUrl;
        private String count;
        /**
         * Text in the "yyyy-MM-dd HH:mm:ss" form; because every part is fixed-width and
         * zero-padded, comparing two such strings gives the same order as comparing the times.
         */
        private String regTime;
        private String dueTime;
        private String nickname;
        private String headTmg;
        private String account;
        /**
         * Base64 text; it must be decoded before it is shown as a number.
         */
        private String phone;

        public String getId() {
            return id;
        }

        public int getVtype() {
            return vtype;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getCount() {
            return count;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", vtype=" + vtype +
                    ", invitationUrl='" + invitationUrl + '\'' +
                    ", count='" + count + '\'' +
                    ", regTime='" + regTime + '\'' +
                    ", dueTime='" + dueTime + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", headTmg='" + headTmg + '\'' +
                    ", account='" + account + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
