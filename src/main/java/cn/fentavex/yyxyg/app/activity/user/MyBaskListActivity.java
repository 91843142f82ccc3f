/*
 * Shows the user's share posts as a paged list that is rebuilt from page 1 every time the screen
 * resumes. Pull-to-refresh also restarts at page 1, while load-more asks for the next page held in
 * `pgnm`. `doRes` merges each reply into `mData` according to `state`, then compares the list size
 * to the server's `count` to decide whether more can be loaded. Taps open the detail screen for
 * the tapped post. A cart badge, home and cart shortcuts, and a nav button that toggles the
 * `layout_more` panel round out the screen.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.MyBaskAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.MyBaskBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaskListActivity extends BaseActivity {

	private RelativeLayout layout_car;
	private LinearLayout layout_home;
	private TextView tv_carNum;
	private TextView view_empty_txt;
	private TextView empty_txt1;
	private TextView empty_txt2;

	private XListView xlistview;
	// 加载数据对话框
	private LoadingDialog mLoadingDlg;
	// 事先加载的数据（获取的数据显示在上面）
	private List<MyBaskBean> mData;
	// 获取数据适配器
	private MyBaskAdapter mAdapter;
	// 当前第几页
	private int pgnm = 1;
	// 加载状态：0 首次加载，1 下拉刷新，2 加载更多
	private int state;
	private String count;

	private LinearLayout layout_more;

	/**
	 * Flips on each nav-more press, so presses alternate between showing and hiding `layout_more`.
	 */
	private boolean isMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_list);
		initNav(true, true, "晒单分享", "", R.drawable.icon_bask_add);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		pgnm = 1;
		// `onResume` runs after `onCreate` as well, so the first load also happens through here
		// and `initDatas`.
		mData.clear();
		initDatas();
		layout_more.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		view_empty_txt = (TextView) findViewById(R.id.view_empty_txt_1);
		view_empty_txt.setText("还没有晒单记录哦");
		mData = new ArrayList<MyBaskBean>();

		xlistview = (XListView) findViewById(R.id.xlistview);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_bask_list_car);
		layout_home = (LinearLayout) findViewById(R.id.layout_bask_list_home);
		tv_carNum = (TextView) findViewById(R.id.bask_list_car_num);

		// The badge is read from the "CAR_NUM" preference only in `initViews`, so it is not
		// refreshed when the screen resumes.
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) + "");
		} else {
			tv_carNum.setVisibility(View.GONE);
		}

		xlistview.setPullLoadEnable(true);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentBaskDetails = AppIntent.getBaskDetailsActivity(mContext);
				intentBaskDetails.putExtra("BASK_ID", mData.get(position - 1).getSd_id());
				startActivity(intentBaskDetails);
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 1;
				// The list is emptied and redrawn before the request, so old rows vanish while
				// page 1 is reloading.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onLoadMore() {
				// `pgnm` is not touched here because `doRes` already advanced it after the last
				// successful page.
				state = 2;
				loadData();

			}
		});

		layout_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavCar();
			}
		});

		layout_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavHome();
			}
		});

		mAdapter = new MyBaskAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

	}

	@Override
	protected void initDatas() {
		pgnm = 1;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).MyBaskList(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				System.out.println("我的晒单：" + s);
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
				// An empty result also turns off load-more, so the user cannot page past an empty
				// first page.
				if (mData.size() <= 0) {
					xlistview.setPullLoadEnable(false);
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
		});
	}

	/**
	 * 处理返回的数据
	 */
	private void doRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			if (code == 200) {
				String data = json.getString("data");
				Type type = new TypeToken<List<MyBaskBean>>() {
				}.getType();
				List<MyBaskBean> temp = new Gson().fromJson(data, type);
				// States 0 and 1 replace the list with the page just received; only load-more (2)
				// appends.
				if (state != 2) {
					mData.clear();

				}
				mData.addAll(temp);
				mAdapter.updata(mData);

				if (json.getString("count") != null && !json.getString("count").equals("")) {
					count = json.getString("count");

					// Example: with "count" "25" and 20 rows loaded, load-more stays on. Once a
					// page brings `mData` to 25, the bottom marker shows and load-more is
					// disabled.
					if (mData.size() < Integer.valueOf(count)) {
						xlistview.setPullLoadEnable(true);

					} else {
						xlistview.BottomVisible(true);
						xlistview.setPullLoadEnable(false);
					}
				}
				xlistview.setxListViewItemNum(mData.size());
				// The page only advances on code 200, so a failed load-more asks for the same page
				// again.
				pgnm++;
			} else if (code == 302) {
				// 用户登录已失效或未登录，请重新登录
				loginAgain();
				// The list is closed after the re-login prompt, so returning does not show a stale
				// screen.
				finish();
			} else {
				// Any other code keeps existing rows and shows the bottom marker. With no rows, it
				// fills the empty view's two texts and calls `doguess` and `goShopping`.
				if (mData.size() > 0) {
					xlistview.BottomVisible(true);
				} else {
					xlistview.BottomVisible(false);
					empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
					empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);

					empty_txt1.setText("还没有晒单记录哦");
					empty_txt2.setText("继续加油夺宝啊");
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);

					doguess();
					goShopping();
				}
			}
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void NavMoreBtn() {
		super.NavMoreBtn();
		if (isMore) {
			layout_more.setVisibility(View.VISIBLE);
		} else {
			layout_more.setVisibility(View.GONE);
		}
		isMore = isMore ? false : true;
	}
}
