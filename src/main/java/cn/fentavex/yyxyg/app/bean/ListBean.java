/*
 * Per-item record holding identity, title, thumbnail, limits, price and counts as strings, plus
 * state set by code. Most fields are read-only. yunjiage, num, isDel, isBianji and baowei have
 * setters.
 */
package cn.fentavex.yyxyg.app.bean;

public class ListBean {
	private String shopid;
	private String qishu;
	private String title;
	private String thumb;
	private String xiangou;
	private String xg_number;
	private String yunjiage;
	private String zongrenshu;
	private String shengyurenshu;
	/**
	 * num has a setter but no getter, so only reflection can read it back.
	 */
	private String num;
	private String isDel;
	private String isBianji;
	/**
	 * A primitive boolean, so it stays false until setBaowei is called or reflection writes it.
	 */
	private boolean baowei;
	public String getShopid() {
		return shopid;
	}
	public String getQishu() {
		return qishu;
	}
	public String getTitle() {
		return title;
	}
	public String getThumb() {
		return thumb;
	}
	public String getXiangou() {
		return xiangou;
	}
	public String getXg_number() {
		return xg_number;
	}
	public String getYunjiage() {
		return yunjiage;
	}
	public void setYunjiage(String yunjiage) {
		this.yunjiage = yunjiage;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public String getShengyurenshu() {
		return shengyurenshu;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getIsDel() {
		return isDel;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public String getIsBianji() {
		return isBianji;
	}
	public void setIsBianji(String isBianji) {
		this.isBianji = isBianji;
	}
	public boolean isBaowei() {
		return baowei;
	}
	public void setBaowei(boolean baowei) {
		this.baowei = baowei;
	}
}
