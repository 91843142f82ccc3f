/*
 * Read-only record of string fields, each exposed through a matching getter. No constructor or
 * setter in the class assigns them, so every getter returns null unless the fields are populated
 * from outside. Every value is a String, so callers must parse any numeric value before comparing
 * or computing with it.
 */
package cn.fentavex.yyxyg.app.activity.newest.Bean;

public class NewBean {
	private String id;
	private String uid;
	private String title;
	private String qishu;
	private String thumb;
	private String img;
	private String type;
	private String tishi;
	private String username;
	private String q_user_code;
	private String gonumber;
	private String jiexiao_time;
	private String waittime;
	private String xiangou;
	private String yunjiage;
	private String zongrenshu;
	private String canyurenshu;
	public String getId() {
		return id;
	}
	public String getUid() {
		return uid;
	}
	public String getTitle() {
		return title;
	}
	public String getQishu() {
		return qishu;
	}
	public String getThumb() {
		return thumb;
	}
	public String getImg() {
		return img;
	}
	public String getType() {
		return type;
	}
	public String getTishi() {
		return tishi;
	}
	public String getUsername() {
		return username;
	}
	public String getQ_user_code() {
		return q_user_code;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getJiexiao_time() {
		return jiexiao_time;
	}
	public String getWaittime() {
		return waittime;
	}
	public String getXiangou() {
		return xiangou;
	}
	public String getYunjiage() {
		return yunjiage;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public String getCanyurenshu() {
		return canyurenshu;
	}
}
