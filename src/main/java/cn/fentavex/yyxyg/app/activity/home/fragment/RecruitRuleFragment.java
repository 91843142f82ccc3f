/*
 * Shows the invite rules, a clickable list of messages and a share button. initViews opens a
 * loading dialog and wires the views, and then initDatas sends three requests, each with its own
 * callback. The rule values fill the text views, the share reply stores text, title, link and
 * image for later, and the message list feeds the adapter. Tapping a message opens the in-app web
 * page with that message's title and URL. Tapping share opens the ShareSDK panel with the stored
 * share values.
 */
package cn.fentavex.yyxyg.app.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.bean.RecruitRuleBean;
import cn.fentavex.yyxyg.app.activity.user.adapter.RecruitMessageAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.GeneralizeShareBean;
import cn.fentavex.yyxyg.app.activity.user.bean.RecruitMessageBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.fragment.BaseFragment;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.fentavex.yyxyg.app.widget.autolistview.AutoListView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *邀请规则
 */
public class RecruitRuleFragment extends BaseFragment {

	private AutoListView autoListView;
	private TextView tv_rule_tudi, tv_rule_tusun, tv_rule_jiangli;// 邀请人数，奖励积分
	private TextView tv_rule_tudi_bili, tv_rule_tusun_bili;// 一级邀请比例 二级邀请比例
	private TextView share;// 立刻邀请
	private RecruitRuleBean mData;
	/**
	 * Must be the same list the adapter shows, because item clicks index into it by position.
	 */
	private List<RecruitMessageBean> mMesageData;
	private RecruitMessageAdapter mAdapter;
	/**
	 * These four share fields stay null until the share response succeeds, and showShare uses
	 * whatever they hold when it is tapped.
	 */
	private String contents;// 分享内容
	private String title;// 分享标题
	private String shareURL;// 分享链接
	private String imgurl;// 分享图片
	private String status;
	private LoadingDialog mLoadingDlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recruit_rule, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// The dialog is shown here and then handed to the rule and message callbacks.
		mLoadingDlg.show();

		mData = new RecruitRuleBean();
		mMesageData = new ArrayList<RecruitMessageBean>();
		autoListView = (AutoListView) findViewById(R.id.autolistview);
		tv_rule_tudi = (TextView) findViewById(R.id.tv_rule_tudi_num);
		tv_rule_tusun = (TextView) findViewById(R.id.tv_rule_tusun_num);
		tv_rule_jiangli = (TextView) findViewById(R.id.tv_rule_jiangli_num);
		share = (TextView) findViewById(R.id.tv_rule_share);
		tv_rule_tudi_bili = (TextView) findViewById(R.id.tv_rule_tudi_bili);
		tv_rule_tusun_bili = (TextView) findViewById(R.id.tv_rule_tusun_bili);
		mAdapter = new RecruitMessageAdapter(mMesageData, mContext);
		autoListView.setAdapter(mAdapter);
		
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mMesageData directly; this matches the rows only because
				// loadRecruitMes passes the same list to updata.
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_TITLE", mMesageData.get(position).getTitle());
				intent.putExtra("KEY_URL", mMesageData.get(position).getUrl());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadRecruitRule();
		loadShareData();
		loadRecruitMes();
	}

	/**
	 * 弹出ShareSDK分享控件
	 */
	private void showShare() {
		// initSDK is called before each share. The same shareURL serves as the title link, page
		// link and site link, and contents is used as both text and comment.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(shareURL);
		oks.setText(contents);
		oks.setUrl(shareURL);
		oks.setComment(contents);
		oks.setSite(title);
		oks.setSiteUrl(shareURL);

		oks.setImageUrl(imgurl);
		// 启动分享GUI
		oks.show(mContext);
	}

	private void loadShareData() {
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(
				new DefaultAsyncCallbackShare(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// Only code 200 stores values; other codes leave the share fields
							// unchanged, with no login retry or message here.
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								Type typeOfT = new TypeToken<GeneralizeShareBean>() {
								}.getType();
								GeneralizeShareBean temp = new Gson()
										.fromJson(data, typeOfT);
								contents = temp.getContent();
								shareURL = temp.getUrl();
								title = temp.getTitle();
								imgurl = temp.getImgurl();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 加载邀请规则
	 */
	private void loadRecruitRule() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRule(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == 200) {
								String data = response.getString("data");
								Type typeOfT = new TypeToken<RecruitRuleBean>() {
								}.getType();
								// Each value goes to its own view: tudi and tusun go to the ratio
								// views unchanged, the two counts get the 个 suffix, and shouyi
								// gets " 积分". A tudi_number of "5" shows as "5个".
								mData = new Gson().fromJson(data, typeOfT);
								tv_rule_tudi_bili.setText(mData.getTudi());
								tv_rule_tudi.setText(mData.getTudi_number()
										+ "个");
								tv_rule_tusun_bili.setText(mData.getTusun());
								tv_rule_tusun.setText(mData.getTusun_number()
										+ "个");
								tv_rule_jiangli.setText(mData.getShouyi()
										+ " 积分");
							} else if (code == 302) {
								loginAgain();
							} else {
								// Other codes show the server's msg text as a toast; a
								// JSONException, including one for a missing msg, is ignored.
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadRecruitMes() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRuleMessage(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == 200) {
								String data = response.getString("data");
								Type typeOfT = new TypeToken<List<RecruitMessageBean>>() {
								}.getType();
								// The field is replaced, not filled, and the same list goes to
								// updata, so clicks and rows stay in step.
								mMesageData = new Gson().fromJson(data, typeOfT);
								mAdapter.updata(mMesageData);

							} else if (code == 302) {
								loginAgain();
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
}
