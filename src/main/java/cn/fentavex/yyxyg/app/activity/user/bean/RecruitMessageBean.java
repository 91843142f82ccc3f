/*
 * A title and url pair; RecruitMessageAdapter displays only the title.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class RecruitMessageBean {
	private String title;
	private String url;
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
}
