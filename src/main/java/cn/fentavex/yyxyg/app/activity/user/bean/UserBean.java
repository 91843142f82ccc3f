/*
 * Read-only user profile strings: id, code, name, image, money, score, IP, is_perfect and
 * sign_in_time_all. Money and score are text, not numbers. With no setters, every field is filled
 * only by reflection.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class UserBean {
	private String uid;
	private String code;
	private String username;
	private String img;
	private String money;
	private String score;
	private String user_ip;
	private String is_perfect;
	private String sign_in_time_all;
	public String getUid() {
		return uid;
	}
	public String getCode() {
		return code;
	}
	public String getUsername() {
		return username;
	}
	public String getImg() {
		return img;
	}
	public String getMoney() {
		return money;
	}
	public String getScore() {
		return score;
	}
	public String getUser_ip() {
		return user_ip;
	}
	public String getIs_perfect() {
		return is_perfect;
	}
	public String getSign_in_time_all() {
		return sign_in_time_all;
	}
}
