/*
 * Row data for RechargeRecordAdapter, which parses time as a number and treats a status of "1" as
 * success.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class RechargeRecordBean {
	private String money;
	private String pay_type;
	private String time;
	private String status;
	public String getMoney() {
		return money;
	}
	public String getPay_type() {
		return pay_type;
	}
	public String getTime() {
		return time;
	}
	public String getStatus() {
		return status;
	}
}
