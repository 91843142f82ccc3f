/*
 * Inherits the grow-to-content measuring of NoScrollGridView and adds only the layout-inflation
 * constructor.
 */
package cn.fentavex.yyxyg.app.widget.autogridview;

import android.content.Context;
import android.util.AttributeSet;

import cn.fentavex.yyxyg.app.widget.noscrollgridview.NoScrollGridView;

/**
 * 高度随内容展开的GridView，用于ScrollView内
 */
public class AutoGridView extends NoScrollGridView {

	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
