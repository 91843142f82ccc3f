/*
 * Edits one shipping address form: it creates a new address, or loads, updates and deletes an
 * existing one through AsyncHttpClientUtil. onCreate calls getExtra before initViews and
 * initDatas, because initDatas reads type and address_id and writes to the views. Save and delete
 * both use a callback from finishWhenDone, which closes the page on code 200, calls loginAgain on
 * 302 and otherwise shows the server msg. The LoadingDialog is shown before each request and
 * passed to DefaultAsyncCallback.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 实物收货地址 新建/修改页面
 */
public class AddressManagerInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_name, et_number, et_province, et_city, et_area,
			et_address, et_beizhu;
	private TextView btn_submit, tv_delete_name, tv_delete_number,
			tv_delete_address, tv_delete_beizhu;
	private LinearLayout layout_delete_address;
	private CheckBox isDefaltAddress;
	private LoadingDialog mDialog;
	private MyDialog myDialog;
	/**
	 * type is "1" when an existing address is being edited; getExtra turns any other value into
	 * "2". address_id may be null and is passed as-is to SaveAddress.
	 */
	private String type, address_id;// 是否为新建收货地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager_info);
		initNav(true, "收货地址");
		getExtra();
		initViews();
		initDatas();
	}

	private void getExtra() {
		type = getIntent().getStringExtra("NEW_ADDRESS");
		// A missing extra, or any value other than "1", becomes "2", so later checks only compare
		// against "1". For example, an extra of "0" is stored as "2".
		if (!"1".equals(type)) {
			type = "2";// 新建收货地址
		}
		address_id = getIntent().getStringExtra("ADDRESS_ID");
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		myDialog = new MyDialog(mContext);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		layout_delete_address = (LinearLayout) findViewById(R.id.layout_delete_address);
		tv_delete_name = (TextView) findViewById(R.id.tv_delete_name);
		tv_delete_number = (TextView) findViewById(R.id.tv_delete_number);
		tv_delete_address = (TextView) findViewById(R.id.tv_delete_detail_address);
		tv_delete_beizhu = (TextView) findViewById(R.id.tv_delete_detail_beizhu);
		et_name = (EditText) findViewById(R.id.tv_name);
		et_number = (EditText) findViewById(R.id.tv_number);
		et_province = (EditText) findViewById(R.id.tv_choose_province);
		et_city = (EditText) findViewById(R.id.tv_choose_city);
		et_area = (EditText) findViewById(R.id.tv_choose_area);
		et_address = (EditText) findViewById(R.id.tv_detail_address);
		et_beizhu = (EditText) findViewById(R.id.tv_detail_beizhu);
		isDefaltAddress = (CheckBox) findViewById(R.id.isDefaltAddress);
		btn_submit.setOnClickListener(this);
		layout_delete_address.setOnClickListener(this);
		tv_delete_name.setOnClickListener(this);
		tv_delete_number.setOnClickListener(this);
		tv_delete_address.setOnClickListener(this);
		tv_delete_beizhu.setOnClickListener(this);
	}

	/**
	 * The address is loaded only when type is "1" and address_id is non-null. With "1" but no id,
	 * the page acts as an empty form and the delete row is hidden.
	 */
	@Override
	protected void initDatas() {
		// 是修改收货地址
		if ("1".equals(type) && address_id != null) {
			layout_delete_address.setVisibility(View.VISIBLE);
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
									// getString throws JSONException for a missing key, and the
									// catch below only logs it. Fields after the missing key keep
									// their previous text, and the checkbox is left unchanged.
									et_name.setText(data.getString("shouhuoren"));
									et_number.setText(data.getString("mobile"));
									et_province.setText(data.getString("sheng"));
									et_city.setText(data.getString("shi"));
									et_area.setText(data.getString("xian"));
									et_address.setText(data.getString("jiedao"));
									et_beizhu.setText(data.getString("remark"));
									// Only an exact "Y" checks the box; "N", "y" or anything else
									// leaves it unchecked.
									isDefaltAddress.setChecked("Y".equals(data
											.getString("moren")));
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
			layout_delete_address.setVisibility(View.GONE);
		}
	}

	/* 保存 */
	private void saveAddress() {
		String name = et_name.getText().toString();
		String number = et_number.getText().toString();
		String province = et_province.getText().toString();
		String city = et_city.getText().toString();
		String area = et_area.getText().toString();
		String address = et_address.getText().toString();
		// The remark field is the only one not validated, so it may be sent empty. Returning here
		// skips both the loading dialog and the request.
		if (TextUtil.isEmpty(name) || TextUtil.isEmpty(number)
				|| TextUtil.isEmpty(province) || TextUtil.isEmpty(city)
				|| TextUtil.isEmpty(area) || TextUtil.isEmpty(address)) {
			Toast.makeText(mContext, "请完善信息", Toast.LENGTH_SHORT).show();
			return;
		}
		mDialog.show();
		// Arguments are positional, and the detail address comes before province, city and area.
		// The checkbox is sent as "Y" or "N", the same values read from "moren" on load, and type
		// and address_id are sent as getExtra set them.
		AsyncHttpClientUtil.getInstance(mContext).SaveAddress(name, number,
				address, province, city, area, et_beizhu.getText().toString(),
				isDefaltAddress.isChecked() ? "Y" : "N", type, address_id, "1",
				finishWhenDone());
	}

	/* 保存或删除成功后关闭页面 */
	private DefaultAsyncCallback finishWhenDone() {
		// super.onSuccess runs before parsing. finish() is reached only on code 200, so on 302 or
		// any other code the page stays open with the entered data.
		return new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == 200) {
						AddressManagerInfoActivity.this.finish();
					} else if (code == 302) {
						loginAgain();
					} else {
						Toast.makeText(mContext,
								json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing "code" key is only logged: no toast appears and
					// the page stays open.
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			saveAddress();
			break;
		case R.id.tv_delete_name:
			et_name.setText("");
			break;
		case R.id.tv_delete_number:
			et_number.setText("");
			break;
		case R.id.tv_delete_detail_address:
			et_address.setText("");
			break;
		case R.id.tv_delete_detail_beizhu:
			et_beizhu.setText("");
			break;
		case R.id.layout_delete_address:// 删除该地址
			myDialog.setTwoBtnOut();
			myDialog.setMsg("您确定删除该收货地址吗？");
			// The left button confirms by dismissing the prompt and then deleting; the right
			// button only dismisses.
			myDialog.setLeftOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					// address_id is non-null here, because initDatas makes the delete row visible
					// only when it has both type "1" and an id.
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
		AsyncHttpClientUtil.getInstance(mContext).DeleteAddress(address_id, finishWhenDone());
	}
}
