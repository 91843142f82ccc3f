package cn.fentavex.yyxyg.app.activity.user.bean;

public class UserIndianaRecordBean {
	private String shopid;
	private String shopname;
	private String qishu;
	private String thumb;
	private String img;
	private String type;
	private String xiangou;
	private String yunjiage;
	private String zongrenshu;
	private String canyurenshu;
	private String gonumber;
	private String number;
	private String jiexiao_time;
	private String q_end_time;
	private String q_uid;
	private String q_user_code;
	private String username;
	public String getShopid() {
		return shopid;
	}
	public String getShopname() {
		return shopname;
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
	public String getGonumber() {
		return gonumber;
	}
	public String getNumber() {
		return number;
	}
	public String getJiexiao_time() {
		return jiexiao_time;
	}
	public String getQ_end_time() {
		return q_end_time;
	}
	public String getQ_uid() {
		return q_uid;
	}
	public String getQ_user_code() {
		return q_user_code;
	}
	public String getUsername() {
		return username;
	}
}
