/*
 * Read-only strings for one red packet: name, amount, minimum order amount, start and end of use,
 * isuse and type. Dates and amounts stay as text, and with no setters only reflection fills them.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class MyRedPacketBean {
	private String type_name;
	private String type_money;
	private String min_goods_amount;
	private String use_start_date;
	private String use_end_date;
	private String isuse;
	private String type;
	public String getType_name() {
		return type_name;
	}
	public String getType_money() {
		return type_money;
	}
	public String getMin_goods_amount() {
		return min_goods_amount;
	}
	public String getUse_start_date() {
		return use_start_date;
	}
	public String getUse_end_date() {
		return use_end_date;
	}
	public String getIsuse() {
		return isuse;
	}
	public String getType() {
		return type;
	}
}
