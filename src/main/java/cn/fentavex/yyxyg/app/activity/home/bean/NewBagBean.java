/*
 * Holds five String values, each with a plain getter and setter and no other logic, so an instance
 * is only a container whose values its callers set and read field by field.
 */
package cn.fentavex.yyxyg.app.activity.home.bean;

public class NewBagBean {
	private String lingqu;
	private String about;
	private String qiandao;
	private String tuiguang;
	private String addmoney;
	public String getLingqu() {
		return lingqu;
	}
	public void setLingqu(String lingqu) {
		this.lingqu = lingqu;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getQiandao() {
		return qiandao;
	}
	public void setQiandao(String qiandao) {
		this.qiandao = qiandao;
	}
	public String getTuiguang() {
		return tuiguang;
	}
	public void setTuiguang(String tuiguang) {
		this.tuiguang = tuiguang;
	}
	public String getAddmoney() {
		return addmoney;
	}
	public void setAddmoney(String addmoney) {
		this.addmoney = addmoney;
	}
	
}
