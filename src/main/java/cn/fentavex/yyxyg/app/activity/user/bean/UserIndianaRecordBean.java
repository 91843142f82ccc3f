/*
 * Adds q_end_time to every field IndianaRecordBean holds.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

/**
 * 他人的夺宝记录：字段同我的夺宝记录，另有揭晓时间
 */
public class UserIndianaRecordBean extends IndianaRecordBean {
	private String q_end_time;

	public String getQ_end_time() {
		return q_end_time;
	}
}
