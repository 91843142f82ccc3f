/*
 * Builds a centered dialog with up to five tappable text rows, three quarters of the screen wide.
 * The constructor inflates the layout, sizes the window and caches the five text views and the
 * containers of rows two to five, so every setter works right after construction, before show().
 * Callers pair setMsgN with setTv_NOnOkClickListener for each row they want. setMsg2 to setMsg5
 * also make their row visible, while the first row has no container and only gets its text.
 */
package cn.fentavex.yyxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

public class ButtonDialog extends Dialog {

	private TextView tv_1;

	private TextView tv_2;

	private TextView tv_3;

	private TextView tv_4;

	private TextView tv_5;

	// 包裹 tv_2 ~ tv_5 的行，设置文字时才显示
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	private LinearLayout ll_4;
	private LinearLayout ll_5;

	public ButtonDialog(Context context) {
		super(context, R.style.AlertDialog1);
		initViews();
	}

	private void initViews() {
		// 获取一个布局填充器
		LayoutInflater from = LayoutInflater.from(getContext());
		// 通过填充器填充出布局与控件
		View v = from.inflate(R.layout.dialog_alert_button, null);
		// 设置对话框的布局
		setContentView(v);
		// 可以用返回键取消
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
		// Multiplication runs before integer division, so a 1080-pixel screen gives 1080*3/4 = 810
		// and a 1081-pixel one gives 3243/4 = 810.
		lp.width = w;
		// 自适应高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Changes made to lp reach the window through this call.
		dlgWin.setAttributes(lp);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);

		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		ll_5 = (LinearLayout) findViewById(R.id.ll_5);
	}

	public void setMsg1(String msg) {
		tv_1.setText(msg);
	}

	/**
	 * Showing a row only goes one way: no method here hides ll_2 to ll_5 again, so a reused dialog
	 * keeps rows shown by earlier calls.
	 */
	public void setMsg2(String msg) {
		tv_2.setText(msg);
		ll_2.setVisibility(View.VISIBLE);
	}

	public void setMsg3(String msg) {
		tv_3.setText(msg);
		ll_3.setVisibility(View.VISIBLE);
	}

	public void setMsg4(String msg) {
		tv_4.setText(msg);
		ll_4.setVisibility(View.VISIBLE);
	}

	public void setMsg5(String msg) {
		tv_5.setText(msg);
		ll_5.setVisibility(View.VISIBLE);
	}

	public void setTv_1OnOkClickListener(View.OnClickListener l) {
		tv_1.setOnClickListener(l);
	}

	public void setTv_2OnOkClickListener(View.OnClickListener l) {
		tv_2.setOnClickListener(l);
	}

	public void setTv_3OnOkClickListener(View.OnClickListener l) {
		tv_3.setOnClickListener(l);
	}

	public void setTv_4OnOkClickListener(View.OnClickListener l) {
		tv_4.setOnClickListener(l);
	}

	public void setTv_5OnOkClickListener(View.OnClickListener l) {
		tv_5.setOnClickListener(l);
	}
}
