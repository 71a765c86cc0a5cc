/*
 * Holds a reply with a numeric code, a message text and a list of InfoBean records, each a flat
 * row of ids, times, status text and a count. Values are stored exactly as given, and nothing is
 * parsed, checked or defaulted. The list stays null until set, and toString prints it through each
 * element's own toString.
 */
package com.valdebex.saleskill.entity;

import java.util.List;

public class Articlefkentity {

    /**
     * Placed before the fields it reads, which Java allows; a null info prints as info=null.
     */
    @Override
    public String toString() {
        return "Articlefkentity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * Unlike the msg field of the sibling reply classes, the text here is named message, with
     * getMessage and setMessage.
     */
    private int code;
    private String message;
    /**
     * Null until set; the class supplies no empty default, so check for null before iterating.
     */
    private List<InfoBean> info;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Ids, openID, visitTime and the status fields are Strings kept as given; visitTime is not
     * turned into a date here.
     */
    public static class InfoBean {

        private String id;
        private String article_id;
        private String u_id;
        private String openID;
        private String visitTime;
        /**
         * The only int in the row; it is 0 when never set, which cannot be told apart from a real
         * 0.
         */
        private int viewingHours;
        private String viewed;
        /**
         * Object-typed like CommunicateTime: it holds whatever was assigned, so readers must check
         * the runtime type before casting.
         */
        private Object forwardingNumber;
        private String communicateStatus;
        private Object CommunicateTime;
        private String wechartUrl;
        private String nickName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getOpenID() {
            return openID;
        }

        public void setOpenID(String openID) {
            this.openID = openID;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public int getViewingHours() {
            return viewingHours;
        }

        public void setViewingHours(int viewingHours) {
            this.viewingHours = viewingHours;
        }

        public String getViewed() {
            return viewed;
        }

        public void setViewed(String viewed) {
            this.viewed = viewed;
        }

        public Object getForwardingNumber() {
            return forwardingNumber;
        }

        public void setForwardingNumber(Object forwardingNumber) {
            this.forwardingNumber = forwardingNumber;
        }

        public String getCommunicateStatus() {
            return communicateStatus;
        }

        public void setCommunicateStatus(String communicateStatus) {
            this.communicateStatus = communicateStatus;
        }

        public Object getCommunicateTime() {
            return CommunicateTime;
        }

        public void setCommunicateTime(Object CommunicateTime) {
            this.CommunicateTime = CommunicateTime;
        }

        public String getWechartUrl() {
            return wechartUrl;
        }

        public void setWechartUrl(String wechartUrl) {
            this.wechartUrl = wechartUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Quotes viewingHours even though it is an int, giving viewingHours='0'; the two Object
         * fields print through their own toString or as null.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", article_id='" + article_id + '\'' +
                    ", u_id='" + u_id + '\'' +
                    ", openID='" + openID + '\'' +
                    ", visitTime='" + visitTime + '\'' +
                    ", viewingHours='" + viewingHours + '\'' +
                    ", viewed='" + viewed + '\'' +
                    ", forwardingNumber=" + forwardingNumber +
                    ", communicateStatus='" + communicateStatus + '\'' +
                    ", CommunicateTime=" + CommunicateTime +
                    ", wechartUrl='" + wechartUrl + '\'' +
                    ", nickName='" + nickName + '\'' +
                    '}';
        }
    }
}
