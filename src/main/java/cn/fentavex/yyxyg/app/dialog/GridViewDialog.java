/*
 * Shows a centered, fixed-size dialog holding a grid of text items, with an optional header line
 * showing a participation count. Each constructor stores the data before calling initViews.
 * initViews builds a SimpleAdapter that binds each map's "list_value" entry to the item's itemText
 * view. The two-argument constructor leaves num null, which hides the header. The grid content is
 * fixed at construction, since no method swaps the adapter.
 */
package cn.fentavex.yyxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import java.util.List;
import java.util.Map;

public class GridViewDialog extends Dialog {

	private TextView dialog_dismiss;
	private GridView dialog_gridview;
	private TextView now_add_num;

	private List<? extends Map<String, ?>> mData;

	private String num;

	public GridViewDialog(Context context,
			List<? extends Map<String, ?>> mData, String num) {
		super(context, R.style.AlertDialog1);
		// These fields must be set before initViews, which reads both mData and num.
		this.mData = mData;
		this.num = num;
		initViews();
	}

	public GridViewDialog(Context context,
			List<? extends Map<String, ?>> mData) {
		super(context, R.style.AlertDialog1);
		this.mData = mData;
		initViews();
	}

	private void initViews() {
		LayoutInflater from = LayoutInflater.from(getContext());
		View v = from.inflate(R.layout.dialog_alert_gridview, null);
		setContentView(v);
		setCancelable(true);

		// 设置对话框的位置与大小
		// 对话框所属窗口
		Window dlgWin = getWindow();
		// 设置对话框的重力
		dlgWin.setGravity(Gravity.CENTER);
		// 用于表示窗口的位置大小的参数对象
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// 设置对话框大小
		// 屏幕宽度
		int sw = ScreenUtil.getScreenWidth(getContext());
		// 设置宽度
		int w = sw * 3 / 4;
		lp.width = w;
		// 高度为宽度的 5/4
		lp.height = w * 5 / 4;
		dlgWin.setAttributes(lp);

		dialog_dismiss = (TextView) findViewById(R.id.dialog_dismiss);
		dialog_gridview = (GridView) findViewById(R.id.dialog_gridview);
		now_add_num = (TextView) findViewById(R.id.now_add_num);
		
		// A null count hides the header with GONE so it takes no space. An empty string still
		// shows the surrounding header text.
		if (num != null) {
			now_add_num.setText("本期参与了"+num+"人次：");
		} else {
			now_add_num.setVisibility(View.GONE);
		}

		SimpleAdapter adapter = new SimpleAdapter(getContext(), mData,
				R.layout.dialog_gridview_item, new String[] { "list_value" },
				new int[] { R.id.itemText });

		dialog_gridview.setAdapter(adapter);
	}

	public void setOnDismissOkClickListener(View.OnClickListener l) {
		findViewById(R.id.dialog_dismiss).setOnClickListener(l);
	}
}
