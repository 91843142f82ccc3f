/*
 * Mutable id, num and state strings with getters and setters, so unlike the read-only beans it can
 * be built and changed in code.
 */
package cn.fentavex.yyxyg.app.bean;

public class CarBean {
	private String id;
	private String num;
	private String state;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
