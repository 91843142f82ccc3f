/*
 * Read-only record with the sd_-prefixed fields plus title, thumb and status, all strings. With no
 * setters, every value comes in by reflection and is null when absent.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class MyBaskBean {
	private String sd_id;
	private String sd_title;
	private String sd_content;
	private String sd_time;
	private String title;
	private String thumb;
	private String status;
	public String getSd_id() {
		return sd_id;
	}
	public String getSd_title() {
		return sd_title;
	}
	public String getSd_content() {
		return sd_content;
	}
	public String getSd_time() {
		return sd_time;
	}
	public String getTitle() {
		return title;
	}
	public String getThumb() {
		return thumb;
	}
	public String getStatus() {
		return status;
	}
}
