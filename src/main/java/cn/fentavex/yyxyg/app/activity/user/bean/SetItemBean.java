/*
 * Settings row data for SetItemAdapter. img is a drawable resource id, and img_goto equal to "1"
 * shows the row's arrow.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class SetItemBean {
	private int img;
	private String title;
	private String title2;
	private String img_goto;
	private String url;

	/**
	 * Leaves img at 0 and every string null. url has no setter and no constructor argument, so
	 * only reflection can fill it.
	 */
	public SetItemBean() {
	}

	public SetItemBean(int img, String title, String title2, String img_goto) {
		this.img = img;
		this.title = title;
		this.title2 = title2;
		this.img_goto = img_goto;
	}

	public int getImg() {
		return img;
	}
	public String getTitle() {
		return title;
	}
	public String getTitle2() {
		return title2;
	}
	public void setTitle2(String title2) {
		this.title2 = title2;
	}
	public String getImg_goto() {
		return img_goto;
	}
	public void setImg_goto(String img_goto) {
		this.img_goto = img_goto;
	}
	public String getUrl() {
		return url;
	}
}
