/*
 * Carries one record as strings only, including numeric-looking fields such as zongrenshu,
 * yunjiage and count, and the timestamp-like fields ending in _time. Every setter stores its
 * argument as given and every getter returns it, so no value is parsed, trimmed or checked here.
 * Implementing Serializable lets a whole record be placed in an Intent extra or Bundle as a single
 * object.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes that value, and copies serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class WinningRecordBean implements Serializable {

    /**
     * No field has an initial value, so each stays null until its setter runs. Callers that call
     * equals or Integer.valueOf on a field must check for null first.
     */
    private String id;
    private String shopid;
    private String shopqishu;
    private String shopname;
    private String gonumber;
    private String huode;
    private String time;
    private String uphoto;
    /**
     * zongrenshu and count hold numbers as text. Converting them with Integer.valueOf throws
     * NumberFormatException on an empty or non-numeric string.
     */
    private String zongrenshu;
    private String company;
    private String shouhuoren;
    private String qianshou;
    private String dizhi;
    private String mobile;
    private String paifa_time;
    private String isget;
    private String wancheng_time;
    private String company_code;
    private String game_name;
    private String game_number;
    private String game_zone;
    private String game_nickname;
    private String qq;
    private String remark;
    /**
     * status, remark and ad_remark are independent strings. Nothing here links status to the _time
     * fields or keeps them consistent with each other.
     */
    private String status;
    /**
     * Because these values are strings, "10" and "10.00" count as different values in any equals
     * check.
     */
    private String yunjiage;
    private String xiangou;
    private String count;
    private String sdwc_time;
    private String dizhi_time;
    private String ad_remark;

    /**
     * The accessors below do not follow field order: ad_remark, qq and the game_ fields come
     * first.
     */
    public String getAd_remark() {
		return ad_remark;
	}

	public void setAd_remark(String ad_remark) {
		this.ad_remark = ad_remark;
	}

	public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_number() {
        return game_number;
    }

    public void setGame_number(String game_number) {
        this.game_number = game_number;
    }

    public String getGame_zone() {
        return game_zone;
    }

    public void setGame_zone(String game_zone) {
        this.game_zone = game_zone;
    }

    public String getGame_nickname() {
        return game_nickname;
    }

    public void setGame_nickname(String game_nickname) {
        this.game_nickname = game_nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public void setYunjiage(String yunjiage) {
        this.yunjiage = yunjiage;
    }

    public String getXiangou() {
        return xiangou;
    }

    public void setXiangou(String xiangou) {
        this.xiangou = xiangou;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSdwc_time() {
        return sdwc_time;
    }

    public void setSdwc_time(String sdwc_time) {
        this.sdwc_time = sdwc_time;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getDizhi_time() {
        return dizhi_time;
    }

    public void setDizhi_time(String dizhi_time) {
        this.dizhi_time = dizhi_time;
    }

    public String getPaifa_time() {
        return paifa_time;
    }

    /**
     * The parameter is named piafa_time, but it is stored into paifa_time, and getPaifa_time
     * returns that same value.
     */
    public void setPaifa_time(String piafa_time) {
        this.paifa_time = piafa_time;
    }

    public String getWancheng_time() {
        return wancheng_time;
    }

    public void setWancheng_time(String wancheng_time) {
        this.wancheng_time = wancheng_time;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsget() {
        return isget;
    }

    public void setIsget(String isget) {
        this.isget = isget;
    }

    public String getQianshou() {
        return qianshou;
    }

    public void setQianshou(String qianshou) {
        this.qianshou = qianshou;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public void setShopqishu(String shopqishu) {
        this.shopqishu = shopqishu;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getGonumber() {
        return gonumber;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }

    public String getHuode() {
        return huode;
    }

    public void setHuode(String huode) {
        this.huode = huode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

}
