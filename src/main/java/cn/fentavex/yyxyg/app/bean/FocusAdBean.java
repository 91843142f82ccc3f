/*
 * Image, type and val strings. Only img has a setter, so code can replace the image after the
 * object is filled.
 */
package cn.fentavex.yyxyg.app.bean;

public class FocusAdBean {
	private String img;
	private String type;
	private String val;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getType() {
		return type;
	}
	public String getVal() {
		return val;
	}
}
