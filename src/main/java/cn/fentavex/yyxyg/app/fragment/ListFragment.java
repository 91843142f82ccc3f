/*
 * Shows the shopping cart. Cart entries (id and quantity) are stored as JSON under CAR_LIST in
 * shared preferences, and the matching product rows are fetched from the server. Two lists are
 * kept index-aligned: mList holds the stored entries and mData holds the server rows, and the
 * adapter draws both. Quantity changes from the adapter callbacks are clamped to per-row limits
 * and saved back to preferences; carNum() then re-reads storage to refresh the count, the sum and
 * the empty or non-empty layouts. A header button switches between normal mode (wancheng) and a
 * delete mode (bianji), and checkout passes ids and quantities to the order screen as JSON.
 */
package cn.fentavex.yyxyg.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.MainActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.adapter.ListAdapter;
import cn.fentavex.yyxyg.app.bean.CarBean;
import cn.fentavex.yyxyg.app.bean.JiesuanBean;
import cn.fentavex.yyxyg.app.bean.ListBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.util.ClickUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity, because several handlers cast getActivity() to it to switch tabs
 * or refresh the cart badge.
 */
public class ListFragment extends BaseFragment {

	private XListView xlistview; // 购物车
	/**
	 * Server rows, one per stored cart entry. Each successful load replaces the whole list. Rows
	 * also carry the UI flags IsDel, IsBianji and Baowei.
	 */
	private List<ListBean> mData;
	/**
	 * Stored cart entries. Position i here and position i in mData describe the same item, so
	 * every removal is done on both lists at the same index. The list stays null until initViews
	 * runs, and onResume uses that to skip loading.
	 */
	private List<CarBean> mList = null;
	private ListAdapter mAdapter;
	/**
	 * Set to 1 by pull-to-refresh and 2 by load-more, then passed to onComplete with the list
	 * view. It is 0 before either gesture happens.
	 */
	private int state;
	private int pgnm = 1;// 页数

	private LinearLayout layout_YseShop; // 有商品时
	private LinearLayout layout_NoShop; // 无商品时

	// ---------------------头部
	private TextView Nav_bianji;
	private TextView Nav_wancheng;
	private LinearLayout Nav_rightBtn;
	/**
	 * True while the delete bar is shown. The header button reads it to choose between bianji()
	 * and wancheng().
	 */
	private boolean isWancheng = false;

	// ---------------------表底部-------------------
	private LinearLayout layout_jiesuan;
	private LinearLayout layout_del; // 编辑状态
	private LinearLayout layout_addDel; // 编辑状态
	/**
	 * Whether every row is marked. The select-all click flips it, and onDel recomputes it after
	 * each single toggle.
	 */
	private boolean isAllDel = false;
	private TextView btn_goingShop; // 看看别的商品，无商品时
	private TextView tv_shopNum; // 商品数量
	private TextView tv_sumMoney; // 总金额
	private TextView tv_delNum; // 要删除的数量
	private TextView img_choose; // 全选
	private TextView Btn_Jiesuan; // 结算按钮
	private TextView Btn_Del; // 删除按钮
	/**
	 * Comma-joined ids of all stored entries, rebuilt on each load.
	 */
	private String shopid = "";
	public static final String CAR_NUM = "CAR_NUM";

	/**
	 * money, yunjiageNum and shengyuNum are scratch values for the latest onEditTextChanger call,
	 * kept as fields instead of locals.
	 */
	int money = 0;
	int yunjiageNum = 0;
	int shengyuNum = 0;
	/**
	 * Set when onEditTextChanger overwrote the typed quantity. Whoever flushes the edit redraws
	 * with updata2 and clears the flag.
	 */
	private boolean isUpdata = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is captured here because initViews, the storage helpers and the network
		// callback all use it later.
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both init methods must finish before onResume, which reads mData, mList and
		// layout_jiesuan.
		super.onActivityCreated(savedInstanceState);
		initNavList();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null read counts as an empty cart: the rows are cleared and the checkout bar is
		// hidden.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		if (data == null) {
			mData.clear();
			layout_jiesuan.setVisibility(View.GONE);
		}
		// Leaves delete mode on every resume, so marks from before the pause are dropped.
		wancheng();
		if (mList != null) {
			// carNum runs straight after the request is started, so the count and sum show the
			// stored data before the server replies.
			loadListData();
			carNum();
		}
	}

	private void initNavList() {
		Nav_rightBtn = (LinearLayout) findViewById(R.id.Nav_rightBtn);
		Nav_bianji = (TextView) findViewById(R.id.Nav_bianji);
		Nav_wancheng = (TextView) findViewById(R.id.Nav_wancheng);
		// One button serves both modes; isWancheng decides which mode the click enters.
		Nav_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isWancheng) {
					bianji();
				} else {
					wancheng();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<ListBean>();
		mList = new ArrayList<CarBean>();
		layout_YseShop = (LinearLayout) findViewById(R.id.layout_YseShop);
		layout_NoShop = (LinearLayout) findViewById(R.id.layout_NoShop);
		xlistview = (XListView) findViewById(R.id.xlistview);
		btn_goingShop = (TextView) findViewById(R.id.fragment_list_goingShop);
		layout_jiesuan = (LinearLayout) findViewById(R.id.layout_jiesuan);
		layout_del = (LinearLayout) findViewById(R.id.layout_del);
		layout_addDel = (LinearLayout) findViewById(R.id.layout_addDel);
		tv_shopNum = (TextView) findViewById(R.id.fragment_list_shopNum);
		tv_sumMoney = (TextView) findViewById(R.id.fragment_list_sumMoney);
		tv_delNum = (TextView) findViewById(R.id.fragment_list_delNum);
		img_choose = (TextView) findViewById(R.id.img_choose);
		Btn_Jiesuan = (TextView) findViewById(R.id.Btn_Jiesuan);
		Btn_Del = (TextView) findViewById(R.id.Btn_Del);

		// ---------------------------------------
		btn_goingShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) ListFragment.this.getActivity())
						.changeFragment(0);
			}
		});

		// Later code assigns new lists to mData and mList, so the current lists are handed to the
		// adapter again through updata, updata2 or upMdata.
		mAdapter = new ListAdapter(mContext, mData, mList);
		xlistview.setAdapter(mAdapter);
		// Load-more is disabled because the whole cart arrives in one request.
		xlistview.setPullLoadEnable(false);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh clears the rows, leaves delete mode and re-runs onResume, which re-reads
				// storage and starts a new request.
				state = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				wancheng();
				ListFragment.this.onResume();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				xlistview.setPullLoadEnable(false);
			}
		});

		// --------------------------+点1击事件-----------
		mAdapter.setOnListListener(new ListAdapter.OnListListener() {
			@Override
			public void onUp(int i) {
				// Reloads mList from storage so the step starts from the last saved quantities. A
				// null or empty read keeps the in-memory list.
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
				System.out.println("------------加读取data ：" + data);
				if (data != null && !data.equals("")) {
					Type type = new TypeToken<List<CarBean>>() {
					}.getType();
					mList = new Gson().fromJson(data, type);
				}

				// Adds one Yunjiage step and caps the result at the row's limit. Example: num 10,
				// step 5, Xiangou "0", Shengyurenshu 12 gives 15, which is capped to 12.
				int num = Integer.parseInt(mList.get(i).getNum());
				num = num + Integer.parseInt(mData.get(i).getYunjiage());

				int shengyushu = 0;
				if (mData.get(i).getXiangou().equals("2")) {
					shengyushu = Integer.parseInt(mData.get(i).getXg_number());
				} else {
					shengyushu = Integer.parseInt(mData.get(i)
							.getShengyurenshu());
				}
				if (num <= shengyushu) {
					mList.get(i).setNum(String.valueOf(num));
				} else {
					mList.get(i).setNum(String.valueOf(shengyushu));
				}
				// The result is saved before redrawing, so a later read of storage sees the new
				// quantity.
				SharedPreferencesUtil.upCar(mContext, mList);
				mAdapter.updata2(mData, mList);

				// The sum is the total of all quantities. For example, entries "10" and "5" show
				// 15.
				int sunMoney = 0;
				for (int j = 0; j < mList.size(); j++) {
					sunMoney = sunMoney
							+ Integer.parseInt(mList.get(j).getNum().toString());
				}
				tv_sumMoney.setText(sunMoney + "");

			}

			@Override
			public void onDowm(int i) {
				// Step decrease. It only subtracts while the current quantity is above one step,
				// so 10 with step 5 becomes 5 and 5 stays 5. Storage is written only when the
				// value changed.
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
				System.out.println("------------减读取data ：" + data);
				if (data != null && !data.equals("")) {
					Type type = new TypeToken<List<CarBean>>() {
					}.getType();
					mList = new Gson().fromJson(data, type);
				}
				String num = mList.get(i).getNum();

				if (Integer.parseInt(mData.get(i).getYunjiage()) < Integer
						.parseInt(mList.get(i).getNum())) {
					mList.get(i).setNum(
							String.valueOf(Integer.parseInt(num)
									- Integer.parseInt(mData.get(i)
											.getYunjiage())));
					SharedPreferencesUtil.upCar(mContext, mList);
				}
				mAdapter.updata2(mData, mList);
				int sunMoney = 0;
				for (int j = 0; j < mList.size(); j++) {
					sunMoney = sunMoney
							+ Integer.parseInt(mList.get(j).getNum().toString());
				}
				tv_sumMoney.setText(sunMoney + "");
			}

			@Override
			public void onLose(int i) {

			}

			@Override
			public void onUpCar(int i) {
				carNum();
			}

			@Override
			public void onDel(int i, String type) {
				// The type argument is stored as the row's IsDel flag, and only "1" counts as
				// marked. With no rows, 0 equals 0, so isAllDel becomes true.
				mData.get(i).setIsDel(type);
				mAdapter.notifyDataSetChanged();
				int mSumShop = 0,mDelSum = 0;
				for (int j = 0; j < mData.size(); j++) {
					if (mData.get(j).getIsDel().equals("1")) {
						mSumShop++;
						mDelSum++;
					}
				}
				tv_delNum.setText(mSumShop + "");
				if (mData.size() == mDelSum) {
					isAllDel = true;
					img_choose.setBackgroundResource(R.drawable.recharge_choose);
				} else {
					isAllDel = false;
					img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
				}
				
			}

			@Override
			public void onView(int i) {
				// Opens the detail screen for the row's Shopid.
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(i)
						.getShopid());
				startActivity(intent);
			}

			@Override
			public void onEditTextChanger(int i, String moneyNum) {
				if (moneyNum.length() != 0) {

					// The typed text must parse as an int; empty text is handled by the final
					// else.
					money = Integer.parseInt(moneyNum);
					yunjiageNum = Integer
							.parseInt(mData.get(i).getYunjiage());
					// Limit: Xiangou "2" uses Xg_number. Xiangou "1" uses 0 when Xg_number is "0",
					// and Shengyurenshu otherwise. Every other value uses Shengyurenshu.
					if (mData.get(i).getXiangou().equals("2")) {
						shengyuNum = Integer
								.parseInt(mData.get(i).getXg_number());
					} else if (mData.get(i).getXiangou().equals("1")) {
						if (mData.get(i).getXg_number().equals("0")) {
							shengyuNum = Integer.parseInt("0");
						} else {
							shengyuNum = Integer.parseInt(mData.get(i)
									.getShengyurenshu());
						}
					} else {
						shengyuNum = Integer.parseInt(mData.get(i)
								.getShengyurenshu());
					}

					// The raw typed value is stored first, and the checks below may overwrite it.
					mList.get(i).setNum(moneyNum);
					mData.get(i).setNum(moneyNum);

					/**
					 * 1111-----------111 是否为运价的倍数，若不是则从新赋值.等于0后面判断
					 */

					if (money % yunjiageNum != 0) {
						int num = money / yunjiageNum * yunjiageNum;
						if (num < yunjiageNum) {
							num = yunjiageNum;
						}
						mList.get(i).setNum(String.valueOf(num));
						mData.get(i).setNum(String.valueOf(num));
						System.out.println("------------111 :"
								+ mList.get(i).getNum());
						isUpdata = true;
					}

					/**
					 * 2222---------------------222是否大于剩余人次
					 */
					if (shengyuNum < money) {
						mList.get(i).setNum(String.valueOf(shengyuNum));
						mData.get(i).setNum(String.valueOf(shengyuNum));
						System.out.println("------------222 :"
								+ mList.get(i).getNum());
						isUpdata = true;
					} else if (money < yunjiageNum
							&& mData.get(i).getXiangou().equals("1")) {
						/**
						 * 333-------------333 比如 1 25元专购 剩余6
						 */
						if (Integer.parseInt(mData.get(i).getXg_number()) <= 0) {
							mList.get(i).setNum("0");
							mData.get(i).setNum("0");
							System.out.println("------------333 11:"
									+ mList.get(i).getNum());
							isUpdata = true;
						} else {
							mList.get(i)
									.setNum(String.valueOf(yunjiageNum));
							mData.get(i).setNum(String.valueOf(yunjiageNum));
							System.out.println("------------333 22:"
									+ mList.get(i).getNum());
							isUpdata = true;
						}
					} else {
						// Having more digits than the limit means leading zeros, because money
						// does not exceed the limit here. Example: "0012" with limit 50 has 4
						// digits against 2, so it becomes 50.
						if (moneyNum.length() > String.valueOf(shengyuNum)
								.length()) {
							mList.get(i).setNum(String.valueOf(shengyuNum));
							mData.get(i).setNum(String.valueOf(shengyuNum));
							System.out.println("------------444 :"
									+ mList.get(i).getNum());
							isUpdata = true;
						} else if (money == 0) {// 输入0时恢复为运价
							mList.get(i).setNum(String.valueOf(yunjiageNum));
							mData.get(i).setNum(String.valueOf(yunjiageNum));
							System.out.println("------------777 :"
									+ mList.get(i).getNum());
							isUpdata = true;
						} else {
							System.out.println("------------555 :"
									+ mList.get(i).getNum() + " 第" + i);
						}
					}
				} else {
					// Empty text resets the quantity to one step.
					mList.get(i).setNum(mData.get(i).getYunjiage());
					mData.get(i).setNum(mData.get(i).getYunjiage());
					System.out.println("------------666 :"
							+ mList.get(i).getNum());
					isUpdata = true;
				}
			}

			/*
			 * 
			 * 每提交下面都加一个carNum();
			 */
			@Override
			public void onEditTextDone(int i) {
				// Both branches save and recount. Clamped values redraw with updata2, and
				// untouched ones with updata. The keyboard is hidden afterwards.
				if (isUpdata) {
					SharedPreferencesUtil.upCar(mContext, mList);
					mAdapter.updata2(mData, mList);
					carNum();
					isUpdata = false;
				} else {
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					mAdapter.updata(mData, mList);
				}
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onBaoWei(int i) {

				// Toggles between one step and the whole remaining count. If the stored quantity
				// already equals Shengyurenshu, Baowei is set first so the toggle goes back to one
				// step.
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
				System.out.println("------------包尾读取data ：" + data);
				if (data != null && !data.equals("")) {
					Type type = new TypeToken<List<CarBean>>() {
					}.getType();
					mList = new Gson().fromJson(data, type);
				}

				if (mList.get(i).getNum()
						.equals(mData.get(i).getShengyurenshu())) {
					mData.get(i).setBaowei(true);
				}

				/* 已包尾则恢复为运价，否则包尾 */
				if (mData.get(i).isBaowei()) {
					mList.get(i).setNum(mData.get(i).getYunjiage());
					mData.get(i).setNum(mData.get(i).getYunjiage());
					SharedPreferencesUtil.upCar(mContext, mList);
					// carNum re-reads storage and replaces mList, so updata2 receives the freshly
					// parsed list.
					carNum();
					mData.get(i).setBaowei(false);
					mAdapter.updata2(mData, mList);
				} else {
					mList.get(i).setNum(mData.get(i).getShengyurenshu());
					mData.get(i).setNum(mData.get(i).getShengyurenshu());
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					mData.get(i).setBaowei(true);
					mAdapter.updata2(mData, mList);
				}
			}
		});

		xlistview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging the list calls the adapter's isUp.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					System.out.println("---------动动动");
					mAdapter.isUp();
				}
				// A touch-down on the list flushes any pending typed edit. It saves, recounts and
				// redraws, the same as finishing the edit.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					System.out.println("------------按按按下下下");
					if (isUpdata) {
						SharedPreferencesUtil.upCar(mContext, mList);
						System.out.println("-------------走刷新 ");
						mAdapter.updata2(mData, mList);
						carNum();
						isUpdata = false;
					} else {
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
						System.out.println("-------------走 ");
						mAdapter.updata2(mData, mList);
					}
					// getCurrentFocus returns null when no view has focus, and the exception from
					// calling getWindowToken on it is caught here.
					try {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				event.getAction();
				// Returning false leaves the event to the list, so scrolling and row clicks still
				// work.
				return false;
			}
		});

		// --------------------------+选择全部删除-----------
		layout_addDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks or unmarks every row according to the old isAllDel, then flips the flag
				// and recounts the marked rows.
				if (!isAllDel) {
					img_choose.setBackgroundResource(R.drawable.recharge_choose);
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setIsDel("1");
					}
				} else {
					img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setIsDel("0");
					}
				}
				isAllDel = !isAllDel;
				mAdapter.upMdata(mData);
				int mSumShop = 0;
				for (int j = 0; j < mData.size(); j++) {
					if (mData.get(j).getIsDel().equals("1")) {
						mSumShop++;
					}
				}
				tv_delNum.setText(mSumShop + "");
			}
		});

		Btn_Del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 删除功能
				 */
				for (int i = mData.size() - 1; i >= 0; i--) {
					if (mData.get(i).getIsDel().equals("1")) {
						mData.remove(i);
						mList.remove(i);
					}
				}
				wancheng();
				isWancheng = false;
				// The trimmed list replaces the stored cart. CAR_NUM receives the new count so
				// MainActivity can refresh its badge.
				SharedPreferencesUtil.upCar(mContext, mList);
				mAdapter.updata(mData, mList);
				/** 删除完更新购物车商品数量显示 */
				SharedPreferencesUtil.writeInt(mContext, CAR_NUM, mList.size());
				((MainActivity) getActivity()).upCarnum();
				if (mList.size() == 0) {
					doguess();
				}

				tv_shopNum.setText(mList.size() + "");
				int sunMoney = 0;
				for (int j = 0; j < mList.size(); j++) {
					sunMoney = sunMoney
							+ Integer.parseInt(mList.get(j).getNum().toString());
				}
				tv_sumMoney.setText(sunMoney + "");

				// The header button is hidden when nothing is left to mark.
				if (mData.size() > 0) {
					Nav_rightBtn.setVisibility(View.VISIBLE);
				} else {
					Nav_rightBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		// -----------结算按钮---------------
		Btn_Jiesuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a uid the login screen opens. Otherwise fast double clicks are ignored,
				// any pending typed edit is saved, and submit() builds the order.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else if (!ClickUtil.isFastDoubleClick()) {
					if (isUpdata) {
						isUpdata = false;
						SharedPreferencesUtil.upCar(mContext, mList);
						mAdapter.updata(mData, mList);
						carNum();
					} else {
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					}
					submit();
				}
			}
		});

		/*************************************************************************
		 * 创建网络异常后的事件
		 *************************************************************************/
		findViewById(R.id.view_NoInternet_txt_goingSeting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retrying after a network error clears the rows, resets the page to 1 and
						// reloads.
						mData.clear();
						pgnm = 1;
						initDatas();
					}
				});

	}

	@Override
	protected void initDatas() {
		// Loading always comes from the stored cart plus one server request.
		loadListData();
	}

	/**
	 * 从购物车缓存刷新商品数量、总金额和有无商品的布局
	 */
	private void carNum() {
		// A null or empty read keeps the current mList. All counts, the sum and the visibility of
		// the layouts and the header button follow mList's size.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		if (data != null && !data.equals("")) {
			Type type = new TypeToken<List<CarBean>>() {
			}.getType();
			mList = new Gson().fromJson(data, type);
		}
		tv_shopNum.setText(mList.size() + "");
		int sunMoney = 0;
		for (int j = 0; j < mList.size(); j++) {
			sunMoney = sunMoney + Integer.parseInt(mList.get(j).getNum().toString());
		}
		tv_sumMoney.setText(sunMoney + "");

		if (mList.size() > 0) {
			layout_YseShop.setVisibility(View.VISIBLE);
			layout_NoShop.setVisibility(View.GONE);
			Nav_rightBtn.setVisibility(View.VISIBLE);
			goneGuess();
		} else {
			layout_YseShop.setVisibility(View.GONE);
			layout_NoShop.setVisibility(View.VISIBLE);
			Nav_rightBtn.setVisibility(View.INVISIBLE);
			doguess();
		}
	}

	// -----------------------获取数据-----------------------------
	private void loadListData() {
		// mList is cleared first, so an empty store leaves it empty rather than stale. The list
		// object itself is emptied in place.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		System.out.println("------------调用购物车接口，读取data ：" + data);
		mList.clear();
		if (data != null && !data.equals("")) {
			Type type = new TypeToken<List<CarBean>>() {
			}.getType();
			mList = new Gson().fromJson(data, type);
		}

		/** 取出所有id */
		shopid = "";
		for (int i = 0; i < mList.size(); i++) {
			shopid = shopid + mList.get(i).getId() + "" + ",";
		}
		if (!shopid.equals("")) {
			shopid = shopid.substring(0, shopid.length() - 1);
		}

		// An empty cart sends no request.
		if (mList.size() > 0) {
			AsyncHttpClientUtil.getInstance(mContext).LoadCarList(shopid,
					new DefaultAsyncCallback(mContext) {
						@Override
						public void onSuccess(String t) {
							try {
								/*************************************************************************
								 * 显示布局 隐藏网络异常布局
								 *************************************************************************/
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.view_layout), true);
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierNoInternet),
										false);

								JSONObject response = new JSONObject(t);
								// mData is replaced only on code 200. For other codes the old rows
								// are kept and processed again below.
								if (response.getInt("code") == 200) {
									Type type = new TypeToken<List<ListBean>>() {
									}.getType();
									mData = new Gson().fromJson(
											response.getString("data"),
											type);
								}

								// Xiangou "1" rows use Zongrenshu as their step. A row counts as
								// Baowei when its stored quantity equals Shengyurenshu. This
								// relies on the server returning rows in mList's order.
								for (int i = 0; i < mData.size(); i++) {
									if (mData.get(i).getXiangou().equals("1")) {
										mData.get(i).setYunjiage(
												mData.get(i).getZongrenshu());
									}
									/* 判断是否包尾 */
									if (mList.get(i).getNum()
											.equals(mData.get(i)
													.getShengyurenshu())) {
										mData.get(i).setBaowei(true);
									}
								}

								/**
								 * 购物车和跟新后的购物车数据有变，要在接口返回时更新,将不存在的删除
								 */
								for (int i = mData.size() - 1; i >= 0; i--) {
									mData.get(i).setIsDel("0");
									mData.get(i).setIsBianji("0");
									/* 以接口返回的shopid为准 */
									if (!mData.get(i).getShopid()
											.equals(mList.get(i).getId())) {
										mList.get(i).setId(
												mData.get(i).getShopid());
									}

									/*
									 * 如果剩余人次为0的，直接删除掉
									 */
									if (mData.get(i).getShengyurenshu()
											.equals("0")) {
										SharedPreferencesUtil.deleteCar(
												ListFragment.this.mContext, mData.get(i)
														.getShopid());
										mData.remove(i);
										mList.remove(i);
									}
								}
								// The order matters: save first, then carNum re-reads what was
								// saved, the badge updates, the list redraws and delete mode is
								// left.
								SharedPreferencesUtil.upCar(mContext, mList);
								carNum();
								upCarNum();
								mAdapter.updata2(mData, mList);
								wancheng();
							} catch (JSONException e) {

							} finally {
								// In finally, so onComplete also runs when the JSON fails to
								// parse.
								ListFragment.this.onComplete(xlistview, state);
							}
						}

						@Override
						public void onFail(int code, String s) {
							// The no-network view is shown only when no rows are loaded yet.
							// Otherwise the earlier rows stay visible.
							super.onFail(code, s);
							ListFragment.this.onComplete(xlistview, state);

							/*************************************************************************
							 * (无数据或者出错时显示)
							 *************************************************************************/
							if (mData == null || mData.size() <= 0) {
								AnimationUtil
										.toggleEmptyView(
												findViewById(R.id.view_layout),
												false);
								/*************************************************************************
								 * 此处为网络异常 隐藏布局 显示网络异常布局
								 *************************************************************************/
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierNoInternet),
										true);
							}
						}
					});
		}
	}

	// ----------------------------付款-----------------------------------
	private void submit() {
		// Re-reads the stored cart, then drops entries whose row has Xiangou other than "0" and
		// Xg_number at or below 0. The backward loop over mData's indices keeps the remaining
		// positions aligned.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		System.out.println("------------结算读取data ：" + data);
		if (data != null && !data.equals("")) {
			Type type = new TypeToken<List<CarBean>>() {
			}.getType();
			mList = new Gson().fromJson(data, type);
			System.out.println("------------------------啊啊啊啊啊啊11 ："+mList.size());
		}
		
		for (int i = mData.size() - 1; i >= 0; i--) {
			if(!mData.get(i).getXiangou().equals("0")){
				if (Integer.parseInt(mData.get(i).getXg_number()) <= 0) {
					System.out.println("------------------------啊啊啊啊啊啊22 ："+mList.size());
					if(mList.size()>0){
						mList.remove(i);
					}
				}
			}
		}

		// The badge count reflects the entries that are still purchasable.
		SharedPreferencesUtil.writeInt(mContext, CAR_NUM, mList.size());
		upCarNum();

		if (mList.size() == 0) {
			Toast.makeText(mContext, "抱歉，您已无法购买此商品", Toast.LENGTH_SHORT).show();
		} else {
			if (mData.size() != 0) {
				// Builds one JiesuanBean per entry and a comma-joined id list. Example: ids 3 and
				// 7 with quantities 5 and 10 give two beans and "3,7".
				String shopidArray = "";
				List<JiesuanBean> jiesuanList = new ArrayList<JiesuanBean>();
				for (int i = 0; i < mList.size(); i++) {
					JiesuanBean bean = new JiesuanBean();
					bean.setShopid(mList.get(i).getId());
					bean.setNumber(mList.get(i).getNum());
					jiesuanList.add(bean);
					if (i == mList.size() - 1) {
						shopidArray = shopidArray + mList.get(i).getId() + "";
					} else {
						shopidArray = shopidArray + mList.get(i).getId() + ""
								+ ",";
					}
				}
				Gson gson = new Gson();
				String jiesuanString = gson.toJson(jiesuanList);
				System.out.println("---------结算：" + jiesuanString);
				Intent intent = AppIntent.getOrderActivity(mContext);
				intent.putExtra("ORDER_INFO", jiesuanString);
				intent.putExtra("SHOP_ID_ARRAY", shopidArray);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, "抱歉，您已无法购买此商品",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// -------------------------------------------------------------
	private void wancheng() {
		/**
		 * 退出编辑状态
		 */
		isWancheng = false;

		// Sets every row back to normal display and unmarked, and shows the checkout bar. The bar
		// is then hidden again when storage is null or shorter than five characters.
		Nav_bianji.setVisibility(View.VISIBLE);
		Nav_wancheng.setVisibility(View.GONE);
		layout_jiesuan.setVisibility(View.VISIBLE);
		layout_del.setVisibility(View.GONE);
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsBianji("0");
		}
		mAdapter.notifyDataSetChanged();
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsDel("0");
		}
		// With no rows the empty-cart layout is shown, whatever the stored data holds.
		if (mData.size() == 0) {
			layout_YseShop.setVisibility(View.GONE);
			layout_NoShop.setVisibility(View.VISIBLE);
		}

		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		if (data == null||data.length()<5) {
			layout_jiesuan.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears all marks and the counter, hides checkout, shows the delete bar, and flags each row
	 * with IsBianji "1" so the adapter draws it for deletion.
	 */
	private void bianji() {
		isWancheng = true;
		tv_delNum.setText("0");
		img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsDel("0");
		}
		Nav_bianji.setVisibility(View.GONE);
		Nav_wancheng.setVisibility(View.VISIBLE);
		layout_jiesuan.setVisibility(View.GONE);
		layout_del.setVisibility(View.VISIBLE);
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsBianji("1");
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新底部商品的数量
	 */
	private void upCarNum() {
		// The cast requires the host activity to be MainActivity.
		MainActivity ma = (MainActivity) getActivity();
		ma.upCarnum();
	}
}
