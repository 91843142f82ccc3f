/*
 * Shows a paged, pull-to-refresh list of shared order posts and sends taps on them to detail,
 * comment, shop, image viewer and praise actions. initViews wires the views and listeners once
 * from onActivityCreated. Each onResume clears mData, resets pgnm to 1 and calls initDatas, which
 * runs loadBask. loadBask appends each returned page to mData and uses the server count to switch
 * load-more on or off. mData is shared by the adapter and every listener, which index into it by
 * row position, and doParise updates a praised bean in place.
 */
package cn.fentavex.yyxyg.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.adapter.BaskListAdapter;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskListBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.widget.scrollimgiew.ShopImageBean;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单分享
 * 
 */
public class BaskFragment extends BaseFragment {

	private List<BaskListBean> mData; // 所有晒单数据集合
	private BaskListAdapter mAdapter; // 晒单数据Adapter
	private TextView view_empty_txt;
	private XListView xlistview; // 自定义上拉下拉listview

	private String sid;
	/**
	 * Advanced only after a code-200 page is appended, so a failed or empty request asks for the
	 * same page again next time.
	 */
	private int pgnm = 1; // 页码
	/**
	 * Set to 1 by pull refresh and 2 by load more, then passed to onComplete so the matching
	 * XListView indicator is stopped.
	 */
	private int state; // 刷新状态

	private LoadingDialog mLoadingDlg;
	private TextView tv_carNum; // 购物车数量
	private RelativeLayout layout_car;
	private LinearLayout layout_home;
	private LinearLayout layout_more;
	private List<ShopImageBean> list;
	private Animation animation;
	public static final String SHOP_SID = "SHOP_SID";
	private boolean isMore = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, true, "晒单", "", R.drawable.icon_bask_add);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_bask, null);
	}

	@Override
	public void onResume() {
		// Runs on every return to this fragment, so the list is rebuilt from page 1 rather than
		// keeping stale counts from other screens.
		super.onResume();
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		layout_more.setVisibility(View.GONE);
		pgnm = 1;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}

	// 右上角按钮：已登录进入中奖记录，未登录进入登录页
	@Override
	protected void rightNavBack() {
		super.rightNavBack();
		Intent intent;
		if (MyApp.uid != null) {
			intent = AppIntent.getWinningRecordActivity(mContext);
		} else {
			intent = AppIntent.getLoginActivity(mContext);
		}
		startActivity(intent);
	}

	@Override
	protected void initViews() {
		// The dialog is shown before the first request and is handed to each request callback.
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		list = new ArrayList<ShopImageBean>();
		animation = AnimationUtils.loadAnimation(mContext, R.anim.parise);

		view_empty_txt = (TextView) findViewById(R.id.view_empty_txt_1);
		view_empty_txt.setText("还没有晒单记录哦");

		mData = new ArrayList<BaskListBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);

		layout_more = (LinearLayout) findViewById(R.id.layout_more); // 点击加载更多
		layout_car = (RelativeLayout) findViewById(R.id.layout_bask_list_car); // 购物车
		layout_home = (LinearLayout) findViewById(R.id.layout_bask_list_home); // 首页

		tv_carNum = (TextView) findViewById(R.id.bask_list_car_num);

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getBaskDetailsActivity(mContext);
				// With an empty mData the detail screen is opened without BASK_ID or BASK_USER_IMG
				// extras.
				if (mData.size() > 0) {
					// The list reports positions one higher than the mData index, so row position
					// 1 reads mData.get(0).
					intent.putExtra("BASK_ID", mData.get(position - 1).getSd_id());
					intent.putExtra("BASK_USER_IMG", mData.get(position - 1).getImg());
				}
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clearing mData and resetting pgnm before loading makes the refreshed first page
				// replace the list rather than append to it.
				state = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				pgnm = 1;
				initDatas();
			}

			@Override
			public void onLoadMore() {
				// mData and pgnm are kept, so the page at the current pgnm is appended below the
				// existing rows.
				state = 2;
				initDatas();
			}
		});

		mAdapter = new BaskListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnBaskListListener(new BaskListAdapter.OnBaskListListener() {

			@Override
			public void onPraise(int i) {
				doParise(mData.get(i).getSd_id(), i);
			}

			@Override
			public void onComment(int i) {// 评论
				Intent intent = AppIntent.getBaskCommentActivity(mContext);
				intent.putExtra("SD_ID", mData.get(i).getSd_id());
				startActivity(intent);
			}

			// An empty shopid shows a toast; otherwise shop details open with that id passed as
			// SHOP_ID.
			@Override
			public void onTry(int i) { // 也想要
				// 看看有木有下架
				if (mData.get(i).getShopid().equals("")) {
					Toast.makeText(mContext, "此商品已下架", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mData.get(i).getShopid());
					startActivity(intent);
				}
			}

			// 查看大图
			@Override
			public void onImg(int i) {
				// 清空资源
				list.clear();

				// Rebuilds the shared list field from the post's photo entries, trimming each
				// string, and opens the viewer at image 0.
				for (int j = 0; j < mData.get(i).getSd_photolist().size(); j++) {
					ShopImageBean shopImage = new ShopImageBean();
					shopImage.setImg(mData.get(i).getSd_photolist().get(j).toString().trim());
					list.add(shopImage);
				}
				Intent intent = AppIntent.getScrollImgActivity(mContext);
				intent.putExtra("KEY_IMG_POS", 0);
				intent.putExtra("KEY_IMG_ITEMS", (Serializable) list);
				startActivity(intent);
			}
		});
		
		// The retry view on the no-network screen reloads from page 1 after clearing the list.
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mData.clear();
				pgnm = 1;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadBask();
	}

	/**
	 * 加载晒单分享数据
	 */
	private void loadBask() {
		// Requests page pgnm for sid; the callback appends results and then settles load-more and
		// the empty views.
		AsyncHttpClientUtil.getInstance(mContext).loadBaskList(pgnm, sid,new DefaultAsyncCallback(mContext, mLoadingDlg){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("------------晒单分享数据："+t);
				try {
					// Any successful response hides the no-network view first, even when the code
					// is not 200.
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), false);
					JSONObject jsonObj = new JSONObject(t);
					if (jsonObj.getInt("code") == 200) {
						Type type = new TypeToken<List<BaskListBean>>() {
						}.getType();
						List<BaskListBean> list = new Gson().fromJson(jsonObj.getString("data"), type);
						mData.addAll(list);
						String count;
						// When count is present, load-more stays on while fewer rows are held than
						// count: with count "25", 20 rows keep it on and 25 rows show the bottom
						// marker and turn it off. A missing or empty count keeps it on.
						if (jsonObj.getString("count") != null && !jsonObj.getString("count").equals("")) {
							count = jsonObj.getString("count");
							if (mData.size() < Integer.parseInt(count)) {
								xlistview.setPullLoadEnable(true);
							} else {
								xlistview.BottomVisible(true);
								xlistview.setPullLoadEnable(false);
							}
						} else {
							xlistview.setPullLoadEnable(true);
						}

						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
					} else { // 数据请求完了或者暂无数据
						// A non-200 code with no rows shows the empty view and its text; with rows
						// already loaded it only shows the bottom marker as the end of the list.
						if(mData.size()<=0){
							AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
							goShopping();
							((TextView) findViewById(cn.fentavex.yyxyg.app.R.id.view_empty_txt_1)).setText("还没有分享晒单记录");
							xlistview.BottomVisible(false);
						}else{
							xlistview.BottomVisible(true);
						}
					}
					mAdapter.updata(mData);
				} catch (JSONException e) {

				} finally {
					// In finally, so the refresh or load indicator is stopped even when parsing
					// throws.
					onComplete(xlistview, state);
				}
			}
			
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
				// The no-network view replaces the list only when nothing is loaded; existing rows
				// stay visible after a failed load more.
				if (mData == null || mData.size() <= 0 ) {
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), true);
				}
			}
		});
	}

	/**
	 * 晒单点赞
	 */
	private void doParise(String sd_id, final int i) {
		// The bean is taken at tap time, so the callback updates that object instead of looking it
		// up again by index.
		final BaskListBean bean = mData.get(i);
		AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(sd_id, new DefaultAsyncCallback(mContext, mLoadingDlg){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					System.out.println("----------点赞数据："+t);
					JSONObject jsonObj = new JSONObject(t);
					int code = jsonObj.getInt("code");
					if (code == 200) {
						// Only a post with sd_type "0" is counted: zan_number "12" becomes "13"
						// and sd_type becomes "1", so a later success adds nothing.
						if (bean.getSd_type().equals("0")) {
							bean.setParise(true);
							bean.setZan_number(String.valueOf(Integer.parseInt(bean.getZan_number()) + 1));
							bean.setSd_type("1");
							mAdapter.doPariseVisible(mData);

							// After 1000 ms the parise flag is cleared and the adapter is told
							// again, which ends the short praise highlight.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									bean.setParise(false);
									mAdapter.doPariseVisible(mData);
								}
							}, 1000);
						}
					} else if (code == 302) {
						// Code 302 sends the user through loginAgain; any other code shows the
						// server's msg.
						loginAgain();
					} else {
						Toast.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}				
			}
			
			
		});

	}

}
