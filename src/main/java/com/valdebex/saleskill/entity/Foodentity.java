/*
 * Holds a reply with a numeric code, a message and a list of InfoBean records, each with an int
 * flag, an id, text fields, an image reference and four lists of strings. The class stores values
 * as given and copies nothing. Its setters keep the list reference passed in, so later changes to
 * that list show through the getters.
 */
package com.valdebex.saleskill.entity;

import java.util.List;

public class Foodentity {

    private int code;
    private String msg;
    private List<InfoBean> info;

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

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * A null info prints as info=null, and each InfoBean in the list prints through its own
     * toString.
     */
    @Override
    public String toString() {
        return "Foodentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        /**
         * Int flag, 0 when never set; nothing here gives meaning to other values.
         */
        private int iscollect;
        private String rbid;
        /**
         * Kept as text, so numeric comparison or sorting needs parsing first.
         */
        private String month_age;
        private String title;
        private String master_img;
        /**
         * This field and the three List<String> fields below are null, not empty, until set; guard
         * before calling size() or iterating.
         */
        private List<String> nutritional_function;
        private List<String> common_recipe;
        private List<String> health_status;
        private List<String> food_collocation;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIscollect() {
            return iscollect;
        }

        public void setIscollect(int iscollect) {
            this.iscollect = iscollect;
        }

        public String getRbid() {
            return rbid;
        }

        public void setRbid(String rbid) {
            this.rbid = rbid;
        }

        public String getMonth_age() {
            return month_age;
        }

        public void setMonth_age(String month_age) {
            this.month_age = month_age;
        }

        public String getMaster_img() {
            return master_img;
        }

        public void setMaster_img(String master_img) {
            this.master_img = master_img;
        }

        public List<String> getNutritional_function() {
            return nutritional_function;
        }

        public void setNutritional_function(List<String> nutritional_function) {
            this.nutritional_function = nutritional_function;
        }

        public List<String> getCommon_recipe() {
            return common_recipe;
        }

        public void setCommon_recipe(List<String> common_recipe) {
            this.common_recipe = common_recipe;
        }

        public List<String> getHealth_status() {
            return health_status;
        }

        public void setHealth_status(List<String> health_status) {
            this.health_status = health_status;
        }

        public List<String> getFood_collocation() {
            return food_collocation;
        }

        public void setFood_collocation(List<String> food_collocation) {
            this.food_collocation = food_collocation;
        }

        /**
         * Lists print through List.toString, for example [a, b], and unset ones as null; iscollect
         * prints without quotes.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "iscollect=" + iscollect +
                    ", rbid='" + rbid + '\'' +
                    ", month_age='" + month_age + '\'' +
                    ", title='" + title + '\'' +
                    ", master_img='" + master_img + '\'' +
                    ", nutritional_function=" + nutritional_function +
                    ", common_recipe=" + common_recipe +
                    ", health_status=" + health_status +
                    ", food_collocation=" + food_collocation +
                    '}';
        }
    }
}
