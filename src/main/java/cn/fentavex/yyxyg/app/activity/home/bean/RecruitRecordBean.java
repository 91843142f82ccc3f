/*
 * Holds a username and a time string that RecruitRecordAdapter parses as a number.
 */
package cn.fentavex.yyxyg.app.activity.home.bean;

public class RecruitRecordBean {
	private String username;
	private String time;
	public String getUsername() {
		return username;
	}
	public String getTime() {
		return time;
	}
}
