/*
 * Read-only product summary strings: id, title, thumbnail, minNumber, xiangou, price, and total
 * and joined counts. All are text, so any figure derived from zongrenshu and canyurenshu needs
 * parsing first. There are no setters.
 */
package cn.fentavex.yyxyg.app.bean;

public class HomeShopBean {
	private String id;
	private String title;
	private String thumb;
	private String minNumber;
	private String xiangou;
	private String yunjiage;
	private String zongrenshu;
	private String canyurenshu;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getThumb() {
		return thumb;
	}
	public String getMinNumber() {
		return minNumber;
	}
	public String getXiangou() {
		return xiangou;
	}
	public String getYunjiage() {
		return yunjiage;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public String getCanyurenshu() {
		return canyurenshu;
	}
}
