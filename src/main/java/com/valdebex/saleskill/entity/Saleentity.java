/*
 * Holds one page of articles as a code and a list of entries, each with an id, a title and an
 * image address. HomeAdapter shows each entry's title and image in a row and reports the entry's
 * id on a tap. When the page has no articles the list is empty rather than absent, so its size can
 * be taken as is.
 */
package com.valdebex.saleskill.entity;

import java.util.List;

/**
 * One page of articles. data is [] when the page is empty, whatever the code.
 */
public class Saleentity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Saleentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * The value a tapped home row reports to its listener.
         */
        private String id;
        private String title;
        private String imgurl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    '}';
        }
    }
}
