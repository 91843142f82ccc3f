/*
 * Shows a form for a mobile recharge account (phone number, QQ, remark) and saves it to the
 * server, following the same flow as the game form. getExtra normalises the mode from the intent.
 * When the mode is "1" with an id, initDatas loads the record into the three fields and shows the
 * delete button. Submit copies the fields into members and requires phone and QQ before
 * saveAddress posts them. The delete button opens a confirm dialog leading to DeleteAddress, and
 * code 200 closes the screen while 302 calls loginAgain.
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
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟充值——移动充值 填写中奖信息页面
 */
public class WinningInfoMobileActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_mobile, et_qq,et_beizhu;
	/**
	 * Values captured at submit time; saveAddress sends these rather than reading the views.
	 */
	private String mobile,qq,remark;
	private TextView btn_submit, btn_delete, tv_delete_qq,tv_delete_beizhu, tv_delete_phone;
	private LoadingDialog mDialog;
	private MyDialog myDialog;
	private String type, address_id;// 是否为新建收货地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_info);
		initNav(true, "充值账号");
		// Runs before initDatas, which branches on the type and address_id set here.
		getExtra();
		initViews();
		initDatas();
	}

	private void getExtra() {
		type = getIntent().getStringExtra("NEW_ADDRESS");
		// A missing or non-"1" NEW_ADDRESS extra is treated as "2", so type is always "1" or "2"
		// afterwards.
		if (!"1".equals(type)) {
			type = "2";// 不等于新建的，即为修改
		}
		address_id = getIntent().getStringExtra("ADDRESS_ID");
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		myDialog = new MyDialog(mContext);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		tv_delete_phone = (TextView) findViewById(R.id.tv_delete_phone);
		tv_delete_beizhu = (TextView) findViewById(R.id.tv_delete_beizhu);
		tv_delete_qq = (TextView) findViewById(R.id.tv_delete_qq);
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		btn_submit.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		tv_delete_phone.setOnClickListener(this);
		tv_delete_beizhu.setOnClickListener(this);
		tv_delete_qq.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// 是新建收货地址
		if ("1".equals(type) && address_id != null) {
			// Only this branch, mode "1" with a non-null id, makes the delete button visible and
			// fetches the stored record.
			btn_delete.setVisibility(View.VISIBLE);
			mDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).LoadAddress(address_id,
					null, new DefaultAsyncCallback(mContext, mDialog) {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							try {
								JSONObject json = new JSONObject(s);
								int code = json.getInt("code");
								if (code == 200) {
									JSONObject data = json
											.getJSONObject("data");
									// All three keys are read before any setText, so a missing key
									// throws JSONException and leaves every field empty.
									String Pnumber = data.getString("mobile");
									String qq = data.getString("qq");
									String remark = data.getString("remark");
									et_mobile.setText(Pnumber);
									et_qq.setText(qq);
									et_beizhu.setText(remark);
								} else if (code == 302) {
									loginAgain();
								} else {
									Toast.makeText(mContext,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			btn_delete.setVisibility(View.GONE);
		}
	}

	/* 保存 */
	private void saveAddress() {
		mDialog.show();
		// Sends mobile and qq in their slots and "2" where the game form sends "3". The four
		// game-specific slots are null, and the remark is passed last.
		AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(
				address_id, null, null, null, null, mobile, null, "N", type, "2", qq, 
				null, null, null, null, remark,new DefaultAsyncCallback(mContext,
						mDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							System.out.println("---------商品收货信息"+s);
							// Code 200 closes the screen; 302 goes to loginAgain; other codes show
							// the server msg and keep the form open.
							if (code == 200) {
								WinningInfoMobileActivity.this.finish();
							} else if (code == 302) {
								loginAgain();
							} else {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			mobile = et_mobile.getText().toString();
			qq = et_qq.getText().toString();
			remark = et_beizhu.getText().toString();
			// The remark is optional; an empty mobile or qq shows a short toast and skips the
			// request.
			if (!TextUtil.isEmpty(mobile) && !TextUtil.isEmpty(qq)) {
				saveAddress();
			} else {
				Toast.makeText(mContext, "请完善信息",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_delete_phone:
			et_mobile.setText("");
			break;
		case R.id.tv_delete_beizhu:
			et_beizhu.setText("");
			break;
		case R.id.btn_delete:// 删除该地址
			// The left button confirms deletion of address_id; the right button only dismisses the
			// dialog.
			myDialog.setTwoBtnOut();
			myDialog.setMsg("您确定选择该收货信息吗？");
			myDialog.setLeftOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					DeleteAddress(address_id);
				}
			});
			myDialog.setRightOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
			break;
		case R.id.tv_delete_qq:
			et_qq.setText("");
			break;
		default:
			break;
		}
	}

	/* 删除地址 */
	private void DeleteAddress(String address_id) {
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).DeleteAddress(address_id,
				new DefaultAsyncCallback(mContext, mDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							// Success closes the screen and code 302 calls loginAgain; any other
							// code leaves the screen unchanged.
							if (code == 200) {
								WinningInfoMobileActivity.this.finish();
							} else if (code == 302) {
								loginAgain();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
