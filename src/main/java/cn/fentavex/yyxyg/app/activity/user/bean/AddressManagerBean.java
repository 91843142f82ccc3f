/*
 * Holds one saved delivery record as plain strings: a postal address split into region levels,
 * contact details, a default flag and game account details. There are no setters or constructor
 * arguments, so the fields can only be filled by reflection, for example by a JSON binder. Any
 * field not supplied stays null.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class AddressManagerBean {
	private String id;
	private String shouhuoren;
	private String mobile;
	private String sheng;
	private String shi;
	private String xian;
	private String jiedao;
	private String remark;
	private String moren;
	private String qq;
	private String game_name;
	private String game_zone;
	private String game_number;
	private String game_nickname;
	public String getId() {
		return id;
	}
	public String getShouhuoren() {
		return shouhuoren;
	}
	public String getMobile() {
		return mobile;
	}
	public String getSheng() {
		return sheng;
	}
	public String getShi() {
		return shi;
	}
	public String getXian() {
		return xian;
	}
	public String getJiedao() {
		return jiedao;
	}
	public String getRemark() {
		return remark;
	}
	public String getMoren() {
		return moren;
	}
	public String getQq() {
		return qq;
	}
	public String getGame_name() {
		return game_name;
	}
	public String getGame_zone() {
		return game_zone;
	}
	public String getGame_number() {
		return game_number;
	}
	public String getGame_nickname() {
		return game_nickname;
	}
}
