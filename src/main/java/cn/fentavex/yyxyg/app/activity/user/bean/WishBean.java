/*
 * Wish row data; WishListAdapter parses time as a number before formatting it.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class WishBean {
	private String title;
	private String content;
	private String time;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
}
