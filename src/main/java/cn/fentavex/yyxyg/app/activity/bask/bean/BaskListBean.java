/*
 * Carries one bask post as shown in a list row: ids, title, times, poster name and avatar, issue
 * number and prize title, text, photo URLs, praise and comment counts, and an isParise flag. Every
 * field has a plain getter and setter with no validation.
 */
package cn.fentavex.yyxyg.app.activity.bask.bean;

import java.util.List;

public class BaskListBean {
    private String sd_id;
    private String sd_type;
    private String sd_title;
    private String sd_time;
    private String img;
    private String username;
    private String title;
    private String qishu;
    private String sd_content;
    /**
     * BaskListAdapter calls size() on this list for every row it binds, so it must not be null
     * there; the adapter shows at most the first three entries.
     */
    private List<String> sd_photolist;
    /**
     * BaskListAdapter parses zan_number with Integer.parseInt when isParise is true, so in that
     * case it must hold digits.
     */
    private String zan_number;
    private String pinglun_number;
    private String shopid;

    /**
     * The only boolean field, false by default; BaskListAdapter reads it to show the pressed icon
     * and run the praise animation.
     */
    private boolean isParise;

    public String getQishu() {
        return qishu;
    }

    public void setQishu(String qishu) {
        this.qishu = qishu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSd_id() {
        return sd_id;
    }

    public void setSd_id(String sd_id) {
        this.sd_id = sd_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Declared among the accessors and separate from sd_time; BaskListAdapter formats sd_time and
     * does not read this field.
     */
    private String time;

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

    public String getSd_content() {
        return sd_content;
    }

    public void setSd_content(String sd_content) {
        this.sd_content = sd_content;
    }

    public List<String> getSd_photolist() {
        return sd_photolist;
    }

    public void setSd_photolist(List<String> sd_photolist) {
        this.sd_photolist = sd_photolist;
    }

    public boolean isParise() {
        return isParise;
    }

    /**
     * Setting true makes the next bind of this row start the praise animation and show the pressed
     * icon.
     */
    public void setParise(boolean isParise) {
        this.isParise = isParise;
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

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }


}
