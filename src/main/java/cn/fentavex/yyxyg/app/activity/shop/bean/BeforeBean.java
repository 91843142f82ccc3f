/*
 * Read-only record of eleven string fields, one getter each. Nothing in the class assigns them, so
 * unset fields read as null. Because status is a String, callers compare it as text rather than as
 * a number.
 */
package cn.fentavex.yyxyg.app.activity.shop.bean;

public class BeforeBean {
	private String id;
	private String qishu;
	private String img;
	private String status;
	private String q_uid;
	private String username;
	private String ip;
	private String q_user_code;
	private String gonumber;
	private String q_end_time;
	private String jiexiao_time;
	public String getId() {
		return id;
	}
	public String getQishu() {
		return qishu;
	}
	public String getImg() {
		return img;
	}
	public String getStatus() {
		return status;
	}
	public String getQ_uid() {
		return q_uid;
	}
	public String getUsername() {
		return username;
	}
	public String getIp() {
		return ip;
	}
	public String getQ_user_code() {
		return q_user_code;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getQ_end_time() {
		return q_end_time;
	}
	public String getJiexiao_time() {
		return jiexiao_time;
	}
}
