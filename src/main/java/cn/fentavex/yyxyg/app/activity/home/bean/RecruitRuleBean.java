/*
 * Holds the invite rule values as five Strings that Gson fills from the response's data object by
 * matching field names, so renaming a field such as tudi_number stops it from being filled. The
 * rule fragment shows tudi and tusun as they are and adds unit suffixes to the counts and shouyi.
 */
package cn.fentavex.yyxyg.app.activity.home.bean;

public class RecruitRuleBean {
	private String tudi;
	private String tusun;
	private String shouyi;
	private String tudi_number;
	private String tusun_number;
	public String getTudi() {
		return tudi;
	}
	public void setTudi(String tudi) {
		this.tudi = tudi;
	}
	public String getTusun() {
		return tusun;
	}
	public void setTusun(String tusun) {
		this.tusun = tusun;
	}
	public String getShouyi() {
		return shouyi;
	}
	public void setShouyi(String shouyi) {
		this.shouyi = shouyi;
	}
	public String getTudi_number() {
		return tudi_number;
	}
	public void setTudi_number(String tudi_number) {
		this.tudi_number = tudi_number;
	}
	public String getTusun_number() {
		return tusun_number;
	}
	public void setTusun_number(String tusun_number) {
		this.tusun_number = tusun_number;
	}
}
