/*
 * Read-only record of seven string fields, one getter each, none of them assigned here. ip and ip1
 * are kept as separate strings.
 */
package cn.fentavex.yyxyg.app.activity.shop.bean;

public class JoinBean {
	private String uid;
	private String username;
	private String uphoto;
	private String gonumber;
	private String time;
	private String ip;
	private String ip1;
	public String getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public String getUphoto() {
		return uphoto;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getTime() {
		return time;
	}
	public String getIp() {
		return ip;
	}
	public String getIp1() {
		return ip1;
	}
}
