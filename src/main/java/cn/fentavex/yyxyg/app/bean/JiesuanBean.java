package cn.fentavex.yyxyg.app.bean;

public class JiesuanBean {
	private String shopid;
	private String number;
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
}
