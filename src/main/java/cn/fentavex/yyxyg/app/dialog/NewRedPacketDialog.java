/*
 * Builds a centered dialog, three quarters of the screen wide and lifted slightly above center,
 * with two text buttons, tv_turn_off and tv_quduobao. The constructor inflates the layout and
 * sizes the window. The two listener setters find their buttons by id, and closing the dialog is
 * left to whatever listener the caller passes.
 */
package cn.fentavex.yyxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

public class NewRedPacketDialog extends Dialog {

	// 关闭该对话框
	private TextView tv_turn_off;

	// 去夺宝
	private TextView tv_quduobao;

	public NewRedPacketDialog(Context context) {
		super(context, R.style.AlertDialog1);
		initViews();
	}

	private void initViews() {
		LayoutInflater from = LayoutInflater.from(getContext());
		View v = from.inflate(R.layout.dialog_new_red_paket, null);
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
		// With center gravity, y is an offset from the centered position, so -80 moves the dialog
		// 80 pixels up.
		lp.y = -80;
		lp.width = w;
		// 自适应高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);

		tv_turn_off = (TextView) findViewById(R.id.tv_turn_off);
		tv_quduobao = (TextView) findViewById(R.id.tv_quduobao);
	}

	public void setOnTurnOffClickListener(View.OnClickListener l) {
		findViewById(R.id.tv_turn_off).setOnClickListener(l);
	}

	public void setQuDuoBaoClickListener(View.OnClickListener l) {
		findViewById(R.id.tv_quduobao).setOnClickListener(l);
	}
}
