/*
 * Write-only shopid and number pair. There are no getters, so the values can only be read by
 * reflection.
 */
package cn.fentavex.yyxyg.app.bean;

public class JiesuanBean {
	private String shopid;
	private String number;
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public void setNumber(String number) {
		this.number = number;
	}
}
