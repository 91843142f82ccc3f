/*
 * Read-only share content: title, text, link, image link and shouyi, all strings. With no setters,
 * only reflection fills them.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class GeneralizeShareBean {
	private String title;
	private String content;
	private String url;
	private String imgurl;
	private String shouyi;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getShouyi() {
		return shouyi;
	}
}
