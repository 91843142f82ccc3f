/*
 * Shows one prize record. It reads SHOP_ID and ID from the intent and reloads the record on every
 * onResume, so coming back from the address chooser or the submit screen refreshes the page.
 * initDatas fetches a list through LoadWinRecordDetails and picks the entry whose id equals
 * record_id, falling back to the first entry; showDetail then maps that WinningRecordBean onto the
 * views. Which sections and buttons are visible depends on empty fields and on which timestamps
 * are set. Confirming receipt calls LoadAccomplishOrder and reloads on success.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.WinningRecordBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖详情：奖品状态、收货信息、确认收货、晒单
 */
public class WinningDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String shop_id, record_id;
	/**
	 * Stays null until the first successful load with a non-empty list. The address button handler
	 * reads mBean.getStatus(), so it depends on a load having set mBean.
	 */
	private WinningRecordBean mBean;
	private LoadingDialog mDialog;
	private MyDialog myDialog;

	private ImageView shop_img;
	private TextView shop_title, shop_qihao, shop_luckNum, shop_canyuNum;
	private TextView time_1, time_2, time_3, time_4, time_5;
	private TextView address_btn, querenshouhuo_btn, gotoTask_btn;
	private LinearLayout layout_wuliu, layout_shouhuoInfo, layout_normal,
			layout_qq, layout_game, layout_bean_liuyan;
	private TextView wuliu_Company, wuliu_Num;
	private TextView receive_name, receive_phone, receive_address;
	private TextView qq_phone, qq_qq;
	private TextView game_phone, game_name, game_where, game_account,
			game_ourname;
	private TextView beizhu, liuyan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_detail);
		shop_id = getIntent().getStringExtra("SHOP_ID");
		record_id = getIntent().getStringExtra("ID");
		initNav(true, "中奖详情");
		// initDatas is not called here because onResume always follows onCreate and calls it;
		// calling it here as well would send the request twice.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		myDialog = new MyDialog(mContext);
		shop_img = (ImageView) findViewById(R.id.win_det_shop_img);
		shop_title = (TextView) findViewById(R.id.win_det_shop_title);
		shop_qihao = (TextView) findViewById(R.id.win_det_shop_qihao);
		shop_luckNum = (TextView) findViewById(R.id.win_det_shop_luckNum);
		shop_canyuNum = (TextView) findViewById(R.id.win_det_shop_canyuNum);
		time_1 = (TextView) findViewById(R.id.win_det_time_1);
		time_2 = (TextView) findViewById(R.id.win_det_time_2);
		time_3 = (TextView) findViewById(R.id.win_det_time_3);
		time_4 = (TextView) findViewById(R.id.win_det_time_4);
		time_5 = (TextView) findViewById(R.id.win_det_time_5);
		address_btn = (TextView) findViewById(R.id.win_det_address_btn);
		querenshouhuo_btn = (TextView) findViewById(R.id.win_det_querenshouhuo_btn);
		gotoTask_btn = (TextView) findViewById(R.id.win_det_gotoTask_btn);
		layout_wuliu = (LinearLayout) findViewById(R.id.layout_wuliu);
		wuliu_Company = (TextView) findViewById(R.id.win_det_wuliu_Company);
		wuliu_Num = (TextView) findViewById(R.id.win_det_wuliu_Num);
		layout_shouhuoInfo = (LinearLayout) findViewById(R.id.layout_shouhuoInfo);
		layout_normal = (LinearLayout) findViewById(R.id.layout_normal);
		receive_name = (TextView) findViewById(R.id.win_det_receive_name);
		receive_phone = (TextView) findViewById(R.id.win_det_receive_phone);
		receive_address = (TextView) findViewById(R.id.win_det_receive_address);
		layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
		qq_phone = (TextView) findViewById(R.id.win_det_qq_phone);
		qq_qq = (TextView) findViewById(R.id.win_det_qq_qq);
		layout_game = (LinearLayout) findViewById(R.id.layout_game);
		game_phone = (TextView) findViewById(R.id.win_det_game_phone);
		game_name = (TextView) findViewById(R.id.win_det_game_name);
		game_where = (TextView) findViewById(R.id.win_det_game_where);
		game_account = (TextView) findViewById(R.id.win_det_game_account);
		game_ourname = (TextView) findViewById(R.id.win_det_game_ourname);
		beizhu = (TextView) findViewById(R.id.win_det_beizhu);
		layout_bean_liuyan = (LinearLayout) findViewById(R.id.layout_bean_liuyan);
		liuyan = (TextView) findViewById(R.id.win_det_liuyan);
		address_btn.setOnClickListener(this);
		querenshouhuo_btn.setOnClickListener(this);
		gotoTask_btn.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadWinRecordDetails(
				record_id, new DefaultAsyncCallback(mContext, mDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == 200) {
								JSONObject res = json.getJSONObject("data");
								String data = res.getString("list");
								Type typeOfT = new TypeToken<List<WinningRecordBean>>() {
								}.getType();
								List<WinningRecordBean> temp = new Gson()
										.fromJson(data, typeOfT);
								// An empty list leaves mBean and the views unchanged, with no
								// message. The loop reassigns mBean for every matching id, so when
								// several entries match, the last one wins; with no match, the
								// first entry is shown. For example, record_id "7" with ids "5"
								// and "7" selects the second entry.
								if (temp.size() > 0) {
									mBean = temp.get(0);
									for (WinningRecordBean bean : temp) {
										if (bean.getId() != null
												&& bean.getId().equals(record_id)) {
											mBean = bean;
										}
									}
									showDetail();
								}
							} else if (code == 302) {
								// On 302 this page finishes after loginAgain, while
								// AddressManagerInfoActivity stays open in the same case.
								loginAgain();
								WinningDetailActivity.this.finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Parse failures are only logged, so the previous display stays as it
							// was.
							e.printStackTrace();
						}
					}
				});
	}

	private void showDetail() {
		ImageLoader.getInstance().displayImage(mBean.getUphoto(), shop_img,
				optionsBeas);
		shop_title.setText(mBean.getShopname());
		shop_qihao.setText("参与期号：" + mBean.getShopqishu());
		shop_luckNum.setText("幸运号码：" + mBean.getHuode());
		shop_canyuNum.setText("本期参与：" + mBean.getGonumber() + "人次");

		// Every timestamp goes through getTime, so an empty, null or "0" value shows as blank text
		// instead of a date.
		time_1.setText(getTime(mBean.getTime()));
		time_2.setText(getTime(mBean.getDizhi_time()));
		time_3.setText(getTime(mBean.getPaifa_time()));
		time_4.setText(getTime(mBean.getWancheng_time()));
		time_5.setText(getTime(mBean.getSdwc_time()));

		// The logistics block appears when either the company or its code is non-empty. A null
		// counterpart then prints as "null" after its label, because of string concatenation.
		if (!TextUtil.isEmpty(mBean.getCompany())
				|| !TextUtil.isEmpty(mBean.getCompany_code())) {
			layout_wuliu.setVisibility(View.VISIBLE);
			wuliu_Company.setText("物流公司：" + mBean.getCompany());
			wuliu_Num.setText("物流单号：" + mBean.getCompany_code());
		} else {
			layout_wuliu.setVisibility(View.GONE);
		}

		// All three sections are hidden first so that a reload cannot leave a stale one visible.
		// Only the first matching branch is shown, checked in the order dizhi, qq, game_name; a
		// record with both dizhi and qq shows only the address block.
		boolean hasInfo = true;
		layout_normal.setVisibility(View.GONE);
		layout_qq.setVisibility(View.GONE);
		layout_game.setVisibility(View.GONE);
		if (!TextUtil.isEmpty(mBean.getDizhi())) {// 实物收货地址
			layout_normal.setVisibility(View.VISIBLE);
			receive_name.setText("收货人：" + mBean.getShouhuoren());
			receive_phone.setText("联系电话：" + mBean.getMobile());
			receive_address.setText("收货地址：" + mBean.getDizhi());
		} else if (!TextUtil.isEmpty(mBean.getQq())) {// 手机充值
			layout_qq.setVisibility(View.VISIBLE);
			qq_phone.setText("充值手机：" + mBean.getMobile());
			qq_qq.setText("QQ：" + mBean.getQq());
		} else if (!TextUtil.isEmpty(mBean.getGame_name())) {// 游戏充值
			layout_game.setVisibility(View.VISIBLE);
			game_phone.setText("联系电话：" + mBean.getMobile());
			game_name.setText("游戏名称：" + mBean.getGame_name());
			game_where.setText("游戏区服：" + mBean.getGame_zone());
			game_account.setText("游戏账号：" + mBean.getGame_number());
			game_ourname.setText("角色昵称：" + mBean.getGame_nickname());
		} else {
			hasInfo = false;
		}
		// The remark falls back to "" so that a null remark does not print as "null". hasInfo also
		// controls address_btn, which is visible only when none of the three info kinds is
		// present.
		if (hasInfo) {
			layout_shouhuoInfo.setVisibility(View.VISIBLE);
			beizhu.setText("备注：" + (mBean.getRemark() == null ? "" : mBean.getRemark()));
		} else {
			layout_shouhuoInfo.setVisibility(View.GONE);
		}

		if (!TextUtil.isEmpty(mBean.getAd_remark())) {
			layout_bean_liuyan.setVisibility(View.VISIBLE);
			liuyan.setText(mBean.getAd_remark());
		} else {
			layout_bean_liuyan.setVisibility(View.GONE);
		}

		// Only the exact string "1" counts as received.
		boolean isGet = "1".equals(mBean.getIsget());// 1已签收
		address_btn.setVisibility(!hasInfo ? View.VISIBLE : View.GONE);
		// Worked case: paifa_time "12345" with isget "0" shows only the confirm button, as long as
		// some info exists. After confirming, a reload with isget "1" and sdwc_time "0" shows only
		// gotoTask_btn. Once sdwc_time is set, neither button is shown.
		querenshouhuo_btn.setVisibility(isTimeSet(mBean.getPaifa_time())
				&& !isGet ? View.VISIBLE : View.GONE);
		gotoTask_btn.setVisibility(isGet && !isTimeSet(mBean.getSdwc_time()) ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Only the exact string "0" counts as unset among non-empty values, so "0.0" counts as set.
	 */
	private boolean isTimeSet(String time) {
		return !TextUtil.isEmpty(time) && !"0".equals(time);
	}

	/**
	 * Returns "" for unset values, so parseDouble only receives non-empty text that is not "0";
	 * non-numeric text still throws NumberFormatException.
	 */
	private String getTime(String time) {
		if (isTimeSet(time)) {
			return DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double
					.parseDouble(time)));
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.win_det_address_btn:// 选择收货信息
			intent = AppIntent.getChooseAddressActivity(mContext);
			intent.putExtra("ID", record_id);
			intent.putExtra("STATUS", mBean.getStatus());
			startActivity(intent);
			break;
		case R.id.win_det_querenshouhuo_btn:// 确认收货
			myDialog.setTwoBtnOut();
			myDialog.setMsg("您确定已收到奖品吗？");
			// As on the address page, the left button confirms and the right button only
			// dismisses.
			myDialog.setLeftOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					AccomplishOrder();
				}
			});
			myDialog.setRightOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
			break;
		case R.id.win_det_gotoTask_btn:// 去晒单
			intent = AppIntent.getSubmitBaskActivity(mContext);
			intent.putExtra("SHOP_ID", shop_id);
			intent.putExtra("ID", record_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/* 确认收货 */
	private void AccomplishOrder() {
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadAccomplishOrder(
				record_id, new DefaultAsyncCallback(mContext, mDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							// Success reloads through initDatas instead of editing the views
							// directly, so button visibility is recomputed from the server's new
							// state.
							if (code == 200) {
								initDatas();
							} else if (code == 302) {
								loginAgain();
								WinningDetailActivity.this.finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
