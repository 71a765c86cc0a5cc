/*
 * Holds a reply with a numeric code, a message and one InfoBean carrying three balance figures
 * plus a list of MessageListBean entries. Every balance, amount and time is kept as text, so any
 * arithmetic or sorting needs the caller to parse first. Values are stored as given, and unset
 * fields stay null, or 0 for code.
 */
package com.valdebex.saleskill.entity;

import java.util.List;

public class CapitalRecord {

    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Nests the InfoBean and MessageListBean output, so one call prints every entry of the list.
     */
    @Override
    public String toString() {
        return "CapitalRecord{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        /**
         * Text, not a number: Double.parseDouble throws NullPointerException on an unset field and
         * NumberFormatException on non-numeric text.
         */
        private String canWithdrawal;
        private String withdrawalIng;
        private String hasWithdrawal;
        /**
         * Null until set, so a missing list and an empty one are distinct states.
         */
        private List<MessageListBean> messageList;

        public String getCanWithdrawal() {
            return canWithdrawal;
        }

        public void setCanWithdrawal(String canWithdrawal) {
            this.canWithdrawal = canWithdrawal;
        }

        public String getWithdrawalIng() {
            return withdrawalIng;
        }

        public void setWithdrawalIng(String withdrawalIng) {
            this.withdrawalIng = withdrawalIng;
        }

        public String getHasWithdrawal() {
            return hasWithdrawal;
        }

        public void setHasWithdrawal(String hasWithdrawal) {
            this.hasWithdrawal = hasWithdrawal;
        }

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<MessageListBean> messageList) {
            this.messageList = messageList;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "canWithdrawal='" + canWithdrawal + '\'' +
                    ", withdrawalIng='" + withdrawalIng + '\'' +
                    ", hasWithdrawal='" + hasWithdrawal + '\'' +
                    ", messageList=" + messageList +
                    '}';
        }

        /**
         * A flat row of five Strings; amount and showSign are stored separately, and nothing here
         * combines them.
         */
        public static class MessageListBean {

            /**
             * Named tltle; its accessors are getTltle and setTltle, so code reading the title must
             * use that spelling.
             */
            private String tltle;
            private String status;
            private String time;
            private String amount;
            private String showSign;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTltle() {
                return tltle;
            }

            public void setTltle(String tltle) {
                this.tltle = tltle;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String  getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getShowSign() {
                return showSign;
            }

            public void setShowSign(String showSign) {
                this.showSign = showSign;
            }

            /**
             * showSign prints without quotes while the other four fields are quoted; null values
             * print as null.
             */
            @Override
            public String toString() {
                return "MessageListBean{" +
                        "tltle='" + tltle + '\'' +
                        ", status='" + status + '\'' +
                        ", time='" + time + '\'' +
                        ", amount='" + amount + '\'' +
                        ", showSign=" + showSign +
                        '}';
            }
        }
    }
}
