/*
 * Shows a paged list of shared posts, optionally filtered by a shop id, and refills it from the
 * server each time the screen becomes visible. onResume resets paging and clears mData, then
 * loadBask requests page pgnm. On a code-200 reply it appends the parsed beans to mData and checks
 * the total against the server's count to decide whether pull-to-load stays on. Adapter callbacks
 * open comment, shop, image and detail screens, or call doParise, which updates one bean in place
 * after a successful request.
 */
package cn.fentavex.yyxyg.app.activity.bask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.adapter.BaskListAdapter;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskListBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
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

public class BaskListActivity extends BaseActivity{
	
	public static final String SHOP_SID = "SHOP_SID";
	private XListView xlistview;
	private BaskListAdapter mAdapter;
	private List<BaskListBean> mData;
	private LoadingDialog mLoadingDlg;
	private String sid;
	private TextView view_empty_txt;
	/**
	 * Next page to request. It is reset to 1 on resume and on refresh, and raised only after a
	 * code-200 reply, so a page that failed is requested again.
	 */
	private int pgnm = 1;
	/**
	 * Set to 1 by pull-to-refresh and 2 by load-more, then passed to onComplete with the list. The
	 * load started from onResume reuses the last value, or 0 before any gesture.
	 */
	private int state;
	private LinearLayout layout_more;
	/**
	 * When true, the next NavMoreBtn press shows layout_more; each press flips it.
	 */
	private boolean isMore = true;
	private RelativeLayout layout_car;
	private LinearLayout layout_home;
	private TextView tv_carNum;
	/**
	 * Reused buffer of image beans handed to the image viewer; it is refilled on every image tap.
	 */
	private List<ShopImageBean> list;
	private Animation animation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_list);
		
		// getStringExtra returns null when the extra is absent, and sid is then passed as null to
		// loadBaskList.
		sid = getIntent().getStringExtra(SHOP_SID);
		initNav(true, true, "晒单分享", "", R.drawable.icon_bask_add);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the first load starts here. Every return to this
		// screen drops the loaded pages and restarts from page 1.
		xlistview.setBottomVisible(false);
		xlistview.setPullLoadEnable(true);
		layout_more.setVisibility(View.GONE);
		pgnm = 1;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}
	
	@Override
	protected void RightFunction() {
		super.RightFunction();
		Intent intent;
		// A non-null MyApp.uid is taken as logged in; otherwise the right nav button opens login
		// instead of the winning record screen.
		if(MyApp.uid!=null){
			intent = AppIntent.getWinningRecordActivity(mContext);
		}else{
			intent = AppIntent.getLoginActivity(mContext);
		}
		startActivity(intent);
	}
	
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// The dialog is shown before the first request and is handed to each DefaultAsyncCallback.
		mLoadingDlg.show();
		
		list =  new ArrayList<ShopImageBean>();
		
		animation = AnimationUtils.loadAnimation(mContext, R.anim.parise);
		
		view_empty_txt = (TextView) findViewById(R.id.view_empty_txt_1);
		view_empty_txt.setText("还没有晒单记录哦");
		
		mData = new ArrayList<BaskListBean>();
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_bask_list_car);
		layout_home = (LinearLayout) findViewById(R.id.layout_bask_list_home);
		tv_carNum = (TextView) findViewById(R.id.bask_list_car_num);
		
		// The cart badge is read from preferences only here, so later changes show only when the
		// activity is recreated; a zero or negative count hides it.
		if(SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0)>0){
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0)+"");
		}else{
			tv_carNum.setVisibility(View.GONE);
		}
		
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getBaskDetailsActivity(mContext);
				if(mData.size()>0){
					// Click positions are offset by one from mData indexes, e.g. position 1 opens
					// mData[0]. With an empty mData the detail screen opens without extras.
					intent.putExtra("BASK_ID", mData.get(position-1).getSd_id());
					intent.putExtra("BASK_USER_IMG", mData.get(position-1).getImg());
				}
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				   state=1;     //下啦刷新
				   // A refresh clears the list and resets the page before requesting, so page 1
				   // replaces the old rows.
				   mData.clear();
				   mAdapter.notifyDataSetChanged();
				   pgnm=1;
				   initDatas();
			}
			
			@Override
			public void onLoadMore() {
				state=2;     //加载更多
				// Load-more keeps pgnm, which already points at the page after the last one
				// loaded.
				initDatas();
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
		
		// The adapter is given the same mData list that loadBask appends to.
		mAdapter = new BaskListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnBaskListListener(new BaskListAdapter.OnBaskListListener() {
			
			@Override
			public void onPraise(int position) {
				// Adapter callbacks pass indexes into mData directly, with no offset, unlike the
				// item click listener.
				doParise(mData.get(position).getSd_id(), position);
			}
			
			@Override
			public void onComment(int position) {
				Intent intent = AppIntent.getBaskCommentActivity(mContext);
				intent.putExtra("SD_ID", mData.get(position).getSd_id());
				startActivity(intent);
			}

			@Override
			public void onTry(int position) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position).getShopid());
				startActivity(intent);
			}

			@Override
			public void onImg(int position) {
				list.clear();
				for (int i = 0; i < mData.get(position).getSd_photolist().size(); i++) {
					ShopImageBean information = new ShopImageBean();
					// Each photo-list entry is turned into a trimmed string and wrapped in an
					// image bean; the viewer opens at index 0.
					information.setImg(mData.get(position).getSd_photolist().get(i).toString().trim());
					list.add(information);
				}
				Intent intent = AppIntent.getScrollImgActivity(mContext);
				intent.putExtra("KEY_IMG_POS", 0);
				intent.putExtra("KEY_IMG_ITEMS", (Serializable) list);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadBask();
	}
	
	@Override
	protected void NavMoreBtn() {
		super.NavMoreBtn();
		if(isMore){
			layout_more.setVisibility(View.VISIBLE);
		}else{
			layout_more.setVisibility(View.GONE);
		}
		isMore = !isMore?true:false;
	}
	
	private void loadBask(){
		AsyncHttpClientUtil.getInstance(mContext).loadBaskList(pgnm,sid,new DefaultAsyncCallback(mContext,mLoadingDlg){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("-----------晒单分享数据："+t);
				JSONObject response;
				try {
					response = new JSONObject(t);
					int code = response.getInt("code");
					if(code == 200){
						Type type = new TypeToken<List<BaskListBean>>() {}.getType();
						List<BaskListBean> pageData = new Gson().fromJson(
								response.getString("data"), type);
						// The new page is appended, so mData holds every page loaded since the
						// last reset.
						mData.addAll(pageData);

						// count is the server's total. For example, with 20 loaded and count "25",
						// load-more stays on; at 25 the bottom is shown and load-more is turned
						// off. A missing key throws JSONException, which the catch handles.
						if (response.getString("count") != null
								&& !response.getString("count").equals("")) {
							String count = response.getString("count");
							if (mData.size() < Integer.parseInt(count)) {
								xlistview.setPullLoadEnable(true);
							} else {
								xlistview.BottomVisible(true);
								xlistview.setPullLoadEnable(false);
							}
						} else {
							xlistview.setPullLoadEnable(true);
						}
						xlistview.setxListViewItemNum(mData.size());
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						pgnm++;
					}else if(mData.size()<=0){
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
						goShopping();
						TextView emptyTV = (TextView) findViewById(R.id.view_empty_txt_1);
						emptyTV.setText("还没有分享晒单记录");
						xlistview.BottomVisible(false);
					}else{
						xlistview.BottomVisible(true);
					}
										
					mAdapter.updata(mData);
				} catch (JSONException e) {
					mAdapter.updata(mData);
					Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
				}finally{
					// finally makes sure onComplete runs after a parse error too; onFail calls it
					// for failed requests.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int code, String error) {
				super.onFail(code, error);
				onComplete(xlistview, state);
			}
		});
	}
	
	private void doParise(String sid,final int position){
		// The bean is taken before the request, so the reply updates that object even if mData is
		// cleared in the meantime.
		final BaskListBean bean = mData.get(position);
		AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(sid, new DefaultAsyncCallback(mContext,mLoadingDlg){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject response;
				try{
					System.out.println("----------点赞数据："+t);
					response = new JSONObject(t);
					int code = response.getInt("code");
					String message = "";
					if(code == 200){
						// Only a bean with sd_type "0" changes: its count goes up by one, e.g. "4"
						// becomes "5", and sd_type becomes "1". A later success on the same bean
						// changes nothing.
						if(bean.getSd_type().equals("0")){
							bean.setParise(true);	
							bean.setZan_number((Integer.parseInt(bean.getZan_number())+1)+"");
							bean.setSd_type("1");
							mAdapter.doPariseVisible(mData);
							
							// hide the praise animation again after a second
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									bean.setParise(false);		
									mAdapter.doPariseVisible(mData);
								}
							}, 1000);
						}
					}else if(code == 302){
						// Code 302 sends the user to log in again; other codes show the server's
						// msg text.
						loginAgain();
					}else{
						message = response.getString("msg");
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
}
