/*
 * Holds the data of one bask-post detail screen: a Shaidan with the post's fields and a list of
 * ShaidanComment replies. Every field is a String or a List with a plain getter and setter and no
 * checks or conversion, so counts and times stay text that callers must parse. Shaidan and
 * ShaidanComment are inner, non-static classes, so creating one in Java code needs an enclosing
 * BaskDetailsBean instance.
 */
package cn.fentavex.yyxyg.app.activity.bask.bean;

import java.util.List;

public class BaskDetailsBean {

    // 晒单详情
    private Shaidan shaidan;
    // 晒单回复列表
    private List<ShaidanComment> huifu;

    public void setShaidan(Shaidan shaidan) {
        this.shaidan = shaidan;
    }

    /**
     * Stores the given reference; if it is never called or is passed null, getHuifu returns null,
     * so callers must check before iterating.
     */
    public void setHuifu(List<ShaidanComment> huifu) {
        this.huifu = huifu;
    }

    public Shaidan getShaidan() {
        return shaidan;
    }

    public List<ShaidanComment> getHuifu() {
        return huifu;
    }

    /**
     * The post record. Compared with BaskListBean, it adds imgurl, fxurl, thumb, status, gonumber,
     * q_end_time and q_user_code. It has no isParise flag and names its shop field sd_shopid
     * rather than shopid.
     */
    public class Shaidan {

        private String sd_id;
        private String sd_userid;
        private String sd_type;
        private String sd_title;
        private String sd_shopid;

        private String sd_time;
        private String sd_content;
        private String status;

        /**
         * Counts are kept as strings; code that turns them into numbers must handle null or
         * non-numeric values itself.
         */
        private String gonumber;
        private String zan_number;
        private String pinglun_number;

        /**
         * Photo URL strings; null until set.
         */
        private List<String> sd_photolist;

        private String username;
        private String imgurl;
        private String fxurl;
        private String thumb;
        private String q_end_time;
        private String q_user_code;

        private String title;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getFxurl() {
            return fxurl;
        }

        public void setFxurl(String fxurl) {
            this.fxurl = fxurl;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGonumber() {
            return gonumber;
        }

        public void setGonumber(String gonumber) {
            this.gonumber = gonumber;
        }

        public String getQ_user_code() {
            return q_user_code;
        }

        public void setQ_user_code(String q_user_code) {
            this.q_user_code = q_user_code;
        }

        public String getQ_end_time() {
            return q_end_time;
        }

        public void setQ_end_time(String q_end_time) {
            this.q_end_time = q_end_time;
        }

        public String getSd_content() {
            return sd_content;
        }

        public void setSd_content(String sd_content) {
            this.sd_content = sd_content;
        }

        public String getSd_title() {
            return sd_title;
        }

        public void setSd_title(String sd_title) {
            this.sd_title = sd_title;
        }

        public String getSd_time() {
            return sd_time;
        }

        public void setSd_time(String sd_time) {
            this.sd_time = sd_time;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this bean.
         */
        public List<String> getSd_photolist() {
            return sd_photolist;
        }

        public void setSd_photolist(List<String> sd_photolist) {
            this.sd_photolist = sd_photolist;
        }

        public String getSd_shopid() {
            return sd_shopid;
        }

        public void setSd_shopid(String sd_shopid) {
            this.sd_shopid = sd_shopid;
        }

        public String getSd_userid() {
            return sd_userid;
        }

        public void setSd_userid(String sd_userid) {
            this.sd_userid = sd_userid;
        }

        public String getZan_number() {
            return zan_number;
        }

        public void setZan_number(String zan_number) {
            this.zan_number = zan_number;
        }

        public String getPinglun_number() {
            return pinglun_number;
        }

        public void setPinglun_number(String pinglun_number) {
            this.pinglun_number = pinglun_number;
        }

        public String getSd_type() {
            return sd_type;
        }

        public void setSd_type(String sd_type) {
            this.sd_type = sd_type;
        }

        public String getSd_id() {
            return sd_id;
        }

        public void setSd_id(String sd_id) {
            this.sd_id = sd_id;
        }
    }

    /**
     * One reply, with its author's id and name, an image string, the content and a time, all as
     * strings; a reply carries no id of its own.
     */
    public class ShaidanComment {
        private String sdhf_userid;
        private String sdhf_username;
        private String sdhf_content;
        private String sdhf_img;
        /**
         * Kept as text; no format is fixed or checked here.
         */
        private String sdhf_time;

        public String getSdhf_content() {
            return sdhf_content;
        }

        public void setSdhf_content(String sdhf_content) {
            this.sdhf_content = sdhf_content;
        }

        public String getSdhf_img() {
            return sdhf_img;
        }

        public void setSdhf_img(String sdhf_img) {
            this.sdhf_img = sdhf_img;
        }

        public String getSdhf_time() {
            return sdhf_time;
        }

        public void setSdhf_time(String sdhf_time) {
            this.sdhf_time = sdhf_time;
        }

        public String getSdhf_username() {
            return sdhf_username;
        }

        public void setSdhf_username(String sdhf_username) {
            this.sdhf_username = sdhf_username;
        }

        public String getSdhf_userid() {
            return sdhf_userid;
        }

        public void setSdhf_userid(String sdhf_userid) {
            this.sdhf_userid = sdhf_userid;
        }
    }
}
