/*
 * Read-only type, money and addtime strings, filled only by reflection.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class MyExchaneBean {
	private String type;
	private String money;
	private String addtime;
	public String getType() {
		return type;
	}
	public String getMoney() {
		return money;
	}
	public String getAddtime() {
		return addtime;
	}
}
