/*
 * Holds a title and content; nothing here assigns either field.
 */
package cn.fentavex.yyxyg.app.activity.home.bean;

public class QuestionBean {
	private String title;
	private String content;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
}
