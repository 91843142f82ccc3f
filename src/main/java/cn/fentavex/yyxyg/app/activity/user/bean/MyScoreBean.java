/*
 * Plain holder for four string values: integral, proportion, continuous and status. Each is set
 * and returned unchanged, with no parsing or checks, and a field that is never set stays null.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class MyScoreBean {
	
	private String integral;
	private String proportion;
	private String continuous;
	private String status;
	
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getProportion() {
		return proportion;
	}
	public void setProportion(String proportion) {
		this.proportion = proportion;
	}
	public String getContinuous() {
		return continuous;
	}
	public void setContinuous(String continuous) {
		this.continuous = continuous;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	

}
