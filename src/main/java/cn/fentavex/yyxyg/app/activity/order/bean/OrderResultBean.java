package cn.fentavex.yyxyg.app.activity.order.bean;

public class OrderResultBean {
	private String shopname;
	private String shopqishu;
	private String gonumber;
	private String goucode;
	public String getShopname() {
		return shopname;
	}
	public String getShopqishu() {
		return shopqishu;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getGoucode() {
		return goucode;
	}
}
