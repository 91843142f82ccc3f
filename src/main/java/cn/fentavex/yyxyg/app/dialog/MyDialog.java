/*
 * Builds a centered message dialog, three quarters of the screen wide, with an optional top image
 * and either a single confirm button or a two-button row. The constructor inflates the layout and
 * caches every view, so the setters can run before show(). setBtns shows the single button with a
 * label, and setTwoBtnOut swaps it for the two-button row. Each button gets its own listener
 * setter.
 */
package cn.fentavex.yyxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

public class MyDialog extends Dialog {

	/** 单个确认按钮 */
	private TextView tv_ok;

	/** 内容 */
	private TextView tv_msg;

	private TextView tv_true;

	private TextView tv_false;

	private LinearLayout ll_two_Btn;

	/** 定制对话框上的图片 */
	private ImageView imageview_title;

	public MyDialog(Context context) {
		super(context, R.style.AlertDialog1);
		initViews();
	}

	private void initViews() {
		// 获取一个布局填充器
		LayoutInflater from = LayoutInflater.from(getContext());
		// 通过填充器填充出布局与控件
		View v = from.inflate(R.layout.dialog_alert_login_success, null);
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
		lp.width = w;
		// 自适应高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);

		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_msg = (TextView) findViewById(R.id.tv_msg);

		tv_true = (TextView) findViewById(R.id.tv_true);
		tv_false = (TextView) findViewById(R.id.tv_false);

		ll_two_Btn = (LinearLayout) findViewById(R.id.ll_two_Btn);
		imageview_title = (ImageView) findViewById(R.id.imageview_title);
	}

	public void setOnOkClickListener(View.OnClickListener l) {
		findViewById(R.id.tv_ok).setOnClickListener(l);
	}

	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}

	public void setBtns(String submit) {
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(submit);
	}

	/**
	 * Calling setBtns afterwards shows the single button again but does not hide ll_two_Btn, so
	 * the order of these calls decides whether both appear.
	 */
	public void setTwoBtnOut() {
		ll_two_Btn.setVisibility(View.VISIBLE);
		tv_ok.setVisibility(View.GONE);
	}
	
	public void setLeftOnOkClickListener(View.OnClickListener l) {
		tv_true.setOnClickListener(l);
	}

	public void setRightOnOkClickListener(View.OnClickListener l) {
		tv_false.setOnClickListener(l);
	}

	/** 设置dialog顶部图标 */
	public void setImage(int resId) {
		// A resource id of 0 means no image and collapses the view with GONE. Any other id is
		// shown as given.
		if (resId != 0) {
			imageview_title.setVisibility(View.VISIBLE);
			imageview_title.setImageResource(resId);
		} else {
			imageview_title.setVisibility(View.GONE);
		}
	}

	/** 设置dialog的可取消性 */
	public void setMylogCancelable(boolean isCancelable) {
		// Wraps Dialog.setCancelable, which the constructor set to true, so a caller can turn off
		// cancelling with the back key for one use.
		setCancelable(isCancelable);
	}
}
