/*
 * Builds a centered choice dialog with a camera entry, an album entry and a cancel button, three
 * quarters of the screen wide. The constructor inflates the layout, sizes the window and caches
 * the text views and the two row containers. Camera() and Phone() then switch which of the two
 * rows is visible, so call one of them before show() unless the layout's default visibility is
 * wanted. The listener setters look up the same view ids again rather than using the cached
 * fields.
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

public class CameraAlbumDialog extends Dialog {

	/** 摄像头 */
	private TextView tv_camera;

	/** 相册 */
	private TextView tv_album;

	/** 取消 */
	private TextView tv_cancle;

	private TextView title;

	private LinearLayout camera;
	private LinearLayout phone;

	public CameraAlbumDialog(Context context) {
		super(context, R.style.AlertDialog1);
		initViews();
	}

	private void initViews() {
		LayoutInflater from = LayoutInflater.from(getContext());
		View v = from.inflate(R.layout.dialog_alert_camera_album, null);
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
		// 自适应高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);

		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_album = (TextView) findViewById(R.id.tv_album);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		title = (TextView) findViewById(R.id.tv_title);

		camera = (LinearLayout) findViewById(R.id.ll_camera);
		phone = (LinearLayout) findViewById(R.id.ll_phone);
	}

	public void setMyTitle(String s) {
		title.setText(s);
	}

	public void Camera() {
		camera.setVisibility(View.VISIBLE);
		phone.setVisibility(View.GONE);
	}
	
	/**
	 * Phone() also relabels the cancel button to "确定", and Camera() does not restore that label,
	 * so switching back on a reused dialog keeps it.
	 */
	public void Phone() {
		camera.setVisibility(View.GONE);
		phone.setVisibility(View.VISIBLE);
		tv_cancle.setText("确定");
	}

	public void setOnCameraClickListener(View.OnClickListener l) {
		findViewById(R.id.tv_camera).setOnClickListener(l);
	}

	public void setOnAlbumClickListener(View.OnClickListener l) {
		findViewById(R.id.tv_album).setOnClickListener(l);
	}

	public void setOnCancleClickListener(View.OnClickListener l) {
		findViewById(R.id.tv_cancle).setOnClickListener(l);
	}
}
