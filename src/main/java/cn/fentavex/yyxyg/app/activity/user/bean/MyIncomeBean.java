/*
 * Income row data read by MyIncomeAdapter, which requires time to hold a numeric string.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class MyIncomeBean {
	private String title;
	private String time;
	private String money;
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public String getMoney() {
		return money;
	}
}
