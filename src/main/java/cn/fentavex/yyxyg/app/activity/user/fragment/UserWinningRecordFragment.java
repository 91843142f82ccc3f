/*
 * Shows one user's winning records as a paged list, fetched from the server into a pull-to-refresh
 * XListView. onAttach reads the user id from the host activity's intent. onActivityCreated builds
 * the views, adapter and listeners over a shared mData list. Every onResume clears the list,
 * resets the page counter to 1 and reloads. loadData appends each successful page to mData,
 * advances pgnm and uses the server's total count to decide whether load-more stays enabled. Both
 * a refresh and a load-more pass the state field to onComplete when the request ends.
 */
package cn.fentavex.yyxyg.app.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.WinningRecordAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.WinningRecordBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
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

public class UserWinningRecordFragment extends BaseFragment
{
    /**
     * Shown once in initViews before the first request, and handed to every request's callback.
     */
    private LoadingDialog mLoadingDlg;
    private XListView xlistview;
    private List<WinningRecordBean> mData;
    private WinningRecordAdapter mAdapter;
    /**
     * Set to 1 by a pull-to-refresh and 2 by a load-more, then passed to onComplete when the
     * request ends; it is 0 until the user makes either gesture.
     */
    private int state;
        
    /**
     * Filled from the "USER_ID" intent extra in onAttach; used both as the request parameter and
     * as an extra for the screens this fragment opens.
     */
    private String id = "";
    /**
     * Next page number to request; starts at 1 and rises by one only after a page is parsed with
     * code 200.
     */
    private int pgnm = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_winning_record, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so the layout exists, and before onResume, which needs
		// xlistview, mData and mAdapter to be non-null.
		initViews();
		
	}
	
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // onAttach comes before view creation and onResume, so id is set before the first request
        // goes out.
        id = activity.getIntent().getStringExtra("USER_ID");
    }
    
    /**
     * Each return to this screen drops the loaded records and starts again from page 1. Load-more
     * is turned back on because reaching the last page turns it off.
     */
    public void onResume() {
        super.onResume();
        xlistview.setBottomVisible(false);
        xlistview.setPullLoadEnable(true);
        mData.clear();
        pgnm = 1;
        mAdapter.notifyDataSetChanged();
        initDatas();
    }
	
    @Override
    protected void initViews()
    {
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        
        mData = new ArrayList<WinningRecordBean>();
        
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(true);
        
        mAdapter = new WinningRecordAdapter(mData,mContext);
        xlistview.setAdapter(mAdapter);
        
        // A refresh clears mData and resets pgnm before loading, so page 1 replaces the old data.
        // A load-more keeps both, so the next page is appended.
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh()
            {
            	state =1;
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }
            
            @Override
            public void onLoadMore()
            {
            	state =2;
                loadData();
            }
        });
        
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// The click position is reduced by one to index mData, so row position 1 maps to
				// mData[0]. The "my numbers" callback below uses its position without this offset.
				intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
				// Qualified with the outer class because the click's long id parameter shadows the
				// fragment's user id field.
				intent.putExtra("PRIZE_ID", UserWinningRecordFragment.this.id);

				// The checks run in order, so the second can overwrite the first. With xiangou "1"
				// and yunjiage "10", SHOP_TYPE ends as "1". If neither matches, no SHOP_TYPE extra
				// is added.
				if (mData.get(position - 1).getXiangou().equals("1")) {
					intent.putExtra("SHOP_TYPE", "2");
				}

				if (mData.get(position - 1).getYunjiage().equals("10")) {
					intent.putExtra("SHOP_TYPE", "1");
				}

				startActivity(intent);
			}
        	
        });
        
        //我的号码
        mAdapter.setOnonWinningRecordListener(new WinningRecordAdapter.onWinningRecordListener() {
			
			@Override
			public void onLookMyNum(int position) {
	            Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
	            intent.putExtra("SHOP_ID", mData.get(position).getShopid());
	            intent.putExtra("USER_ID", id);
	            intent.putExtra("TA", "1");
	            startActivity(intent);
			}
		});
    }
    
    @Override
    protected void initDatas()
    {
        loadData();
    }
    
    /**
     * 从服务器加载中奖记录
     */
    private void loadData()
    {
        // Sends the user id, the literal "2" and the current page number. The callback also
        // receives the loading dialog.
        AsyncHttpClientUtil.getInstance(mContext).LoadUserCenter(id, "2", pgnm, new DefaultAsyncCallback(mContext,mLoadingDlg)
        {
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                
                System.out.println("---------个人-中奖：" + response);
                
                try {
                	//中奖记录
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200)
                    {
                    	//获取中奖记录
                    	String data = json.getString("data");
                        Type type = new TypeToken<List<WinningRecordBean>>(){}.getType();  
                        List<WinningRecordBean> temp = new Gson().fromJson(data, type);
                        // Appends rather than replaces, which is why a refresh and onResume must
                        // clear mData first.
                        mData.addAll(temp);
                        
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),false);
                        
                        // count is compared against everything loaded so far. For example, with
                        // count "25", 20 loaded records keep load-more on. After the next page
                        // brings the total to 25, the bottom view is shown and load-more is
                        // switched off.
                        if (json.getString("count") != null && !json.getString("count").equals("")) {
							
                        	String count = json.getString("count");
                        	if (mData.size() < Integer.valueOf(count)) {
								xlistview.setPullLoadEnable(true);
								
							}else {
				                xlistview.BottomVisible(true);
			                    xlistview.setPullLoadEnable(false);
							}
							
						}
                        
                        mAdapter.updata(mData);
                        xlistview.setxListViewItemNum(mData.size());
                        // Only advanced on success, so a load-more after a failed or non-200
                        // request asks for the same page again.
                        pgnm++;
                    }
                    else
                    {
                        // A non-200 reply with nothing loaded shows the empty view with its
                        // message. With records already on screen, it only shows the bottom view.
                        if(mData.size()<=0){
                            ((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有中奖记录哦");
                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),true);
                            goShopping();
                            xlistview.BottomVisible(false);
                        }else {
                            xlistview.BottomVisible(true);
                        }
                    }
                    
                    
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }finally
                {
                    // Runs whether parsing succeeds, takes the non-200 branch or throws
                    // JSONException, so every response ends in one onComplete call.
                    onComplete(xlistview, state);
                }
            }
            
            @Override
            public void onFail(int errorNo, String strMsg)
            {
                super.onFail(errorNo, strMsg);
                // Network failures also reach onComplete with the same state, matching the success
                // path.
                onComplete(xlistview, state);
            }
            
        });
    }

    
}
