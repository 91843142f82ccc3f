/*
 * Read-only id, username, title and qishu strings with no setters.
 */
package cn.fentavex.yyxyg.app.bean;

public class MsgBean {
	private String id;
	private String username;
	private String title;
	private String qishu;
	public String getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getTitle() {
		return title;
	}
	public String getQishu() {
		return qishu;
	}
}
