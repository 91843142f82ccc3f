/*
 * Exchange screen that turns points into coins in three fixed tiers of 30, 50 and 100. On open it
 * fetches the exchange ratio, keeps it as the string value, and shows each tier's point cost as
 * value times the tier. Clicking a tier opens a shared confirm dialog, whose left button computes
 * that cost into score and posts the exchange. The reply is shown in a one-button dialog; a 302
 * reply sends the user to log in again and closes the screen. JSON parse errors from either
 * request are ignored.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreExchangActivity extends BaseActivity {
	private LinearLayout layout_30, layout_50, layout_100;
	private TextView score_30, score_50, score_100;
	/**
	 * Point cost of the last confirmed exchange. For example, ratio "10" with the 50 tier gives
	 * "500".
	 */
	private String score;
	/**
	 * Ratio string from LoadScoreValue. It stays null until a 200 reply arrives, and each confirm
	 * handler checks for that.
	 */
	private String value;
	private LoadingDialog mLoadingDlg;
	/**
	 * OneBtnDialog reports exchange results, while TwoBtnDialog is the confirm dialog reused by
	 * all three tiers.
	 */
	private MyDialog OneBtnDialog;
	private MyDialog TwoBtnDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_exchang);
		initNav("积分兑换");
		initViews();
		initDatas();
	};

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before initDatas starts the ratio request. The same dialog is handed to both
		// request callbacks.
		mLoadingDlg.show();
		OneBtnDialog = new MyDialog(mContext);
		TwoBtnDialog = new MyDialog(mContext);

		layout_30 = (LinearLayout) findViewById(R.id.layout_30);
		layout_50 = (LinearLayout) findViewById(R.id.layout_50);
		layout_100 = (LinearLayout) findViewById(R.id.layout_100);
		score_30 = (TextView) findViewById(R.id.tv_score_30);
		score_50 = (TextView) findViewById(R.id.tv_score_50);
		score_100 = (TextView) findViewById(R.id.tv_score_100);

		layout_30.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
				TwoBtnDialog.setTwoBtnOut();

				// Listeners are set again on every tile click, so the shared dialog's left button
				// always uses the tier clicked last.
				TwoBtnDialog
						.setLeftOnOkClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// If the ratio has not loaded yet, confirming only closes the
								// dialog and sends nothing.
								if (value == null) {
									TwoBtnDialog.dismiss();
									return;
								}
								// With value "10", this tier costs 10 × 30 = 300 points.
								score = String.valueOf(Integer
										.valueOf(value) * 30);
								LoadExchangScore(score);
								TwoBtnDialog.dismiss();
							}
						});
				TwoBtnDialog
						.setRightOnOkClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								TwoBtnDialog.dismiss();
							}
						});
			}
		});
		layout_50.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
				TwoBtnDialog.setTwoBtnOut();

				TwoBtnDialog
						.setLeftOnOkClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (value == null) {
									TwoBtnDialog.dismiss();
									return;
								}
								score = String.valueOf(Integer
										.valueOf(value) * 50);
								LoadExchangScore(score);
								TwoBtnDialog.dismiss();
							}
						});
				TwoBtnDialog
						.setRightOnOkClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								TwoBtnDialog.dismiss();
							}
						});
			};
		});
		layout_100.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
				TwoBtnDialog.setTwoBtnOut();

				TwoBtnDialog
						.setLeftOnOkClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (value == null) {
									TwoBtnDialog.dismiss();
									return;
								}
								score = String.valueOf(Integer
										.valueOf(value) * 100);
								LoadExchangScore(score);
								TwoBtnDialog.dismiss();
							}
						});
				TwoBtnDialog
						.setRightOnOkClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								TwoBtnDialog.dismiss();
							}
						});
			}
		});
	}

	@Override
	protected void initDatas() {
		LoadScoreValue();
	}

	/**
	 * 积分兑换
	 */
	private void LoadExchangScore(String score) {
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangScore(
				score, new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						System.out.println("积分兑换jifen ：" + result);
						try {
							JSONObject response = new JSONObject(result);
							final int code = response.getInt("code");
							if (code == 200) {
								OneBtnDialog.show();
								OneBtnDialog.setBtns("确定");
								OneBtnDialog.setMsg(response
										.getString("msg"));
								OneBtnDialog
										.setOnOkClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												OneBtnDialog.dismiss();
												// Closing the success dialog also finishes the
												// activity, whereas the failure dialog only
												// dismisses.
												finish();
											}
										});
							} else if (code == 302) {
								// A 302 code is treated as an expired session: loginAgain is
								// called and this screen is closed.
								loginAgain();
								finish();
							} else {
								OneBtnDialog.show();
								OneBtnDialog.setBtns("确定");
								OneBtnDialog.setMsg(response
										.getString("msg"));
								OneBtnDialog
										.setOnOkClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												OneBtnDialog.dismiss();
											}
										});
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 加载积分兑换比例
	 */
	private void LoadScoreValue() {
		AsyncHttpClientUtil.getInstance(mContext).LoadScoreValue(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						System.out.println("积分兑换：" + result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								JSONObject res = response
										.getJSONObject("data");
								// The ratio is kept as a string and parsed with Integer.valueOf,
								// both here and at confirm time.
								value = res.getString("value");

								// The labels use the same value-times-tier arithmetic as the
								// confirm handlers, so the cost shown matches the score sent.
								score_30.setText(String.valueOf(Integer
										.valueOf(value) * 30) + "积分");
								score_50.setText(String.valueOf(Integer
										.valueOf(value) * 50) + "积分");
								score_100.setText(String.valueOf(Integer
										.valueOf(value) * 100) + "积分");
							} else {
								Toast.makeText(mContext, response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
}
