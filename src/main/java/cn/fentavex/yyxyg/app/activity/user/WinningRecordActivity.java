/*
 * Lists the user's winning records page by page in an XListView and opens the detail screen for a
 * tapped row. state records why a load runs (0 first load, 1 pull-to-refresh, 2 load more), and p
 * is the next page to fetch; the listener callbacks and the response handler share both. Each
 * successful response appends its page to mData and compares the size with the server's count to
 * decide whether more can be loaded, then advances p. An error response with no data shows the
 * empty view instead. onResume resets the list and page and reloads from page 1.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.WinningRecordAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.WinningRecordBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录
 * 
 **/
public class WinningRecordActivity extends BaseActivity {
	private WinningRecordAdapter mAdapter;
	private List<WinningRecordBean> mData;
	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	private TextView empty_txt1, empty_txt2;
	private ImageView nodataimg; 
	/**
	 * p only advances on a 200 response, so a failed page is requested again by the next load.
	 */
	private int state,p = 1;
	/**
	 * Total number of records as reported by the last successful response, kept as a string.
	 */
	private String count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_record);
		initNav("中奖记录");
		initViews();
		firstLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, clears the list and restarts at
		// page 1, while state keeps its previous value.
		mData.clear();// 清空数据源
		p = 1;
		mAdapter.notifyDataSetChanged();
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		initDatas();
	}
	
	private void firstLoad() {
		state = 0;
		mData.clear();// 清空数据源
		mAdapter.notifyDataSetChanged();
		// The state 0 set above is what sendStartMessage checks before adding its one-second
		// pause.
		xlistview.fisrtRefresh();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown immediately and handed to each request's DefaultAsyncCallback in loadData.
		mLoadingDlg.show();
		mData = new ArrayList<WinningRecordBean>();
		xlistview = (XListView)findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		mAdapter = new WinningRecordAdapter(mData,mContext);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh drops everything loaded and restarts at page 1 before fetching.
				state = 1;
				p = 1;
				mData.clear();// 清空数据源
				mAdapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Load more keeps mData and p, so the next page is appended after the current
				// rows.
				state = 2;
				loadData();
			}
		});

	xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到中奖信息详情界面
				Intent intent = AppIntent.getWinningDetailActivity(mContext);
				// Positions are offset by one from mData: the row at position 1 reads mData index
				// 0.
				intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
				intent.putExtra("ID", mData.get(position - 1).getId());
				startActivity(intent);
		    }
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadWinRecord(p,
				 new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("---------中奖记录数据："+s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == 200) {
								JSONObject res = json.getJSONObject("data");
								String data = res.getString("list");
								Gson gson = new Gson();
								Type typeOfT = new TypeToken<List<WinningRecordBean>>(){}.getType();
								List<WinningRecordBean> temp = gson.fromJson(data, typeOfT);
								// Pages are always appended; any path that needs a fresh list
								// clears mData before calling loadData.
								mData.addAll(temp);
								View emptyView = findViewById(R.id.contanierEmpty);
								AnimationUtil.toggleEmptyView(emptyView, false);
								if (res.getString("count") != null && !res.getString("count").equals("")) {
									count = res.getString("count");
									// Example: count "25" with 10 items loaded keeps load-more
									// enabled; once 25 are loaded, BottomVisible(true) is called
									// and load-more is disabled.
									if (mData.size() < Integer.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								mAdapter.notifyDataSetChanged();
								xlistview.setxListViewItemNum(mData.size());
								p++;
							} else if (code == 302) {// 用户未登录，跳转到登录界面
								loginAgain();
								// After loginAgain, this screen closes itself rather than staying
								// on an unauthenticated list.
								WinningRecordActivity.this.finish();
							} else {
								// For any code other than 200 or 302: with an empty list, the
								// empty view is shown with its texts and doguess and goShopping
								// are called; with rows already shown, only BottomVisible(true) is
								// called.
								if (mData.size() <= 0) {
									empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
									empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
									empty_txt1.setText("还没有中奖记录哦");
									empty_txt2.setText("继续加油夺宝啊");
									// 显示提示图片和文字
									View emptyView = findViewById(R.id.contanierEmpty);
									AnimationUtil.toggleEmptyView(emptyView, true);
									doguess();// 去竞猜
									goShopping();// 去购物
									xlistview.BottomVisible(false);
								} else {
									xlistview.BottomVisible(true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs in every outcome of a response, including a JSON error, so
							// onComplete always receives the current state; onFail does the same
							// for failed requests.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						if (state == 0) {
							try {
								// Only the first load (state 0) is delayed by one second before
								// the request continues.
								Thread.sleep(1 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
