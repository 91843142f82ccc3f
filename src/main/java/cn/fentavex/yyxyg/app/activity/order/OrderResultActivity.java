/*
 * Shows the result of a checkout. onCreate reads the login key, the success flag, the cart item
 * ids and three deduction or payment ids from the Intent, and initViews shows a loading dialog and
 * wires two buttons. initDatas then sends all of these values through loadPayCallBack. On a 200
 * reply the "data" array becomes mData, a toast reports success or failure based on status,
 * doAction fills the totals and adds one row per item, and a successful status clears the cached
 * cart. A 302 reply calls loginAgain and closes the screen, and any other code returns to the cart
 * with the server's message.
 */
package cn.fentavex.yyxyg.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.order.bean.OrderResultBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.GridViewDialog;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：结算结果
 * 
 */
public class OrderResultActivity extends BaseActivity {


	// 数据
	private LoadingDialog mLoadingDialog;// 加载等待框

	// 控件
	private TextView btn_home;// 回首页
	private TextView btn_IndianaRecord;// 一元夺宝纪录

	private TextView tv_shopNum;// 一元夺宝数
	private TextView tv_PesNum;// 人次总数

	private LinearLayout layout_list;// 列表


	// 参数
	private String key = "";// 用户的登陆key
	/**
	 * Sent to the server unchanged and also picks the toast text; only 1 counts as success, and 0
	 * is used when the extra is missing.
	 */
	private int status = 0;// 1为成功 0 失败
	private String shopidArray = "";// 购物车商品的id 数组

	private String hongbaoID = "";// 红包抵用id
	private String payID = "";// 支付的id
	private String moneyID = "";// 余额抵用id

	/**
	 * Intent extra keys a caller sets before starting this screen; a string extra that was not put
	 * arrives as null and replaces the "" default of its field.
	 */
	public static final String ORDER_KEY = "ORDER_KEY";
	public static final String ORDER_STATUS = "ORDER_STATUS";
	public static final String ORDER_SHOPID = "ORDER_SHOPID";

	public static final String ORDER_HONGBAOID = "ORDER_HONGBAOID";
	public static final String ORDER_PAYID = "ORDER_PAYID";
	public static final String ORDER_MONEYID = "ORDER_MONEYID";

	/* 业务对象 */
	private List<OrderResultBean> mData;

	/**
	 * These four arrays run parallel to mData, so index i in each holds the views of row i;
	 * doAction allocates them anew from mData.size().
	 */
	private TextView[] tv_title;// 商品名称
	private TextView[] tv_pesNum;// 参与人次
	private TextView[] tv_num;// 夺宝号码
	private TextView[] tv_more;// 更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		key = getIntent().getStringExtra(ORDER_KEY);
		status = getIntent().getIntExtra(ORDER_STATUS, 0);
		shopidArray = getIntent().getStringExtra(ORDER_SHOPID);

		hongbaoID = getIntent().getStringExtra(ORDER_HONGBAOID);// 红包抵用id
		payID = getIntent().getStringExtra(ORDER_PAYID);// 支付的id
		moneyID = getIntent().getStringExtra(ORDER_MONEYID);// 余额抵用id

		initNav("支付结果");
		// initViews must run before initDatas, because loadPayCallBack hands mLoadingDialog to its
		// callback and the callback writes into the views found here.
		initViews();
		initDatas();

	}

	@Override
	protected void initViews() {

		// The dialog is shown before the request starts and is passed into the
		// DefaultAsyncCallback built in loadPayCallBack.
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		mData = new ArrayList<OrderResultBean>();

		btn_home = (TextView) findViewById(R.id.order_result_home);
		btn_IndianaRecord = (TextView) findViewById(R.id.order_result_IndianaRecord);

		tv_shopNum = (TextView) findViewById(R.id.order_result_shopNum);
		tv_PesNum = (TextView) findViewById(R.id.order_result_PesNum);

		layout_list = (LinearLayout) findViewById(R.id.layout_order_result_list);

		btn_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				NavHome();// 返回到首页主界面

			}
		});
		btn_IndianaRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = AppIntent
						.getIndianaRecordActivity(OrderResultActivity.this.mContext);
				startActivity(intent);
				// Finishing here keeps this result screen out of the back stack once the record
				// list is open.
				finish();
			}
		});

	}

	@Override
	protected void leftNavBack() {
		// The nav back action goes to the cart screen instead of the default back behaviour.
		NavCar();
	}



	@Override
	protected void initDatas() {
		loadPayCallBack(1, status);
	}

	/**
	 * 
	 * 功能：接受并处理json 返回值
	 * 
	 * */

	private void doAction() {

		// Item count is the list size, and the visit total adds up every gonumber. For example,
		// items with "3" and "5" show 2 and 8. A non-numeric gonumber throws
		// NumberFormatException, which the JSONException handler in the caller does not catch.
		tv_shopNum.setText(mData.size() + "");
		int sumPesNum = 0;
		for (int i = 0; i < mData.size(); i++) {
			sumPesNum += Integer.parseInt(mData.get(i).getGonumber());
		}
		tv_PesNum.setText(String.valueOf(sumPesNum));
		int count = mData.size();
		tv_title = new TextView[count];
		tv_pesNum = new TextView[count];
		tv_num = new TextView[count];
		tv_more = new TextView[count];
		for (int i = 0; i < count; i++) {
			// A final copy of the loop index lets each row's click listener open the dialog for
			// its own item.
			final int index = i;
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_result_list_item, null);
			// Padding is zeroed after inflating with a null parent.
			view.setPadding(0, 0, 0, 0);// 去掉margin
			tv_title[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_title);
			tv_pesNum[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_pesNum);
			tv_num[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_num);
			tv_more[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_more);

			// Title is the period in brackets followed by the name; shopqishu "12" and shopname
			// "Phone" give "(第12期)Phone".
			tv_title[i].setText("(第" + mData.get(i).getShopqishu() + "期)"
					+ mData.get(i).getShopname());// 商品名称
			tv_pesNum[i].setText(mData.get(i).getGonumber());// 参与人次
			tv_num[i].setText(mData.get(i).getGoucode());// 幸运号码
			tv_more[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doMore(index);
				}
			});
			// Rows are appended to layout_list in mData order.
			layout_list.addView(view);
		}

	}

	/**
	 * 功能：显示全部号码的对话框
	 * 
	 * @param index
	 *            list 的 position
	 * 
	 *            key:list_value
	 *            
	 */
	private void doMore(int index) {
		// goucode is a comma-separated list. "1000001,1000005" gives two maps, each with key
		// "list_value", and the dialog receives "2" as its count text. An empty goucode leaves the
		// list empty and passes "0".
		List<HashMap<String, Object>> p_list = new ArrayList<HashMap<String, Object>>();
		String[] arr = null;
		if (!mData.get(index).getGoucode().equals("")) {

			arr = mData.get(index).getGoucode().split(",");
			for (int i = 0; i < arr.length; i++) {
				HashMap<String, Object> p_item = new HashMap<String, Object>();
				p_item.put("list_value", arr[i]);
				p_list.add(p_item);
			}

		}
		final GridViewDialog mDialog = new GridViewDialog(mContext, p_list,
				(arr == null ? 0 : arr.length) + "");
		mDialog.show();
		// The dialog's OK action only dismisses it.
		mDialog.setOnDismissOkClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

	}

	/**
	 * 
	 * 功能：请求结算提交数据
	 * 
	 */
	private void loadPayCallBack(int payTypeOf, int status) {
		// The status parameter hides the field of the same name but is given the same value by
		// initDatas; key, cart ids and the three ids come from the fields set in onCreate.
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(key, status,
				shopidArray, hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("----------回调数据：" + t);
						try {
							JSONObject object = new JSONObject(t);
							int code = object.getInt("code");

							if (code == 200) {

								String data = object.getString("data");
								Type mType = new TypeToken<List<OrderResultBean>>() {
								}.getType();
								// Replaces the empty list created in initViews, so doAction must
								// run only after this assignment.
								mData = new Gson().fromJson(data, mType);


								Toast.makeText(
										OrderResultActivity.this.mContext,
										(status == 1) ? "支付成功 ！" : "支付失败",
										Toast.LENGTH_SHORT).show();

								doAction();// 成功处理

								// The cart cache is cleared only on success: CAR_LIST is written
								// as null and CAR_NUM as 0, the value BeforeActivity reads for its
								// cart badge.
								if (status == 1) {
									SharedPreferencesUtil.write(OrderResultActivity.this.mContext, "CAR_LIST", null);// 清空购物车缓存
									SharedPreferencesUtil.writeInt(OrderResultActivity.this.mContext,
											"CAR_NUM", 0);
								}

							} else if (code == 302) {
								// key错误，请登录
								loginAgain();
								// Closing this screen after loginAgain means the user does not
								// come back to a result that was never loaded.
								finish();

							} else {
								// Any code other than 200 or 302 sends the user back to the cart
								// and shows the server's "msg".
								NavCar();// 返回购物车
								Toast.makeText(OrderResultActivity.this.mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {

						}
					}

				});
	}

}
