/*
 * A horizontal row inflated from row_key_value, made of a leading image, a key text and a trailing
 * arrow, which callers fill in through plain setters after construction.
 */
package cn.fentavex.yyxyg.app.widget.keyvaluerow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

public class KeyValueRow extends LinearLayout{
	private ImageView img;
	private TextView keyTxt;//key
	private ImageView arrow;//箭头

	
	public KeyValueRow(Context context) {
		// Delegates so that both constructors inflate the same child views.
		this(context, null);
	}
	
	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true, the layout's views become children of this row, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);
		keyTxt = (TextView) findViewById(R.id.TextView_row_key);
		arrow = (ImageView) findViewById(R.id.ImageView_row_arrow);
		img = (ImageView) findViewById(R.id.ImageView_row_img);
	}
	
	public void setImg(int resId) {
		img.setImageResource(resId);
	}
	
	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}
	public void setKey(String key) {
		keyTxt.setText(key);
	}
	/**
	 * 是否显示箭头
	 * @param isShowArrow
	 */
	public void setArrow(boolean isShowArrow) {
		// GONE rather than INVISIBLE, so the hidden arrow takes up no space in the row.
		arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置箭头图片
	 * @param arrowRes
	 */
	public void setArrowRes(int arrowRes){
		arrow.setImageResource(arrowRes);
	}
}
