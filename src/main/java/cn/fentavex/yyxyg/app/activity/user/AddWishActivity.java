/*
 * Screen where a user enters a title and optional content for a wish and submits it. Submitting
 * with a blank title only shows a prompt. Otherwise the loading dialog is shown, loadAddWish is
 * called, and the server's msg appears as a toast; the screen closes only when the response code
 * is 200.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加心愿
 * 
 */
public class AddWishActivity extends BaseActivity {

	private EditText et_title, et_content;
	private TextView tv_submit;

	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_wish);
		initNav("添加心愿清单");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);

		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAdd();
			}
		});
	}

	@Override
	protected void initDatas() {

	}

	private void doAdd() {
		// Both fields are trimmed, so a title made only of spaces counts as empty.
		String title = et_title.getText().toString().trim();
		String content = et_content.getText().toString().trim();

		if (title.length() <= 0) {
			Toast.makeText(mContext, "填写任何您希望上架的奖品", Toast.LENGTH_SHORT)
					.show();
		} else {
			mLoadingDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).loadAddWish(title,
					content, new DefaultAsyncCallback(mContext, mLoadingDialog) {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// A response that is not JSON, or that lacks code or msg, is caught
							// below; the screen then stays as it is and no toast is shown.
							try {
								JSONObject response = new JSONObject(t);
								if (response.getInt("code") == 200) {
									Toast.makeText(mContext,
											response.getString("msg"),
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									// Any code other than 200 also shows msg, but the screen stays
									// open so the user can edit the wish and submit it again.
									Toast.makeText(mContext,
											response.getString("msg"),
											Toast.LENGTH_SHORT).show();

								}
							} catch (JSONException e) {
							}
						}
					});
		}
	}

}
