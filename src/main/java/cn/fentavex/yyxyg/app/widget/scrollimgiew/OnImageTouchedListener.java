/*
 * Callback with no arguments for reacting to a touch on an image.
 */
package cn.fentavex.yyxyg.app.widget.scrollimgiew;

public interface OnImageTouchedListener {
	
	/**
	 * 处理触摸事件
	 */
	public void onImageTouched();
}
