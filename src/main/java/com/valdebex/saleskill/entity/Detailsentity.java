/*
 * Holds one article reply: a code, the server's message, and an info object with the article's id,
 * title, content, image address and collected flag. ArticledetailsActivity shows the title and
 * content when the code is 1 and the message otherwise. The info's toString leaves the content
 * out.
 */
package com.valdebex.saleskill.entity;

/**
 * One article. iscollect is 1 when the user whose token was sent has collected it, else 0.
 */
public class Detailsentity {

    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Detailsentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        private String id;
        private String title;
        private String content;
        private String imgurl;
        /**
         * Read through getIscollect; ArticledetailsActivity takes 1 as collected and any other
         * value as not collected.
         */
        private int iscollect;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getIscollect() {
            return iscollect;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", iscollect=" + iscollect +
                    '}';
        }
    }
}
