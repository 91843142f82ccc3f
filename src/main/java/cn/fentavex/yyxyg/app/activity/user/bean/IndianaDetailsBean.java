/*
 * Read-only strings id, shopname, shopqishu, gonumber and time. There are no setters, so each
 * stays null unless reflection fills it.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class IndianaDetailsBean {
	private String id;
	private String shopname;
	private String shopqishu;
	private String gonumber;
	private String time;
	public String getId() {
		return id;
	}
	public String getShopname() {
		return shopname;
	}
	public String getShopqishu() {
		return shopqishu;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getTime() {
		return time;
	}
}
