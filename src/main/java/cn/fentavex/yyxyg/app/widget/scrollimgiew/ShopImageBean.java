/*
 * A serializable holder for one image URI string, which the scroll image adapter passes to the
 * image loader.
 */
package cn.fentavex.yyxyg.app.widget.scrollimgiew;

import java.io.Serializable;

public class ShopImageBean implements Serializable {
	private String img;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
