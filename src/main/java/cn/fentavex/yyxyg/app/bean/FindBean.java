/*
 * Read-only title, erji_title and thumb strings, set only by reflection.
 */
package cn.fentavex.yyxyg.app.bean;

public class FindBean {
	private String title;
	private String erji_title;
	private String thumb;
	public String getTitle() {
		return title;
	}
	public String getErji_title() {
		return erji_title;
	}
	public String getThumb() {
		return thumb;
	}
}
