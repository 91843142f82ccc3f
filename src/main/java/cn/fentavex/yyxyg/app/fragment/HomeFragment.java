/*
 * Builds the home screen: it fetches carousel ads, a category menu, scrolling notices,
 * upcoming-draw items, new-product items and a paged product list from the server, and feeds each
 * into its own section of one HomeAdapter shown in an XListView. Five sort tabs, pull-to-refresh
 * and load-more all set the shared fields order, pgnm, state and isShowBeanWhere, then call
 * loadShopList, which appends a page to mData and advances pgnm. Adapter callbacks open other
 * activities through AppIntent, and several of them send the user to login when MyApp.uid is null.
 * A buy bar fades in once the list scrolls past its sixth row. initViews must run before
 * initDatas, because it creates mData, mAdapter and the list that every load callback writes to.
 */
package cn.fentavex.yyxyg.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.MainActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.adapter.HomeAdapter;
import cn.fentavex.yyxyg.app.adapter.HomeAdapter.OnHomeListener;
import cn.fentavex.yyxyg.app.bean.CateBean;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;
import cn.fentavex.yyxyg.app.bean.HomeShopBean;
import cn.fentavex.yyxyg.app.bean.MsgBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.fentavex.yyxyg.app.util.AddCartAnimationUtil;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView.IXListViewListener;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView.OnXScrollListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
	
	private XListView xlistview;

	//商品列表数据
	private List<HomeShopBean> mData;
	/**
	 * Starts as an empty list in initViews, so onMsg's size check works before loadMsg has
	 * answered.
	 */
	private List<MsgBean> mMsgData;
	/**
	 * Stays null until the first successful ad load; the ad failure handler uses that to decide
	 * whether to show the no-network view.
	 */
	private List<FocusAdBean> mFocusAdData;
	/**
	 * Indexed directly by the adapter position given to onCate; null until loadCate succeeds.
	 */
	private List<CateBean> mCateData;
	private List<NewBean> mNewData;//即将揭晓
	/**
	 * Holds the full server list while the adapter gets only a prefix of up to three items;
	 * because that prefix starts at index 0, adapter positions index this list correctly.
	 */
	private List<NewBean> mNewRecommendData;//新品抢先购
	private HomeAdapter mAdapter;
	/**
	 * pgnm is the next page to request: tabs, refresh and retry reset it to 1, and loadShopList
	 * increments it after each successful page. state is 1 for a full or refresh load and 2 for
	 * load-more, and is passed on to onComplete.
	 */
	private int pgnm = 1, state;
	/**
	 * order is the sort code sent with the product list request (tab 1 sends "10", 2 "30", 3 "20",
	 * 4 "40", 5 "50"); cateID is sent only with the upcoming-draw request and is not reassigned
	 * here.
	 */
	private String order="10", cateID= "0";
	private String questionUrl = "";//常见问题链接
	
	private TextView home_shop_tab1, home_shop_tab2, home_shop_tab3,home_shop_tab4, home_shop_tab5;//头部tab
	private LinearLayout Nav_buy ; //购买栏
	/**
	 * Tab switches set this true and refresh or load-more set it false; when it is true,
	 * loadShopList's completion jumps the list to row 6.
	 */
	private boolean isShowBeanWhere = false; //首页加载完成后是否需要滑动到下边
	private TextView Tab_divider_1,Tab_divider_2,Tab_divider_3,Tab_divider_4,Tab_divider_5;//下划线
	
	private View cartEndLoacition;//购物车，用于动画结束位置
	/**
	 * Shown as soon as the views are set up, and passed to each data callback that is built with a
	 * dialog.
	 */
	private LoadingDialog mLoadingDlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext must be set here, before initViews and the load methods use it for resources,
		// dialogs and intents.
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_home, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews creates the adapter and lists, and initDatas then starts
		// requests whose callbacks write into them.
		initNav(true, "一元幸运购");
		initViews();
		initDatas();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
	
		cartEndLoacition=findViewById(R.id.cartEndLoacition);
		Nav_buy = (LinearLayout) findViewById(R.id.Nav_buy);
		
		home_shop_tab1 = (TextView) findViewById(R.id.home_shop_tab1);
		home_shop_tab2 = (TextView) findViewById(R.id.home_shop_tab2);
		home_shop_tab3 = (TextView) findViewById(R.id.home_shop_tab3);
		home_shop_tab4 = (TextView) findViewById(R.id.home_shop_tab4);
		home_shop_tab5 = (TextView) findViewById(R.id.home_shop_tab5);
		
		Tab_divider_1=(TextView) findViewById(R.id.tab_divider_1);
		Tab_divider_2=(TextView) findViewById(R.id.tab_divider_2);
		Tab_divider_3=(TextView) findViewById(R.id.tab_divider_3);
		Tab_divider_4=(TextView) findViewById(R.id.tab_divider_4);
		Tab_divider_5=(TextView) findViewById(R.id.tab_divider_5);
		
		// Each tab handler clears the products, sets its sort code, restarts at page 1 and
		// requests. The adapter is updated with the now-empty list straight away, so the old rows
		// vanish before the response arrives. The five handlers differ only in tab number, sort
		// code and the adapter's ChangeTab call.
		home_shop_tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(1);
				mData.clear();
				order="10";
				pgnm = 1;
				isShowBeanWhere = true;
				loadShopList();
				mAdapter.ChangeTab1();
				mAdapter.updata(mData);
			}
		});
		home_shop_tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChangeTabColor(2);
				mData.clear();
				order="30";
				pgnm = 1;
				isShowBeanWhere = true;
				loadShopList();
				mAdapter.ChangeTab2();
				mAdapter.updata(mData);
			}
		});
		home_shop_tab3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(3);
				mData.clear();
				order="20";
				pgnm = 1;
				isShowBeanWhere = true;
				loadShopList();
				mAdapter.ChangeTab3();
				mAdapter.updata(mData);
			}
		});
		home_shop_tab4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(4);
				mData.clear();
				order="40";
				pgnm = 1;
				isShowBeanWhere = true;
				loadShopList();
				mAdapter.ChangeTab4();
				mAdapter.updata(mData);
			}
		});
		home_shop_tab5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(5);
				mData.clear();
				order="50";
				pgnm = 1;
				isShowBeanWhere = true;
				loadShopList();
				mAdapter.ChangeTab5();
				mAdapter.updata(mData);
			}
		});
		// Starts hidden; troggleBuyNav fades it in only from GONE.
		Nav_buy.setVisibility(View.GONE);
		
		// Must be created before the adapter is built below and before any load callback appends
		// to it.
		mData = new ArrayList<HomeShopBean>();
		mMsgData  = new ArrayList<MsgBean>();
		
		findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getClassifyActivity(mContext);
				startActivity(intent);
			}
		});
		//右侧按钮：消息中心
		findViewById(R.id.rightBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadInfor();
			}
		});
		xlistview = (XListView) getView()
				.findViewById(R.id.xlistview);
		
		// 设置可加载 
		xlistview.setPullLoadEnable(true);
		xlistview.setxListViewItemNum(6);
		// Refresh returns to tab 1 and page 1. It clears and redraws the list so the stale rows
		// disappear, then reloads every section through initDatas.
		xlistview.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				ChangeTabColor(1);
				state = 1;
				order="10";
				pgnm = 1;
				isShowBeanWhere = false;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				initDatas();
				mAdapter.ChangeTab1();
			}

			@Override
			public void onLoadMore() {
				// 上拉加载
				state = 2;
				isShowBeanWhere = false;
				loadShopList();
			}
		});
		
		mAdapter = new HomeAdapter(getActivity(),mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnHomeListener(new OnHomeListener() {
			
			@Override
			public void onCate(int which, int i) {
				// The category type arrives as a string and is parsed before the switch; types
				// other than 1 to 4 do nothing.
				int type = Integer.parseInt(mCateData.get(i).getType());
				switch (type) {
				case 1:
					// 全部分类
					Intent intent = AppIntent.getClassifyActivity(getActivity());
					startActivity(intent);
					break;
				case 2:
					// Type 2 opens a category list only for a logged-in user; with no uid it opens
					// login.
					if (MyApp.uid == null) {// 请先登录
						Intent intent_ = AppIntent.getLoginActivity(mContext);
						startActivity(intent_);
					} else {
						Intent intent_ = AppIntent.getClassifyListActivity(mContext);
						intent_.putExtra("CLASSIFY_CATE_ID",mCateData.get(i).getCateid());
						intent_.putExtra("CLASSIFY_TITLE", mCateData.get(i).getTitle());
						// The category list is opened with cate type "3" and with the entry's cate
						// id and title.
						intent_.putExtra("CLASSIFY_CATE_TYPE", "3");
						startActivity(intent_);
					}
					break;
				case 3:
					// 领取新人红包
					if (MyApp.uid != null) {
						Intent intent_ = AppIntent.getNewRedEnvelopeActivity(mContext);
						startActivity(intent_);
					} else {
						Intent intent_ = AppIntent.getLoginActivity(mContext);
						startActivity(intent_);
					}
					break;
				case 4:
					// 我要收徒
					if (MyApp.uid != null) {
						Intent intent_ = AppIntent.getRecruitApprenticeActivity(mContext);
						startActivity(intent_);
					} else {
						Intent intent_ = AppIntent.getLoginActivity(mContext);
						startActivity(intent_);
					}
					break;
				
				}
			}

			@Override
			public void onAd(int i) {
				// 点击轮播图
				if (mFocusAdData.get(i).getType().equals("3")) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mFocusAdData.get(i).getVal());
					startActivity(intent);
				}else if (mFocusAdData.get(i).getType().equals("4")) {
					// 搜索结果
					Intent intent = AppIntent.getSearchResultListActivity(mContext);
					intent.putExtra("SEARCH_INFO", mFocusAdData.get(i).getVal());
					startActivity(intent);
				}else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mFocusAdData.get(i).getVal());
					startActivity(intent);
				}
			}

			@Override
			public void onMsg(int position) {
				// 点击banner中的公告
				if (mMsgData.size() > 0) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					if (position < 0) { // banner公告点击
						intent.putExtra("SHOP_ID", mMsgData.get(0).getId());
					}else {
						intent.putExtra("SHOP_ID", mMsgData.get(position).getId());
					}
					startActivity(intent);
				}
			}
			
			@Override
			public void onShopTab(int i) {
				// 首页tab切换
				switch (i) {
				case 1:
					ChangeTabColor(1);
					mData.clear();
					order="10";
					pgnm = 1;
					isShowBeanWhere = true;
					loadShopList();
					mAdapter.updata(mData);
					break;
				case 2:
					ChangeTabColor(2);
					mData.clear();
					order="30";
					pgnm = 1;
					isShowBeanWhere = true;
					loadShopList();
					mAdapter.updata(mData);
					break;
				case 3:
					ChangeTabColor(3);
					mData.clear();
					order="20";
					pgnm = 1;
					isShowBeanWhere = true;
					loadShopList();
					mAdapter.updata(mData);
					break;
				case 4:
					ChangeTabColor(4);
					mData.clear();
					order="40";
					pgnm = 1;
					isShowBeanWhere = true;
					loadShopList();
					mAdapter.updata(mData);
					break;
				case 5:
					ChangeTabColor(5);
					mData.clear();
					order="50";
					pgnm = 1;
					isShowBeanWhere = true;
					loadShopList();
					mAdapter.updata(mData);
					break;
				
				}
					
			}
			
			@Override
			public void onShopDeatils(int i) {
				// 商品详情
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(i).getId());
				if (mData.get(i).getXiangou().equals("1")) {
					intent.putExtra("SHOP_TYPE", "2");//商品属性
				}
				if (mData.get(i).getYunjiage().equals("10")) {
					intent.putExtra("SHOP_TYPE", "1");//商品属性
				}
				startActivity(intent);	
			}	
			
			@Override
			public void onAddShop(Drawable drawable, int i, int[] start_location) {
				// 购物车加入
				AddCartAnimationUtil.doAnim(mContext,drawable,start_location,cartEndLoacition,getActivity());
				// For xiangou "1" zongrenshu is passed as both the count and price arguments.
				// Every other value, including "2", passes minNumber and yunjiage.
				if (mData.get(i).getXiangou().equals("1")) {//限购
					SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(),
							mData.get(i).getZongrenshu(),
							mData.get(i).getZongrenshu());

				}else if (mData.get(i).getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(),
							mData.get(i).getMinNumber(),mData.get(i).getYunjiage());
				}else {
					SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(),
							mData.get(i).getMinNumber(),
							mData.get(i).getYunjiage());
				}
				
				// The host activity must be MainActivity; the cast lets the cart badge count
				// refresh after the write.
				MainActivity ma = (MainActivity) getActivity();
				ma.upCarnum();
			}	
			
			@Override
			public void onNewShop(int i, int position) {
				// 点击即将揭晓
				if (i==1) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mNewData.get(position).getId());
					startActivity(intent);
				} else {
					toNewFragment();
				}
			}

			@Override
			public void onNewShopRecommend(int i, int position) {
				// 点击新品抢先购
				if (i==1) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mNewRecommendData.get(position).getId());
					startActivity(intent);
				}else {
					// The "more" action opens a category list with the fixed cate id "999" and the
					// title for new recommendations.
					Intent intent = AppIntent.getClassifyListActivity(mContext);
					intent.putExtra("CLASSIFY_TITLE", "新品推荐");
					intent.putExtra("CLASSIFY_CATE_ID", "999");
					startActivity(intent);
				}
			}
		});
		xlistview.setOnScrollListener(new OnXScrollListener() {
			
			@Override
			public void onXScrolling(View view) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2,int arg3) {
				// With firstVisibleItem 6 or more the bar is shown, and with 0 to 5 it is hidden.
				// Every scroll event calls this, so troggleBuyNav must ignore calls that do not
				// change state.
				if (firstVisibleItem>5) {
					troggleBuyNav(true);
				}else{
					troggleBuyNav(false);
				}
			}
		});
		
		//点击无网络重试
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xlistview.setVisibility(View.VISIBLE);//显示xlistview
				mData.clear();
				pgnm = 1;
				initDatas();
			}
		});
	}
	
	/**
	 * A new tab always starts at page 1, so the end-of-list hint is hidden and load-more is turned
	 * back on. Values outside 1 to 5 only do this reset.
	 */
	public void ChangeTabColor(int num) {
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		if (num==1) {
			changTab(home_shop_tab1,Tab_divider_1);
		}else if (num==2) {
			changTab(home_shop_tab2,Tab_divider_2);
		}else if (num==3) {
			changTab(home_shop_tab3,Tab_divider_3);
		}else if (num==4) {
			changTab(home_shop_tab4,Tab_divider_4);
		}else if (num==5) {
			changTab(home_shop_tab5,Tab_divider_5);
		}
	}
	
	private void changTab(TextView tab,TextView dividerView) {
		// Every tab is first greyed and every divider hidden, so only the chosen tab stays
		// highlighted whatever was selected before.
		home_shop_tab1.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab2.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab3.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab4.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab5.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		Tab_divider_1.setVisibility(View.INVISIBLE);
		Tab_divider_2.setVisibility(View.INVISIBLE);
		Tab_divider_3.setVisibility(View.INVISIBLE);
		Tab_divider_4.setVisibility(View.INVISIBLE);
		Tab_divider_5.setVisibility(View.INVISIBLE);
		
		tab.setTextColor(getResources().getColor(R.color.nav_bg_color));
		dividerView.setVisibility(View.VISIBLE);
	}
	
	
	//购买栏显示/隐藏动画
	public void troggleBuyNav(boolean Float){

		// Acts only on a real state change. It fades in over 1000 ms from GONE, and fades out over
		// 10 ms from VISIBLE. The bar is made visible before the fade-in so the fade can be seen,
		// while GONE is deferred to the animation's end.
		if (Float&&Nav_buy.getVisibility()==View.GONE) {
			AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
			Nav_buy.setVisibility(View.VISIBLE);
			
			anim.setDuration(1000);
			Nav_buy.startAnimation(anim);
		}else {
			if (!Float && Nav_buy.getVisibility()==View.VISIBLE) {
				
				AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
				anim.setDuration(10);
				anim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						Nav_buy.setVisibility(View.GONE);
					}
				});
				Nav_buy.startAnimation(anim);
			}
		}
	}

	/**
	 * Sets state to 1 to mark a full load, then starts all six section requests one after another
	 * without waiting; each callback updates only its own adapter section, whatever order they
	 * answer in.
	 */
	@Override
	protected void initDatas() {
		// 加载首页数据
		state = 1;
		loadListFocusAd();//轮播广告
		loadHomeNewShopData();//即将揭晓
		loadShopList();
		firstLoad();

	}
	/**
	 * Loads the three sections that have no page or sort inputs: menu, notices and new products.
	 */
	private void firstLoad() {
		loadCate();
		loadMsg();
		loadHomeNewShopRecommendData();
	}
	/**
	 * 轮播
	 *
	 */
	private void loadListFocusAd() {
		AsyncHttpClientUtil.getInstance(mContext).loadAds(new DefaultAsyncCallback(getActivity(), mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					System.out.println("轮播数据"+s);
					// Any response from the server hides the no-network view; the list itself is
					// restored elsewhere, by the retry click.
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), false);
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						// 成功
						String data = response.getString("data");
						Type typeOfT = new TypeToken<List<FocusAdBean>>() {
						}.getType();
						mFocusAdData = new Gson().fromJson(data, typeOfT);
						mAdapter.updateFocusAds(mFocusAdData);
						// The refresh indicator is closed here only when the ads parse with code
						// 200.
						onComplete(xlistview,state);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// The no-network view replaces the list only when no ads were ever loaded, so a
				// failed refresh keeps the content already shown.
				if (mFocusAdData == null || mFocusAdData.size() <= 0) {
					xlistview.setVisibility(View.GONE);//隐藏xlistview
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), true);
				}
			}
		});
	}
	/**
	 *首页菜单
	 */
	private void loadCate(){
		AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						System.out.println("分类数据："+t);
						// 成功
						Type typeOfCateBean = new TypeToken<List<CateBean>>() {
						}.getType();
						mCateData = new Gson()
								.fromJson(response.getString("data"), typeOfCateBean);
						mAdapter.updateCate(mCateData);
					}
				} catch (JSONException e) {
				} finally{
					// Runs in finally, so the refresh indicator stops even when the code is not
					// 200 or the JSON is malformed.
					onComplete(xlistview,state);
				}	
			}
		});
	}
	
	/**
	 * 公洞字幕
	 */
	private void loadMsg() {
		AsyncHttpClientUtil.getInstance(mContext).loadMsg(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							System.out.println("公洞字幕："+t);
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								Type type = new TypeToken<List<MsgBean>>() {}.getType();
								mMsgData = new Gson().fromJson(response.getString("data"), type);
							}
							// Runs even when the code is not 200, and then passes the previous
							// list, which starts empty.
							mAdapter.updateMsg(mMsgData);

						} catch (JSONException e) {
						} 
					}
				});
	}

	/**
	 * 加载即将揭晓数据
	 */
	private void loadHomeNewShopData() {
		// Sends the current pgnm, which initDatas callers leave at 1, and the fixed cateID.
		AsyncHttpClientUtil.getInstance(mContext).LoadNew(String.valueOf(pgnm), cateID, new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("首页即将揭晓："+s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						Type typeOfT = new TypeToken<List<NewBean>>() {}.getType();
						mNewData = new Gson().fromJson(data, typeOfT);
						
						// 最多取前3条
						List<NewBean> data_new = new ArrayList<NewBean>();
						// Keeps at most three items: size 1 keeps one and size 2 keeps two. Since
						// size 2 is caught first, the ">= 2" branch only sees three or more, and
						// keeps three. An empty result leaves an empty list. subList gives a view
						// of mNewData, not a copy.
						if (mNewData.size() ==1) {//只有1条数据
							data_new = mNewData.subList(0, 1);
						}else if (mNewData.size() ==2) {//只有2条数据
							data_new = mNewData.subList(0, 2);
						}else if (mNewData.size() >=2) {
							data_new = mNewData.subList(0, 3);
						}
						mAdapter.updataNewShop(data_new);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	}
	/**
	 *加载新品抢先购数据
	 */
	private void loadHomeNewShopRecommendData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadNewShopRecommend(new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						Type typeOfT = new TypeToken<List<NewBean>>() {}.getType();
						mNewRecommendData = new Gson().fromJson(data, typeOfT);
						
						List<NewBean> data_new = new ArrayList<NewBean>();
						// Same prefix of up to three items as the upcoming-draw section.
						if (mNewRecommendData.size() ==1) {//只有1条数据
							data_new = mNewRecommendData.subList(0, 1);
						}else if (mNewRecommendData.size() ==2) {//只有2条数据
							data_new = mNewRecommendData.subList(0, 2);
						}else if (mNewRecommendData.size() >=2) {
							data_new = mNewRecommendData.subList(0, 3);
						}
						mAdapter.updataNewShopRecommend(data_new);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	}

	/**
	 * 首页商品列表
	 */
	private void loadShopList() {
		AsyncHttpClientUtil.getInstance(mContext).loadShopList(order, String.valueOf(pgnm),
			new DefaultAsyncCallback(mContext, mLoadingDlg) {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject response = new JSONObject(t);
						int code = response.getInt("code");
						System.out.println("首页商品列表"+t);
						if (code == 200) {
							Type type = new TypeToken<List<HomeShopBean>>() {
							}.getType();
							List<HomeShopBean> shopList = new Gson().fromJson(response.getString("data"),
									type);
							// Appends rather than replaces, so callers must clear mData when they
							// start again from page 1.
							mData.addAll(shopList);
							
							if (response.getString("count")!=null&&!response.getString("count").equals("")) {
								String count = response.getString("count"); 
								// Compares the loaded total with the server's count. With count
								// "25" and pages of 10, after two pages 20 < 25 keeps load-more
								// on; after the third page 25 is not below 25, so the end hint is
								// shown and load-more is turned off.
								if ( mData.size() < Integer.valueOf((count)) ) {                                             
									xlistview.setPullLoadEnable(true);//还有更多数据，允许上拉加载
								}else {    
									xlistview.BottomVisible(true);//最底部的提示
									xlistview.setPullLoadEnable(false);//已全部加载，禁止上拉加载
								}
							}
							
							// Advanced only after a code-200 page, so a failed page is requested
							// again on the next load-more.
							pgnm++;
							
						}else {
							// On a non-200 code the end hint is shown only when some products are
							// already listed.
							if (mData.size() > 0) {
								xlistview.BottomVisible(true);//最底部的提示
							}else {
								xlistview.BottomVisible(false);
							}
						}
						mAdapter.updata(mData);
					} catch (JSONException e) {
					}  finally{
						onComplete(xlistview,state);
						// Row 6 is where the product list begins, so a tab switch lands on the
						// newly sorted products.
						if (isShowBeanWhere) {
							xlistview.setSelection(6);//定位到商品列表位置
						}
					}
				}
				@Override
				public void onFail(int code, String s) {
					super.onFail(code, s);
					// A network failure still closes the refresh indicator but skips the jump to
					// the products.
					onComplete(xlistview,state);
				}
				
			});
	}
	/**
	 * 常见问题
	 */
	private void loadQuestion(){
		// Built without the loading dialog. On code 200 the returned URL opens in the inner web
		// page, and otherwise the server's msg is shown as a toast.
		AsyncHttpClientUtil.getInstance(mContext).loadQuestion(new DefaultAsyncCallback(mContext) {		
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						questionUrl = response.getString("data");
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_TITLE", "常见问题");
						intent.putExtra("KEY_URL", questionUrl);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	/**
	 * 消息中心
	 */
	private void loadInfor(){
		// Triggered by the right nav button. It follows the same pattern as loadQuestion: it opens
		// the returned URL in the inner web page titled for the message center, or toasts the
		// server's msg.
		AsyncHttpClientUtil.getInstance(mContext)
				.loadInfo(new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								String infoUrl = response.getString("data");
								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "消息中心");
								intent.putExtra("KEY_URL", infoUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
						
					}
				});
	};
	/*
	 * 跳转到即将揭晓
	 */
	private void toNewFragment() {
		// KEY_ACTION 1 asks MainActivity to show the upcoming-draw page. CLEAR_TOP with SINGLE_TOP
		// clears the activities above a running MainActivity and delivers the intent to that
		// instance instead of stacking a new one.
		Intent intent = AppIntent.getMainActivity(mContext);
		intent.putExtra("KEY_ACTION", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

}
