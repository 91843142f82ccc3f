/*
 * Shows one product's details: it reads identifiers from the launching Intent, fetches the product
 * record and a paged list of participation records from the server, and feeds both into a single
 * list adapter. Network callbacks overwrite shared fields such as shopData, mData, pgnm and
 * goucode, and the click handlers later read those fields, so every button acts on whatever the
 * last successful response held. onResume resets paging and reloads everything. Pull-to-refresh
 * and load-more reuse the same loaders, with state telling onComplete which list gesture to
 * finish. The purchase buttons write entries through SharedPreferencesUtil.writeCar, with
 * quantities derived from the record's xiangou, yunjiage, min number and remaining counts.
 */
package cn.fentavex.yyxyg.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.adapter.ShopDetailsAdapter;
import cn.fentavex.yyxyg.app.activity.shop.bean.JoinBean;
import cn.fentavex.yyxyg.app.activity.shop.bean.ShopDetailsBean;
import cn.fentavex.yyxyg.app.activity.user.bean.GeneralizeShareBean;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.GridViewDialog;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.shopdetailsdialog.ShopDetailsDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.AddCartAnimationUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
public class ShopDetailsActivity extends BaseActivity {
	/**
	 * Intent extra keys read in onCreate; SHOP_TYPE is also written onto the intent built for
	 * position 2 in onInfo when shop_type is set.
	 */
	public static final String SHOP_ID = "SHOP_ID";
	public static final String SHOP_QISHU = "SHOP_QISHU";
	public static final String PRIZE_ID = "PRIZE_ID";
	public static final String SHOP_SID = "SHOP_SID";
	public static final String SHOP_BIAOSHI = "SHOP_BIAOSHI";
	public static final String SHOP_TYPE = "SHOP_TYPE";
	private String shopId;
	private String qishu;
	private String prizeId;
	/**
	 * Next page number for loadAllRecord; it starts at 1 and is incremented only after a page with
	 * code 200 has been appended.
	 */
	private int pgnm = 1;
	/**
	 * Set to 1 by pull refresh and 2 by load more, then handed to onComplete; it stays 0 for the
	 * loads started from onResume.
	 */
	private int state;
	private String nextId;
	private String sid;
	private String shop_type;
	private String biaoshi;
	/**
	 * Comma-separated string copied from the latest details response and split in onMoreNumber.
	 */
	private String goucode;
	private TextView btn_yiyuanxunbao;
	private TextView btn_addLis;
	private XListView xlistview;
	private ShopDetailsAdapter mAdapter;
	private ShopDetailsBean shopData;
	private LoadingDialog mloadingDialog;
	private List<JoinBean> mData;
	private ShopDetailsDialog dialog;
	private List<FocusAdBean> mFocusAdData;
	private ImageView shop_mark;
	private View view_list_line;
	private LinearLayout layout_countOut;
	private RelativeLayout layout_countYse;
	private LinearLayout layout_countNo;
	private TextView tv_carNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		// Absent extras come back as null, and those nulls are passed unchanged to the details and
		// record requests.
		shopId = getIntent().getStringExtra(SHOP_ID);
		prizeId = getIntent().getStringExtra(PRIZE_ID);
		qishu = getIntent().getStringExtra(SHOP_QISHU);
		sid = getIntent().getStringExtra(SHOP_SID);
		biaoshi = getIntent().getStringExtra(SHOP_BIAOSHI);
		// shop_type is assigned only here, so the adapter is built without a type and no SHOP_TYPE
		// extra is added in onInfo.
		shop_type = null;
		initNav4("商品详情");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again on every return to the screen; clearing mData and
		// resetting pgnm before initDatas keeps the first page from being appended twice.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		pgnm = 1;
		xlistview.setPullLoadEnable(true);
		initDatas();
		xlistview.setxListViewItemNum(3);
	}

	@Override
	protected void leftNavBack() {
		super.leftNavBack();
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		// Shown at once; the record loader dismisses it in its finally block or in onFail.
		mloadingDialog.show();
		dialog = new ShopDetailsDialog(mContext);
		shopData = new ShopDetailsBean();
		mData = new ArrayList<>();
		mFocusAdData = new ArrayList<>();
		btn_yiyuanxunbao = (TextView) findViewById(R.id.shop_details_yiyuanxunbao_btn);
		btn_addLis = (TextView) findViewById(R.id.shop_details_addList_btn);
		tv_carNum = (TextView) findViewById(R.id.shop_details_carNum);
		layout_countYse = (RelativeLayout) findViewById(R.id.layout_countYse);
		layout_countNo = (LinearLayout) findViewById(R.id.layout_countNo);
		layout_countOut = (LinearLayout) findViewById(R.id.layout_countOut);
		view_list_line = findViewById(R.id.view_list_line);
		shop_mark = (ImageView) findViewById(R.id.shop_mark);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				xlistview.setPullLoadEnable(true);
				// Refresh restarts from page 1 and reloads both the details and the records, while
				// load more fetches only the next page using the current pgnm.
				state = 1;
				pgnm = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
				loadPersonData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadPersonData();
			}
		});
		if (shop_type != null)
			mAdapter = new ShopDetailsAdapter(mContext, mData, Integer.parseInt(shop_type));
		else
			mAdapter = new ShopDetailsAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnShopDetailsListener(new ShopDetailsAdapter.OnShopDetailsListener() {

			@Override
			public void onInfo(int position) {
				Intent intent = null;
				// Position codes: 1 fetches a URL and opens it asynchronously, while 2, 3, 4 and 5
				// build intents directly; any other value leaves intent null, so nothing starts.
				switch (position) {
				case 1:// 图文详情
					loadContentDet();
					break;
				case 2:// 往期揭晓
					intent = AppIntent.getBeforeActivity(mContext);
					intent.putExtra("SHOP_SID", shopData.getSid());
					if (shop_type != null)
						intent.putExtra(SHOP_TYPE, shop_type);
					break;
				case 3:// 晒单分享
					intent = AppIntent.getBaskListActivity(mContext);
					intent.putExtra("SHOP_SID", shopData.getSid());
					break;
				case 4:
					intent = AppIntent.getLoginActivity(mContext);
					break;
				case 5:// 计算详情
					intent = AppIntent.getCountActivity(mContext);
					intent.putExtra("SHOP_ID", shopData.getId());
					break;
				}
				if (intent != null)
					startActivity(intent);
			}

			@Override
			public void onAd(int position) {
				loadContentDet();
			}

			@Override
			public void onPerson(int position) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				// The position is used directly as an index into mData, the same list the adapter
				// displays.
				intent.putExtra("USER_ID", mData.get(position).getUid());
				startActivity(intent);
			}

			@Override
			public void onMoreNumber(String number) {
				List<HashMap<String, Object>> priorityList = new ArrayList<>();
				// An empty goucode gives the dialog an empty list; for example "12,34" yields two
				// maps, {list_value=12} and {list_value=34}.
				if (!goucode.equals("")) {
					String[] code = goucode.split(",");
					for (int i = 0; i < code.length; i++) {
						HashMap<String, Object> item = new HashMap<>();
						item.put("list_value", code[i]);
						priorityList.add(item);
					}
				}
				final GridViewDialog gridDialog = new GridViewDialog(mContext, priorityList, number);
				gridDialog.show();
				gridDialog.setOnDismissOkClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gridDialog.dismiss();
					}
				});
			}

			@Override
			public void onToPersonCenter() {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID", shopData.getUid());
				System.out.println("q_user_code:" + shopData.getUid());
				startActivity(intent);
			}

			@Override
			public void onTop(int position) {
				// Positions: 0 opens the rules page at getUrl and returns early, and 1 to 3 open
				// the user centre of people 0 to 2, doing nothing when the list is shorter. 4
				// requests share data, and any other position starts the user centre without a
				// USER_ID.
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				if (position == 0) {
					intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", shopData.getUrl());
					intent.putExtra("KEY_TITLE", "上榜规则");
					startActivity(intent);
					return;
				} else if (position == 1) {
					if (shopData.getPeople().size() < 1) {
						return;
					}
					intent.putExtra("USER_ID", shopData.getPeople().get(0).getUid());
				} else if (position == 2) {
					if (shopData.getPeople().size() < 2) {
						return;
					}
					intent.putExtra("USER_ID", shopData.getPeople().get(1).getUid());
				} else if (position == 3) {
					if (shopData.getPeople().size() < 3) {
						return;
					}
					intent.putExtra("USER_ID", shopData.getPeople().get(2).getUid());
				} else if (position == 4) {
					loadShareData();
					return;
				}
				startActivity(intent);
			}
		});
		dialog.setOnShopDetailsDialogListListener(new ShopDetailsDialog.OnShopDetailsDialogListListener() {

			@Override
			public void onMoney(String money) {
				// Clamps the amount typed into the dialog. The remaining count is xg_number when
				// xiangou is "2", otherwise zongrenshu minus canyurenshu. Example: with zongrenshu
				// 100, canyurenshu 95 and yunjiage 5, typing 20 is replaced by 5 and typing 3 is
				// raised to 5. Both clamps are skipped when the text is empty or yunjiage is "10".
				int shengyurenci;
				if (shopData.getXiangou().equals("2")) {
					shengyurenci = Integer.parseInt(shopData.getXg_number());
				} else {
					shengyurenci = Integer.parseInt(shopData.getZongrenshu())
							- Integer.parseInt(shopData.getCanyurenshu());
				}
				int Yunjiage = Integer.parseInt(shopData.getYunjiage());
				if (money.length() != 0 && !shopData.getYunjiage().equals("10")) {
					if (shengyurenci < Integer.parseInt(money)) {
						dialog.setEdittextMoney(shengyurenci);
					} else if (Yunjiage > Integer.parseInt(money)) {
						dialog.setEdittextMoney(Yunjiage);
					}
				}
			}
		});
		btn_yiyuanxunbao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num;
				// A cart entry is written only for the "进行中" type; for any other type NavCar runs
				// without writing anything.
				if (shopData.getType().equals("进行中")) {
					if (shopData.getXiangou().equals("1")) {
						SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getZongrenshu(),
								shopData.getZongrenshu());
					} else if (shopData.getXiangou().equals("2")) {
						if (shopData.getMinNumber().length() >= 1) {
							int money = Integer.parseInt(shopData.getMinNumber());
							int yunjiageNum = Integer.parseInt(shopData.getYunjiage());
							// Integer division rounds down to a multiple of yunjiage, with at
							// least one unit. Example: with yunjiage 10, minNumber 23 gives 20 and
							// minNumber 4 gives 0, raised to 10. The result is then capped at
							// xg_number, so 20 against an xg_number of 15 becomes "15".
							int moneyNum = money / yunjiageNum * yunjiageNum;
							if (moneyNum < yunjiageNum) {
								moneyNum = yunjiageNum;
							}
							if (moneyNum >= Integer.parseInt(shopData.getXg_number())) {
								num = shopData.getXg_number();
							} else {
								num = "" + moneyNum;
							}
						} else {
							num = shopData.getXg_number();
						}
						SharedPreferencesUtil.writeCar(mContext, shopData.getId(), num, shopData.getYunjiage());
					} else {
						if (shopData.getMinNumber().length() >= 1) {
							if (!shopData.getYunjiage().equals("10")) {
								num = shopData.getMinNumber();
							} else {
								// When yunjiage is "10", the quantity comes from the dialog's
								// number, rounded the same way as above instead of using
								// minNumber.
								int money = Integer.parseInt(dialog.getNum());
								int yunjiageNum = Integer.parseInt(shopData.getYunjiage());
								int moneyNum = money / yunjiageNum * yunjiageNum;
								if (moneyNum < yunjiageNum) {
									moneyNum = yunjiageNum;
								}
								num = "" + moneyNum;
							}
						} else {
							num = shopData.getYunjiage();
						}
						SharedPreferencesUtil.writeCar(mContext, shopData.getId(), num, shopData.getYunjiage());
					}
				}
				NavCar();
			}
		});
		btn_addLis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fly-to-cart animation starts from the adapter's drawable and start location
				// before the entry is written.
				AddCartAnimationUtil.doAnim(mContext, mAdapter.getDrawable(), mAdapter.getStartLocation(), view_list_line,
						ShopDetailsActivity.this);
				// Constant-first equals avoids calling methods on null getters. Types other than
				// "进行中" write under getNextid instead of getId, using the same quantity rules per
				// xiangou value.
				if ("进行中".equals(shopData.getType())) {
					if ("1".equals(shopData.getXiangou())) {
						SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getZongrenshu(),
								shopData.getZongrenshu());
					} else if ("2".equals(shopData.getXiangou())) {
						SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getXg_number(),
								shopData.getYunjiage());
					} else {
						SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getMinNumber(),
								shopData.getYunjiage());
					}
				} else {
					if ("1".equals(shopData.getXiangou())) {
						SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), shopData.getZongrenshu(),
								shopData.getZongrenshu());
					} else if ("2".equals(shopData.getXiangou())) {
						SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), shopData.getXg_number(),
								shopData.getYunjiage());
					} else {
						SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), shopData.getMinNumber(),
								shopData.getYunjiage());
					}
				}
				// Re-reads the CAR_NUM preference after the write to refresh the badge.
				updataCar();
			}
		});
		layout_countNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the next id with a fixed quantity of "10" and yunjiage as the last
				// argument, then navigates.
				SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), "10", shopData.getYunjiage());
				NavCar();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Both requests are asynchronous, so their responses can arrive in either order; the badge
		// is refreshed immediately from stored preferences.
		loadPersonData();
		loadData();
		updataCar();
	}

	private void updataCar() {
		// A missing CAR_NUM reads as 0, so the badge is hidden when the count is absent, zero or
		// negative.
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText("" + SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		} else {
			tv_carNum.setVisibility(View.GONE);
		}
	}

	private void loadPersonData() {
		mloadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAllRecord(shopId, pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					System.out.println("-----s="+s);
					// Any code other than 200 disables load more, treating the list as finished;
					// mData is left untouched.
					if (response.getInt("code") == 200) {
						String data = response.getString("data");
						Type type = new TypeToken<List<JoinBean>>() {
						}.getType();
						List<JoinBean> list = new Gson().fromJson(data, type);
						mData.addAll(list);
						String time = "";
						// The time argument is always an empty string on this path.
						mAdapter.updata(mData, time);
						pgnm++;
					} else {
						xlistview.setPullLoadEnable(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs after both successful parsing and a JSONException, so the dialog closes
					// and the list gesture completes either way.
					mloadingDialog.dismiss();
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				mloadingDialog.dismiss();
				onComplete(xlistview, state);
			}
		});
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadShopDetails(shopId, prizeId, qishu, sid, biaoshi,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("商品详情：" + s);
						try {
							JSONObject response = new JSONObject(s);
							int code = response.getInt("code");
							if (code == 200) {
								String data = response.getString("data");
								Type type = new TypeToken<ShopDetailsBean>() {
								}.getType();
								// Replaces shopData, and overwrites sid and shopId with the
								// server's values, so later record loads and refreshes use those
								// ids rather than the Intent's.
								shopData = new Gson().fromJson(data, type);
								mAdapter.update(shopData,shopData.getWaittime());
								goucode = shopData.getGoucode();
								nextId = shopData.getNextqishu();
								sid = shopData.getSid();
								shopId = shopData.getId();
								// The image list is rebuilt from picarr on every load, so repeated
								// loads do not duplicate banner images.
								mFocusAdData.clear();
								for (int i = 0; i < shopData.getPicarr().size(); i++) {
									FocusAdBean bean = new FocusAdBean();
									bean.setImg(shopData.getPicarr().get(i).toString().trim());
									mFocusAdData.add(bean);
								}
								mAdapter.updateFocusAds(mFocusAdData);
								// Exactly one bottom bar is shown: sale "2" shows countOut;
								// otherwise "进行中" shows countYse and any other type shows countNo.
								if (shopData.getSale().equals("2")) {
									layout_countOut.setVisibility(View.VISIBLE);
									layout_countYse.setVisibility(View.GONE);
									layout_countNo.setVisibility(View.GONE);
								} else {
									layout_countOut.setVisibility(View.GONE);
									if (shopData.getType().equals("进行中")) {
										layout_countYse.setVisibility(View.VISIBLE);
										layout_countNo.setVisibility(View.GONE);
									} else {
										layout_countYse.setVisibility(View.GONE);
										layout_countNo.setVisibility(View.VISIBLE);
									}
								}
								// yunjiage "10" shows icon_mark, a non-"0" xiangou shows
								// icon_mark2, and anything else hides the mark; a null yunjiage
								// leaves its visibility unchanged.
								if(shopData.getYunjiage()!=null){
									if (shopData.getYunjiage().equals("10")) {
										shop_mark.setVisibility(View.VISIBLE);
										shop_mark.setBackgroundResource(R.drawable.icon_mark);
									} else {
										if (!shopData.getXiangou().equals("0")) {
											shop_mark.setVisibility(View.VISIBLE);
											shop_mark.setBackgroundResource(R.drawable.icon_mark2);
										}
										else 
											shop_mark.setVisibility(View.GONE);
									}
								}	
							}else if(code == 302){
								// Code 302 hands control to loginAgain instead of updating the
								// screen.
								ShopDetailsActivity.this.loginAgain();
							} else {
								xlistview.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 图文详情
	 */
	private void loadContentDet() {
		mloadingDialog.show();
		// Requested by shopData.getId, so it uses the id from the latest details response; the
		// returned data string is opened as a URL in the inner web page.
		AsyncHttpClientUtil.getInstance(mContext).LoadContentDet(shopData.getId(),
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								String data = response.getString("data");
								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "图文详情");
								intent.putExtra("KEY_URL", data);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 分享生成链接
	 */
	protected void loadShareData() {
		mloadingDialog.show();
		// Requested by sid; a code-200 response is parsed into title, url, content and image URL
		// for showShare, and any other code shows the server's msg.
		AsyncHttpClientUtil.getInstance(mContext).loadShare(shopData.getSid(),
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("----商品详情分享S==" + s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								String data = response.getString("data");
								Type type = new TypeToken<GeneralizeShareBean>() {
								}.getType();
								GeneralizeShareBean temp = new Gson().fromJson(data, type);
								showShare(temp.getTitle(), temp.getUrl(), temp.getContent(), temp.getImgurl());
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 分享
	 * @param title 标题
	 * @param url 链接
	 * @param content 描述
	 * @param imgurl 图片
	 */
	private void showShare(String title, String url, String content, String imgurl) {
		// The SDK is initialised before the share panel is built. The same url serves as title
		// link, content link and site link, and content serves as both text and comment.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setUrl(url);
		oks.setComment(content);
		oks.setSite(title);
		oks.setSiteUrl(url);
		oks.setImageUrl(imgurl);
		oks.show(mContext);
	}
}
