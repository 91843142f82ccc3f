/*
 * Shows a form for a game recharge account (game, zone, account, nickname, phone, remark) and
 * saves it to the server. getExtra reads the mode and record id from the intent. When the mode is
 * "1" and an id is present, initDatas loads that record into the fields and shows the delete
 * button. Submit copies the fields into String members and checks that all but the remark are
 * filled; saveAddress then sends them, and confirming the delete dialog calls DeleteAddress. On
 * load and save, code 200 succeeds, 302 calls loginAgain and other codes show the server's msg as
 * a toast.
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
 * 虚拟充值——游戏账号 填写中奖信息页面
 */
public class WinningInfoGameActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_GameName, et_Gamewhere, et_GameAccount, et_ourName,et_beizhu,et_Game_phone;
	/**
	 * Snapshot of the edit texts taken when submit is tapped; saveAddress sends these members, not
	 * the current view contents.
	 */
	private String phone,GameName, Gamewhere, GameAccount, ourName,beizhu;
	private TextView btn_submit, btn_delete, tv_delete_GameName,tv_delete_beizhu, tv_delete_GameAccount, tv_delete_Gamewhere,tv_delete_phone,
			tv_delete_ourName;
	private LoadingDialog mDialog;
	private MyDialog myDialog;
	/**
	 * After getExtra, type is always "1" or "2"; address_id is whatever the ADDRESS_ID extra held,
	 * possibly null.
	 */
	private String type, address_id;// 是否为新建收货地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_game);
		// Must run before initDatas, which decides from type and address_id whether to fetch a
		// stored record.
		getExtra();
		initNav(true, "游戏充值账号");
		initViews();
		initDatas();
	}

	private void getExtra() {
		type = getIntent().getStringExtra("NEW_ADDRESS");
		// Any value other than "1", including a missing extra (null), becomes "2": "0" gives "2",
		// null gives "2", and "1" stays "1".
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
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		tv_delete_phone = (TextView) findViewById(R.id.tv_delete_phone);
		tv_delete_GameName = (TextView) findViewById(R.id.tv_delete_GameName);
		tv_delete_beizhu = (TextView) findViewById(R.id.tv_delete_beizhu);
		tv_delete_Gamewhere = (TextView) findViewById(R.id.tv_delete_Gamewhere);
		tv_delete_GameAccount = (TextView) findViewById(R.id.tv_delete_GameAccount);
		tv_delete_ourName = (TextView) findViewById(R.id.tv_delete_ourName);

		et_GameName = (EditText) findViewById(R.id.et_GameName);
		et_Gamewhere = (EditText) findViewById(R.id.et_Gamewhere);
		et_GameAccount = (EditText) findViewById(R.id.et_GameAccount);
		et_ourName = (EditText) findViewById(R.id.et_ourName);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		et_Game_phone = (EditText) findViewById(R.id.et_Game_phone);
		btn_submit.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		tv_delete_GameName.setOnClickListener(this);
		tv_delete_beizhu.setOnClickListener(this);
		tv_delete_Gamewhere.setOnClickListener(this);
		tv_delete_ourName.setOnClickListener(this);
		tv_delete_GameAccount.setOnClickListener(this);
		tv_delete_phone.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// 是新建收货地址
		if ("1".equals(type) && address_id != null) {
			// The delete button is visible only in this branch (mode "1" with a non-null id); in
			// every other case it is hidden, so deletion is offered only for a loaded record.
			btn_delete.setVisibility(View.VISIBLE);
			mDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).LoadAddress(address_id,
					null, new DefaultAsyncCallback(mContext, mDialog) {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							try {
								JSONObject json = new JSONObject(s);
								// Status comes in the body: 200 carries the record under data, 302
								// means the session must be renewed, and anything else carries a
								// msg to show.
								int code = json.getInt("code");
								if (code == 200) {
									JSONObject data = json
											.getJSONObject("data");
									// All six keys are read before any field is set, so if one is
									// missing getString throws JSONException and no field is
									// filled at all.
									String Pnumber = data.getString("mobile");
									String game_name = data.getString("game_name");
									String game_number = data.getString("game_number");
									String game_zone = data.getString("game_zone");
									String game_nickname = data.getString("game_nickname");
									String remark = data.getString("remark");
									et_GameName.setText(game_name);
									et_Gamewhere.setText(game_zone);
									et_GameAccount.setText(game_number);
									et_ourName.setText(game_nickname);
									et_Game_phone.setText(Pnumber);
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
		// Posts the snapshot with type as the mode flag; this form passes "3" in the slot where
		// the mobile form passes "2", fills the five game-specific slots plus the remark and
		// leaves the other address slots null.
		AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(
				address_id, null, null, null, null, phone, null, "N", type, "3", null, 
				GameName, GameAccount, Gamewhere, ourName, beizhu,new DefaultAsyncCallback(mContext,
						mDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							System.out.println("------------商品收貨信息s==" + s);
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == 200) {
								// Only a 200 response closes the screen; on any other code the
								// user stays on the filled form.
								WinningInfoGameActivity.this.finish();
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
			// Fields are copied into members first so the request sends exactly the values that
			// were validated below.
			GameName = et_GameName.getText().toString();
			Gamewhere = et_Gamewhere.getText().toString();
			GameAccount = et_GameAccount.getText().toString();
			ourName = et_ourName.getText().toString();
			beizhu = et_beizhu.getText().toString();
			phone = et_Game_phone.getText().toString();
			// The remark (beizhu) is optional; the other five must be non-empty per
			// TextUtil.isEmpty, otherwise a long toast asks for complete info and nothing is sent.
			if (!TextUtil.isEmpty(GameName) && !TextUtil.isEmpty(Gamewhere)
					&& !TextUtil.isEmpty(GameAccount)&&!TextUtil.isEmpty(ourName)
					&&!TextUtil.isEmpty(phone)) {
				saveAddress();
			} else {
				Toast.makeText(mContext, "请完善信息", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_delete_phone:
			et_Game_phone.setText("");
			break;
		case R.id.tv_delete_GameName:
			et_GameName.setText("");
			break;
		case R.id.tv_delete_Gamewhere:
			et_Gamewhere.setText("");
			break;
		case R.id.tv_delete_GameAccount:
			et_GameAccount.setText("");
			break;
		case R.id.tv_delete_ourName:
			et_ourName.setText("");
			break;
		case R.id.tv_delete_beizhu:
			et_beizhu.setText("");
			break;
		case R.id.btn_delete:// 删除该地址
			// The left button confirms and deletes the current address_id; the right button only
			// closes the dialog.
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
							// Code 200 closes the screen and 302 calls loginAgain; any other code
							// leaves the screen as it is.
							if (code == 200) {
								WinningInfoGameActivity.this.finish();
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
