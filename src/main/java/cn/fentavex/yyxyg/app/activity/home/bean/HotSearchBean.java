/*
 * Holds one name; no code in this class assigns the field.
 */
package cn.fentavex.yyxyg.app.activity.home.bean;

public class HotSearchBean {
	private String name;
	public String getName() {
		return name;
	}
}
