/*
 * Lists the user's saved delivery and recharge entries and lets the user add or edit them in one
 * of three editor screens. The list is cleared and fetched from the server again on every
 * onResume, so changes made in an editor appear on return. One ButtonDialog offers the three kinds
 * of new entry. It opens from both the nav bar's right button and the add_address panel, which is
 * shown only while the list is empty.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.AddressManagerAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.AddressManagerBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.ButtonDialog;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理
 * 
 */
public class AddressManagerActivity extends BaseActivity {

	private AddressManagerAdapter mAdapter;
	private List<AddressManagerBean> mData;
	private ListView mlistview;
	private String id;
	private Intent intent;

	private ButtonDialog chooseDialog;
	private LoadingDialog mDialog;
	private LinearLayout add_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		initNav(true, "收货信息管理", "添加");
		// The dialog must exist before initViews runs, because initViews sets its texts and click
		// handlers.
		chooseDialog = new ButtonDialog(mContext);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first matters because LoadAddress appends to mData; without it, each return to
		// this screen would duplicate the entries. onResume also runs after onCreate, so the first
		// load happens here.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		// The dialog is shown here and passed to the request callback in LoadAddress.
		mDialog.show();
		mData = new ArrayList<AddressManagerBean>();
		mlistview = (ListView) findViewById(R.id.listview);
		mAdapter = new AddressManagerAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
		add_address = (LinearLayout) findViewById(R.id.ll_add_address);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		mAdapter.setOnManagerBianjiListener(new AddressManagerAdapter.OnManagerBianjiListener() {

			@Override
			public void bianji(int i) {
				// The editor is chosen by the first non-empty field, in this order: getSheng opens
				// the address editor, getQq the mobile editor and getGame_name the game editor. An
				// entry with none of these fields does nothing. Each branch sends NEW_ADDRESS "1"
				// with the entry's id as ADDRESS_ID.
				if (!TextUtil.isEmpty(mData.get(i).getSheng())) {
					intent = AppIntent
							.getAddressManagerInfoActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(i).getId());
					startActivity(intent);
				} else if (!TextUtil.isEmpty(mData.get(i).getQq())) {
					intent = AppIntent.getWinningInfoMobileActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(i).getId());
					startActivity(intent);
				} else if (!TextUtil.isEmpty(mData.get(i).getGame_name())) {
					intent = AppIntent.getWinningInfoGameActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(i).getId());
					startActivity(intent);
				}

			}
		});

		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.show();
			}
		});

		chooseDialog.setMsg1("添加实物收货地址");
		chooseDialog.setMsg2("添加充值账号");
		chooseDialog.setMsg3("添加游戏充值账号");
		// The three options open the same three editors as the edit branches above, but send
		// NEW_ADDRESS "2" and no ADDRESS_ID.
		chooseDialog.setTv_1OnOkClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();

				intent = AppIntent.getAddressManagerInfoActivity(mContext);
				intent.putExtra("NEW_ADDRESS", "2");
				startActivity(intent);

			}
		});
		chooseDialog.setTv_2OnOkClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();

				intent = AppIntent.getWinningInfoMobileActivity(mContext);
				intent.putExtra("NEW_ADDRESS", "2");
				startActivity(intent);

			}
		});
		chooseDialog.setTv_3OnOkClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();

				intent = AppIntent.getWinningInfoGameActivity(mContext);
				intent.putExtra("NEW_ADDRESS", "2");
				startActivity(intent);

			}
		});
	}

	@Override
	protected void initDatas() {

		// Nothing in this class assigns the id field, so null is passed here.
		LoadAddress(id);

	}

	@Override
	protected void RightFunction() {
		chooseDialog.show();
	}

	private void LoadAddress(final String id) {
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(id, null,
				new DefaultAsyncCallback(mContext, mDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							// Code 200 parses the data array with Gson and appends it to the list;
							// 302 calls loginAgain; any other code leaves the data unchanged.
							if (code == 200) {
								String data = json.getString("data");
								System.out.println("---------addessss" + s);
								Type typeOfT = new TypeToken<List<AddressManagerBean>>() {
								}.getType();
								List<AddressManagerBean> temp = new Gson()
										.fromJson(data, typeOfT);
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							} else if (code == 302) {
								loginAgain();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// This runs on every outcome, including a JSON error. A non-empty list
							// shows the list view and hides add_address; an empty one, such as
							// from a data value of "[]", does the reverse.
							if (mData.size() > 0) {
								mlistview.setVisibility(View.VISIBLE);
								add_address.setVisibility(View.GONE);
							} else {
								add_address.setVisibility(View.VISIBLE);
								mlistview.setVisibility(View.GONE);
							}
						}

					}
				});
	}
}
