/*
 * Runs the checkout screen for a cart order. It takes the order payload and shop id list from the
 * launching intent, fetches the settlement data, and builds one row per item and one tile per red
 * packet. It then recomputes the amount still owed whenever the user toggles a red packet or the
 * account balance. SumMoney, redbagMoney and balanceMoney feed doRefreshPrice, which sets payID
 * and moneyID; doPay and toOrderResult send those values on. On submit the server returns payment
 * data, and the flow then goes one of three ways: Alipay reports back through mHandler, WeChat
 * through WXPayEntryActivity on the next onResume, and a zero remainder goes straight to the
 * result page. initViews must run before initDatas, because the loading dialog and the views it
 * creates are used by the settlement callback.
 */
package cn.fentavex.yyxyg.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.order.bean.OrderBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.manager.ActivityManager;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.wxapi.WXPayEntryActivity;
import cn.fentavex.yyxyg.pay.util.AliPayUtil;
import cn.fentavex.yyxyg.pay.util.OrderPayBean;
import cn.fentavex.yyxyg.pay.util.PayResult;
import cn.fentavex.yyxyg.pay.util.WXPayUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面activity
 * 
 */
public class OrderActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra key for the order payload string, which is sent unchanged with both the settlement and
	 * the submit requests.
	 */
	public static final String ORDER_INFO = "ORDER_INFO";
	/**
	 * Extra key for the shop id string, which is only forwarded to the result page as ORDER_SHOPID
	 * and to loadCallBack.
	 */
	public static final String SHOP_ID_ARRAY = "SHOP_ID_ARRAY";

	/**
	 * One entry per element of mData.getShop(), filled by doCarlist.
	 */
	private TextView[] tv_title;
	private TextView[] tv_num;
	/**
	 * These red packet arrays are indexed like mData.getHongbao() and allocated in doReabag only
	 * when that list is non-empty; otherwise they stay null.
	 */
	private TextView[] redBag_num;
	private TextView[] redBag_money;
	private TextView[] redBag_name;
	private TextView[] redBag_time;
	private TextView[] redBag_choose;
	private TextView tv_SumMoney;
	private TextView tv_balanceMoney;
	private TextView tv_balanceMoney2;
	private TextView tv_otherMoney;
	private TextView tv_redbagMoney;
	private TextView order_open_icon;
	private TextView yuepay;// 余额支付
	private TextView yinlianpay;// 银联支付
	private TextView weixinpay;// 微信支付
	private TextView alipay;// 支付宝
	private TextView btn_redbagChoose;// 红包选择
	private TextView btn_otherChoose;// 余额支付选择
	private TextView btn_submit;// 确认支付
	private LinearLayout order_list_open;
	private LinearLayout order_redBag_open;
	private LinearLayout order_other_open;
	private LinearLayout layout_order_list_details;
	private LinearLayout layout_order_List;// 可以伸缩的列表
	private LinearLayout layout_haveRedbag;
	private LinearLayout layout_aliPay;// 支付宝
	private LinearLayout layout_weixinPay;// 微信支付
	private LinearLayout layout_yinlianPay;// 银联支付
	private LinearLayout layout_YuEPay;// 余额支付
	private LinearLayout layout_redbag_list;// 可以伸缩的list
	private LinearLayout layout_redbag;
	private LinearLayout layout_other;
	private RelativeLayout[] layout_choose_redbag; // 每个布局
	/**
	 * Total price in whole coins, parsed from getJiage; it stays 0 until the settlement response
	 * arrives.
	 */
	private int SumMoney;// 总钱数:默认为0
	/**
	 * Face value of the currently selected red packet, or 0 when none is selected.
	 */
	private int redbagMoney;// 红包使用情况
	/**
	 * Equals SumMoney - redbagMoney - balanceMoney and can go negative when the deductions exceed
	 * the total; doRefreshPrice treats any value of 0 or less as nothing left to pay.
	 */
	private int otherMoney;// 剩余需支付金额
	private boolean isList = false;// 订单列表默认不点
	/**
	 * Only doRefreshPrice flips this flag, based on balanceMoney: it becomes false once a positive
	 * balance is applied and true when balanceMoney is 0 or less. onClick reads it to decide
	 * whether the next tap selects or clears the balance.
	 */
	private boolean isOther = true;// 余额支付
	private boolean isRedBag = false;// 默认不使用红包
	private int balanceMoney;
	private LoadingDialog mloadingDialog;
	/**
	 * Order key returned by the submit response, forwarded to the result page and to loadCallBack.
	 */
	private String key;
	private String orderInfo;
	/**
	 * Type id of the selected red packet, or empty when none is selected.
	 */
	private String hongbaoID = "";
	/**
	 * Holds only "4" (Alipay branch in doPay), "10" (WeChat branch) or "" (set by doRefreshPrice
	 * when nothing remains to pay).
	 */
	private String payID = "4";// 哪种支付方式：alipay wechat bank
	/**
	 * "100" while the account balance is applied, "" otherwise; it is sent with the submit
	 * request.
	 */
	private String moneyID = "";
	private String shopidArray;
	/**
	 * Blocks repeated submit taps; it is cleared 3 seconds after doPay starts, whether or not the
	 * response has arrived.
	 */
	private boolean isDoPay = false;
	private OrderBean mData;

	/**
	 * This handler is passed to AliPayUtil.pay, so msg.obj carries the Alipay result string that
	 * PayResult parses. Status "9000" opens the result page with status 1; any other status shows
	 * a failure toast and leaves the user on this screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				toOrderResult(1); // 支付成功
			} else {
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
			}
			System.out.println("------------mHandler ：" + resultStatus);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// getStringExtra returns null when the caller omits the extra; both values are passed on
		// without checks.
		orderInfo = getIntent().getStringExtra(ORDER_INFO);
		shopidArray = getIntent().getStringExtra(SHOP_ID_ARRAY);
		initNav("结算");
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WeChat Pay returns through WXPayEntryActivity rather than a callback here, so every
		// resume checks for a pending WeChat result.
		onWXPayResult();
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void initViews() {
		// The dialog is shown before any data is loaded and is handed to the settlement request
		// callback.
		mloadingDialog = new LoadingDialog(mContext);
		mloadingDialog.show();
		// Placeholder only; loadData replaces mData wholesale with the parsed response.
		mData = new OrderBean();
		order_list_open = (LinearLayout) findViewById(R.id.order_list_open);
		order_other_open = (LinearLayout) findViewById(R.id.order_other_open);
		order_redBag_open = (LinearLayout) findViewById(R.id.order_redBag_open);
		layout_order_List = (LinearLayout) findViewById(R.id.layout_order_List);
		layout_order_list_details = (LinearLayout) findViewById(R.id.layout_order_list_details);
		layout_haveRedbag = (LinearLayout) findViewById(R.id.layout_haveRedbag);
		layout_redbag = (LinearLayout) findViewById(R.id.layout_redbag);
		layout_other = (LinearLayout) findViewById(R.id.layout_other);
		layout_aliPay = (LinearLayout) findViewById(R.id.order_aliPay);
		layout_weixinPay = (LinearLayout) findViewById(R.id.order_weixinPay);
		layout_yinlianPay = (LinearLayout) findViewById(R.id.order_yinlianPay);
		layout_YuEPay = (LinearLayout) findViewById(R.id.order_YuEPay);
		tv_SumMoney = (TextView) findViewById(R.id.order_SumMoney);
		tv_balanceMoney = (TextView) findViewById(R.id.order_balanceMoney);
		tv_balanceMoney2 = (TextView) findViewById(R.id.order_balanceMoney2);
		tv_otherMoney = (TextView) findViewById(R.id.order_otherMoney);
		tv_redbagMoney = (TextView) findViewById(R.id.order_redBag_money);
		alipay = (TextView) findViewById(R.id.alipay);
		weixinpay = (TextView) findViewById(R.id.weixinpay);
		yinlianpay = (TextView) findViewById(R.id.yinlianpay);
		yuepay = (TextView) findViewById(R.id.yuepay);
		btn_otherChoose = (TextView) findViewById(R.id.otherChoose_btn);
		btn_redbagChoose = (TextView) findViewById(R.id.redbagChoose_btn);
		btn_submit = (TextView) findViewById(R.id.order_submit);
		order_open_icon = (TextView) findViewById(R.id.order_open_icon);
		layout_redbag_list = (LinearLayout) findViewById(R.id.layout_redbag_list);
		// The red packet tiles get their own listeners in doReabag; layout_redbag_list itself has
		// none.
		order_list_open.setOnClickListener(this);
		order_other_open.setOnClickListener(this);
		layout_haveRedbag.setOnClickListener(this);
		layout_aliPay.setOnClickListener(this);
		layout_weixinPay.setOnClickListener(this);
		layout_yinlianPay.setOnClickListener(this);
		layout_YuEPay.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_open:// 订单列表
			if (!isList) {
				order_open_icon.setBackgroundResource(R.drawable.icon_up_normal);
				layout_order_List.setVisibility(View.VISIBLE);
			} else {
				order_open_icon
						.setBackgroundResource(R.drawable.icon_down_normal);
				layout_order_List.setVisibility(View.GONE);
			}
			// The new state is applied first and the flag flipped afterwards, so isList false
			// means the list is collapsed.
			isList = isList ? false : true;
			break;
		case R.id.layout_haveRedbag: // 可用红包
			// Unchecking hides every tick and resets redbagMoney and hongbaoID before the price is
			// recomputed. Checking only reveals the list; the deduction stays 0 until a tile is
			// tapped.
			if (isRedBag) {
				btn_redbagChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				layout_redbag.setVisibility(View.GONE);
				tv_redbagMoney.setText("0夺宝币");
				for (int j = 0; j < mData.getHongbao().size(); j++) {
					redBag_choose[j].setVisibility(View.GONE);
				}
				redbagMoney = 0;
				hongbaoID = "";
			} else {
				btn_redbagChoose
						.setBackgroundResource(R.drawable.icon_choose_press);
				layout_redbag.setVisibility(View.VISIBLE);
			}
			isRedBag = isRedBag ? false : true;
			doRefreshPrice();
			break;
		case R.id.order_other_open:// 余额
			// isOther is not flipped here; doRefreshPrice does it. Example: balance 30 selected
			// gives balanceMoney 30, so isOther becomes false; the next tap sets balanceMoney 0,
			// so isOther becomes true again. With an account balance of 0, selecting yields 0 and
			// the box falls straight back to unchecked.
			if (isOther) {
				System.out.println("---------------选中余额");
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_press);
				// The full account balance is deducted, not capped at the total; any excess simply
				// makes otherMoney negative.
				balanceMoney = Integer.parseInt(mData.getMoney());
				moneyID = "100";
			} else {
				System.out.println("---------------不选余额");
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				balanceMoney = 0;
				moneyID = "";

			}
			doRefreshPrice();
			break;
		case R.id.order_aliPay:
			// doRefreshPrice overwrites this with "" whenever nothing is left to pay, and restores
			// "4" if it finds payID empty while money is still owed.
			payID = "4";
			gonePayChoose(alipay);
			break;
		case R.id.order_weixinPay:
			payID = "10";// 微信
			gonePayChoose(weixinpay);
			break;
		case R.id.order_yinlianPay:
			Toast.makeText(mContext, "银联支付暂未开放", Toast.LENGTH_SHORT).show();
			break;
		// Only moves the tick mark; payID is left as it was.
		case R.id.order_YuEPay:
			gonePayChoose(yuepay);
			break;
		case R.id.order_submit:
			// While isDoPay is true, further taps are ignored and no second request is sent.
			if (!isDoPay) {
				isDoPay = true;
				mloadingDialog.show();
				doPay();
			}
			break;
		}

	}

	/**
	 * Resets all four channel marks and then ticks the chosen one; Alipay and WeChat use a
	 * different unselected drawable from the other two.
	 */
	private void gonePayChoose(TextView tv_pay) {
		alipay.setBackgroundResource(R.drawable.icon_choose_no);
		weixinpay.setBackgroundResource(R.drawable.icon_choose_no);
		yinlianpay.setBackgroundResource(R.drawable.recharge_no_choose);
		yuepay.setBackgroundResource(R.drawable.recharge_no_choose);
		tv_pay.setBackgroundResource(R.drawable.icon_choose_yes);
	}

	/**
	 * 商品信息
	 */
	private void doCarlist() {
		// Inflates one row per shop entry into layout_order_list_details; the title reads "(" +
		// qishu + "期)" + title, for example qishu 12 gives "(12期)" followed by the title.
		int num = mData.getShop().size();
		tv_title = new TextView[num];
		tv_num = new TextView[num];
		for (int i = 0; i < num; i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_list_item, null);
			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view
					.findViewById(R.id.order_list_item_title);
			tv_num[i] = (TextView) view.findViewById(R.id.order_list_item_num);
			tv_title[i].setText("("
					+ mData.getShop().get(i).getQishu() + "期)"
					+ mData.getShop().get(i).getTitle());
			tv_num[i].setText(mData.getShop().get(i).getNum());
			layout_order_list_details.addView(view);
		}
	}

	/**
	 * 处理红包
	 */
	private void doReabag() {
		// With no red packets, the toggle button is hidden, the label shows that none are
		// available, and the arrays stay null.
		if (mData.getHongbao().size() > 0) {// 有红包
			btn_redbagChoose.setVisibility(View.VISIBLE);
			redBag_num = new TextView[mData.getHongbao().size()];
			redBag_choose = new TextView[mData.getHongbao().size()];
			redBag_money = new TextView[mData.getHongbao().size()];
			redBag_name = new TextView[mData.getHongbao().size()];
			redBag_time = new TextView[mData.getHongbao().size()];
			layout_choose_redbag = new RelativeLayout[mData.getHongbao().size()];
			for (int i = 0; i < mData.getHongbao().size(); i++) {
				// Copies the loop index into a final local so the tile's click listener can use
				// it.
				final int n = i;
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_order_redbag_item, null);
				view.setPadding(0, 5, 0, 5);
				// Each tile is a square of half the screen width minus
				// ScreenUtil.getPixel(mContext, 10); for example, a width of 1080 and a getPixel
				// result of 30 gives 510 on each side.
				int wh = ScreenUtil.getScreenWidth(mContext) / 2
						- ScreenUtil.getPixel(mContext, 10);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,
						wh);
				view.setLayoutParams(lp);
				layout_redbag_list.addView(view);
				redBag_num[i] = (TextView) view.findViewById(R.id.redBag_num);
				redBag_choose[i] = (TextView) view
						.findViewById(R.id.redBag_choose);
				redBag_money[i] = (TextView) view
						.findViewById(R.id.redBag_money);
				redBag_name[i] = (TextView) view.findViewById(R.id.redBag_name);
				redBag_time[i] = (TextView) view.findViewById(R.id.redBag_time);
				layout_choose_redbag[i] = (RelativeLayout) view
						.findViewById(R.id.layout_choose_redbag);
				layout_choose_redbag[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Keeps the choice single: all ticks are hidden, the tapped one is shown,
						// and its amount and id replace any earlier choice.
						for (int j = 0; j < mData.getHongbao().size(); j++) {
							redBag_choose[j].setVisibility(View.GONE);
						}
						redBag_choose[n].setVisibility(View.VISIBLE);
						tv_redbagMoney.setText(mData.getHongbao().get(n)
								.getType_money() + "夺宝币");
						// type_money must be a whole-number string, because Integer.parseInt
						// throws NumberFormatException on anything else.
						redbagMoney = Integer.parseInt(mData.getHongbao()
								.get(n).getType_money());
						hongbaoID = mData.getHongbao().get(n).getType_id();
						doRefreshPrice();
					}
				});
				redBag_num[i].setText(mData.getHongbao().get(n).getType_money());
				redBag_money[i].setText(mData.getHongbao().get(n)
						.getType_money() + "夺宝币");
				redBag_name[i].setText(mData.getHongbao().get(n).getType_name());
				redBag_time[i].setText(mData.getHongbao().get(n)
						.getUse_end_date());
			}
		} else {
			btn_redbagChoose.setVisibility(View.GONE);
			tv_redbagMoney.setText("无可用红包");
			tv_redbagMoney.setTextColor(Color.parseColor("#555555"));
		}
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCarJiesuan(orderInfo,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("---------------------结算的数据："
								+ t);
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							// On code 200 the data object is parsed into OrderBean, totals and
							// labels are set, the item and red packet views are built, and the
							// remaining amount is computed.
							if (code == 200) {// 正确返回
								String data = response.getString("data");
								Type type = new TypeToken<OrderBean>() {
								}.getType();
								mData = new Gson().fromJson(data,
										type);
								SumMoney = Integer
										.parseInt(mData.getJiage());
								// The full account balance is applied by default; doRefreshPrice
								// then ticks the balance box if the amount is positive.
								balanceMoney = Integer.parseInt(mData
										.getMoney());
								tv_SumMoney.setText(mData.getJiage() + "夺宝币");
								tv_balanceMoney.setText("(账户余额："
										+ mData.getMoney() + "夺宝币)");
								tv_balanceMoney2.setText("(账户余额："
										+ mData.getMoney() + "夺宝币)");
								doCarlist();
								doReabag();
								doRefreshPrice();
							} else if (code == 302) {// 登录信息失效
								loginAgain();
								finish();
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 刷新页面的价钱显示
	 * 
	 */
	private void doRefreshPrice() {
		// Example: a total of 100, a red packet of 10 and a balance of 30 give 60, so the
		// extra-payment block shows "￥60". With a balance of 150 the result is -60, so the block
		// is hidden, "￥0" is shown and payID becomes "".
		otherMoney = SumMoney - redbagMoney - balanceMoney;
		System.out.println("---------计算公式： " + otherMoney + "=" + SumMoney + "-"
				+ redbagMoney + "-" + balanceMoney);
		if (otherMoney > 0) {// 剩余金额需要处理
			layout_other.setVisibility(View.VISIBLE);
			tv_otherMoney.setText("￥" + otherMoney);
			// Restores the Alipay default when an earlier zero-remainder pass emptied payID.
			if (payID.equals("")) {
				payID = "4";
			}
			// A positive applied balance is ticked and flagged with moneyID "100" only on the
			// transition, that is, while isOther is still true.
			if (balanceMoney > 0) {
				if (isOther) {
					isOther = false;
					moneyID = "100";
					btn_otherChoose
							.setBackgroundResource(R.drawable.icon_choose_press);
				}
			} else {// 默认不选
				isOther = true;
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
			}
		} else {
			layout_other.setVisibility(View.GONE);
			tv_otherMoney.setText("￥" + 0);
			// An empty payID tells doPay that no external channel is used, so it goes straight to
			// the result page.
			payID = "";
			if (balanceMoney > 0) {
				if (isOther) {
					isOther = false;
					moneyID = "100";
					btn_otherChoose
							.setBackgroundResource(R.drawable.icon_choose_press);
				}
			} else {// 默认不选
				isOther = true;
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				// A balance of 0 or less is forced to exactly 0 and moneyID is cleared, so nothing
				// from the balance is submitted.
				balanceMoney = 0;
				moneyID = "";
			}
		}
		System.out.println("-----------" + moneyID + "--" + payID + "--"
				+ hongbaoID);
	}

	/**
	 * 提交订单，并按所选支付方式发起支付
	 */
	private void doPay() {
		// A Handler created on the UI thread posts to its looper, so the flag is cleared on the
		// main thread 3 seconds later, independent of the request.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				isDoPay = false;
			}
		}, 3000);
		// Sends the hongbaoID, payID and moneyID values as last set by the click handlers and
		// doRefreshPrice.
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(orderInfo,
				hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("----------------确认支付数据:" + s);
						JSONObject object;
						try {
							object = new JSONObject(s);

							if (object.getInt("code") == 200) {
								// An empty data string shows the server's msg and closes the
								// screen without starting any payment.
								if (!object.getString("data").equals("")) {
									JSONObject items = object
											.getJSONObject("data");
									OrderPayBean bean = new Gson().fromJson(
											object.getString("data"),
											OrderPayBean.class);
									// key is stored in a field so that toOrderResult can forward
									// it later, after the asynchronous Alipay or WeChat result.
									key = bean.getObj().getKey();
									// The three checks are independent, but payID only ever holds
									// "4", "10" or "", so exactly one branch runs.
									if (payID.equals("4")) {// 支付宝
										System.out
												.println("------------go支付宝---------");
										OrderPayBean.AliPayObjBean aliBean = bean
												.getAlipayObj();
										// Alipay's result comes back through
										// mHandler.handleMessage.
										AliPayUtil.pay(aliBean.getPartner(),
												aliBean.getSeller_id(),
												aliBean.getSubject(),
												aliBean.getBody(), aliBean
														.getTotal_fee(),
												aliBean.getNotify_url(),
												aliBean.getOut_trade_no(),
												aliBean.getRsa_private(),
												mHandler,
												(Activity) mContext);
									}
									if (payID.equals("10")) {// 微信
										System.out
												.println("------------go微信---------");
										OrderPayBean.weChatObjBean chatBean = bean
												.getWeChatObj();
										// The "package" value is copied by hand from the raw JSON
										// object into the bean before the WeChat call.
										chatBean.setPackageWeChat(items
												.getJSONObject("weChatObj")
												.getString("package"));
										// The WeChat result is picked up in onWXPayResult when
										// this activity resumes.
										WXPayUtil.pay(mContext,
												chatBean.getAppid(),
												chatBean.getPartnerid(),
												chatBean.getPrepayid(),
												chatBean.getPackageWeChat(),
												chatBean.getNoncestr(),
												chatBean.getTimestamp(),
												chatBean.getSign());
									}
									// Nothing is charged externally here, so the code goes
									// straight to the result page with status 1 and the same
									// extras that toOrderResult sets.
									if (payID.equals("")) {// 余额或红包支付不需要跳转充值页面// 成功返回界面
										System.out
												.println("------------go余额---------");
										Intent intent = AppIntent
												.getOrderResultActivity(mContext);
										intent.putExtra(
												"ORDER_KEY",
												key);
										intent.putExtra(
												"ORDER_SHOPID",
												shopidArray);
										intent.putExtra(
												"ORDER_STATUS",
												1);// 支付成功
										intent.putExtra(
												"ORDER_HONGBAOID",
												hongbaoID);
										intent.putExtra(
												"ORDER_PAYID",
												payID);
										intent.putExtra(
												"ORDER_MONEYID",
												moneyID);
										startActivity(intent);
										finish();
									}
								} else {
									Toast.makeText(mContext,
											object.getString("msg"),
											Toast.LENGTH_SHORT).show();
									finish();
								}
							} else if (object.getInt("code") == 302) {
								loginAgain();
								finish();
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 支付完后到 跳转 到结果
	 * 
	 * @param paystatus
	 */
	private void toOrderResult(int paystatus) {
		// The result activity reads these extras; status 1 means a successful payment in this
		// class.
		Intent intent = AppIntent.getOrderResultActivity(mContext);
		intent.putExtra("ORDER_KEY", key);
		intent.putExtra("ORDER_SHOPID", shopidArray);
		intent.putExtra("ORDER_STATUS", paystatus);
		intent.putExtra("ORDER_HONGBAOID", hongbaoID);
		intent.putExtra("ORDER_PAYID", payID);
		intent.putExtra("ORDER_MONEYID", moneyID);
		startActivity(intent);
		finish();
	}

	/**
	 * 支付完后到后台做个判断
	 * 
	 * @param status
	 */
	private void loadPayCallBack(final int payTypeOf, final int status) {
		// Reports key, status and the chosen red packet, channel and balance flags to the server,
		// then shows "支付成功 ！" for status 1 and "支付失败" otherwise.
		AsyncHttpClientUtil
				.getInstance(mContext)
				.loadCallBack(key, status, shopidArray, hongbaoID, payID,
						moneyID, new DefaultAsyncCallback(mContext) {
							@Override
							public void onSuccess(String s) {
								super.onSuccess(s);
								System.out.println("----------回调后的数据："
										+ s);
								Toast.makeText(
										mContext,
										status == 1 ? "支付成功 ！" : "支付失败",
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 微信支付结果处理（跳转到结算结果页）
	 */
	private void onWXPayResult() {
		// WXPayEntryActivity registers itself with ActivityManager and holds the errCode. It is
		// removed before the code is checked, so a later resume does not handle the same result
		// twice. errCode 0 opens the result page; any other code shows a toast and keeps the user
		// here.
		if (payID.equals("10")) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				ActivityManager.getInstance().deleteActivity(
						WXPayEntryActivity.class);
				if (ac.getErrCode() == 0) {
					toOrderResult(1);
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
