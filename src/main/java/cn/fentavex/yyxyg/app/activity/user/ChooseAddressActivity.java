/*
 * Lists the user's saved shipping addresses and lets them pick one to attach to the record whose
 * id arrives in the ID extra. onCreate reads ID and STATUS from the launching intent, and onResume
 * clears the list and refetches it every time the screen returns, so changes made on the screens
 * it opens show up. Tapping a row asks for confirmation, stores that row's address id in site_id
 * and uploads it with record_id, and the screen finishes when the server answers 200. STATUS
 * decides which info screen opens for adding or editing: "2" and "3" open the mobile or game
 * winning-info screens, and "1" opens the address manager screen.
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
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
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

public class ChooseAddressActivity extends BaseActivity{
	
	private ListView mlistview;
	private LoadingDialog mDialog;
	private List<AddressManagerBean> mData;
	private Intent intent;
	private AddressManagerAdapter mAdapter;
	private LinearLayout add_address;
	/**
	 * Address id chosen in the confirmation dialog; until a row is confirmed it keeps its initial
	 * null, and that is the value initDatas passes to LoadAddress.
	 */
	private String site_id;
	private String record_id;
	/**
	 * Holds "1", "2" or "3" in the branches below and is also sent to the server with every
	 * address load.
	 */
	private String status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		record_id=getIntent().getStringExtra("ID");
		status=getIntent().getStringExtra("STATUS");
		if(TextUtil.isEmpty(status)){//默认走地址接口，status=1
			status="1";
		}
		initNav(true, "确认收货信息", "");
		findViewById(R.id.tv_info_img).setVisibility(View.VISIBLE);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// LoadAddress appends with addAll, so without this clear each return to the screen would
		// add a second copy of every row.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		// The same loading dialog is handed to the request callback in LoadAddress.
		mDialog.show();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		mData=new ArrayList<AddressManagerBean>();
		mlistview = (ListView) findViewById(R.id.listview);
		mAdapter=new AddressManagerAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
		add_address = (LinearLayout)findViewById(R.id.ll_add_address);
		// position is final so the confirm button's listener, which runs later, can still read the
		// tapped row.
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final MyDialog mydialog=new MyDialog(mContext);
				mydialog.setTwoBtnOut();
				mydialog.setMsg("确定选择该收货信息？");
				mydialog.setLeftOnOkClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mydialog.dismiss();
						// UpLoadShouHuoInfo reads the site_id field rather than taking a
						// parameter, so it must be set before that call.
						site_id=mData.get(position).getId();
						UpLoadShouHuoInfo();
					}
				});
				mydialog.setRightOnOkClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mydialog.dismiss();
					}
				});
				mydialog.show();
			}
		});
		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addAddress();
			}
		});
		mAdapter.setOnManagerBianjiListener(new AddressManagerAdapter.OnManagerBianjiListener() {
			@Override
			public void bianji(int position) {
				System.out.println("dizhiID=="+mData.get(position).getId());
				// NEW_ADDRESS "1" together with ADDRESS_ID opens an existing address for editing,
				// while addAddress sends "2" and no id; a status other than "1", "2" or "3" opens
				// nothing here.
				if("1".equals(status)){//地址管理信息
					intent = AppIntent.getAddressManagerInfoActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(position).getId());//地址ID
					startActivity(intent);
				}else if("2".equals(status)){//手机中奖
					intent = AppIntent.getWinningInfoMobileActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(position).getId());//地址ID
					startActivity(intent);
				}else if("3".equals(status)){//游戏中奖
					intent = AppIntent.getWinningInfoGameActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(position).getId());//地址ID
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Posts the chosen address and record. Code 200 closes the screen, 302 calls loginAgain, and
	 * any other code leaves the screen open without a message.
	 */
	protected void UpLoadShouHuoInfo() {
		AsyncHttpClientUtil.getInstance(mContext).UpLoadShouHuoInfo(site_id,
				record_id, new DefaultAsyncCallback(mContext, mDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if (code == 200) {
								finish();
							}else if (code == 302) {
								loginAgain();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally{
							// Runs even when parsing fails: a non-empty list is shown, and an
							// empty one is replaced by the add-address row, which serves as the
							// empty state.
							if(mData.size()>0){
								mlistview.setVisibility(View.VISIBLE);
								add_address.setVisibility(View.GONE);
							}else{
								add_address.setVisibility(View.VISIBLE);
								mlistview.setVisibility(View.GONE);
							}
						}
					}

				});	
	}

	@Override
	protected void initDatas() {
		LoadAddress(site_id);
	}

	/**
	 * The parameter shadows the site_id field, so this method and its callback use the value
	 * passed in.
	 */
	private void LoadAddress(final String site_id) {
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(site_id,
				status,
				new DefaultAsyncCallback(mContext, mDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if (code == 200) {
								String data = json.getString("data");
								System.out.println("---------addessss"+content);
								Type type = new TypeToken<List<AddressManagerBean>>() {}.getType();
								// Gson turns the "data" string into a list of beans; they go into
								// mData, the same list the adapter holds, so only a notify is
								// needed to redraw.
								List<AddressManagerBean> temp = new Gson().fromJson(data, type);
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}else if (code == 302) {
								loginAgain();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							if(mData.size()>0){
								mlistview.setVisibility(View.VISIBLE);
								add_address.setVisibility(View.GONE);
							}else{
								add_address.setVisibility(View.VISIBLE);
								mlistview.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	
	@Override
	protected void RightFunction() {
		addAddress();
	}

	/**
	 * Unlike the edit path, any status other than "2" or "3", including an unknown one, falls back
	 * to the address manager screen.
	 */
	private void addAddress() {
		if ("2".equals(status)) {// 手机中奖
			intent = AppIntent.getWinningInfoMobileActivity(mContext);
		} else if ("3".equals(status)) {// 游戏中奖
			intent = AppIntent.getWinningInfoGameActivity(mContext);
		} else {
			intent = AppIntent.getAddressManagerInfoActivity(mContext);
		}
		intent.putExtra("NEW_ADDRESS", "2");
		startActivity(intent);
	}
}
