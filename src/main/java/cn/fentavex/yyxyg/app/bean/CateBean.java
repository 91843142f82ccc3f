/*
 * Read-only category id, thumbnail, title and type strings, filled only by reflection.
 */
package cn.fentavex.yyxyg.app.bean;

public class CateBean {
	private String cateid;
	private String thumb;
	private String title;
	private String type;
	public String getCateid() {
		return cateid;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
}
