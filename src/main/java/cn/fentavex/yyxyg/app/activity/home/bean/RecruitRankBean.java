/*
 * Holds one ranking entry as three Strings: Gson fills count and yaoqing in the ranking fragment,
 * and number is written afterwards with the entry's 1-based position.
 */
package cn.fentavex.yyxyg.app.activity.home.bean;

public class RecruitRankBean {
	private String count;
	private String yaoqing;
	private String number;
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getYaoqing() {
		return yaoqing;
	}
	public void setYaoqing(String yaoqing) {
		this.yaoqing = yaoqing;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
