/*
 * Shows a five-step newcomer red-packet task screen. A swipeable pager holds one background image
 * per task, and a row of five indicator images marks each task as done (orange), not done (gray)
 * or current (red). A single button and an info text change their label and action with the page.
 * Each time the screen resumes, loadNewBag fetches the task status, stores it in the OrangeN/GrayN
 * flags, colours the indicators and moves the pager to the first unfinished task. The page-change
 * listener reads the same flags to choose between the done icon and the button. Button actions
 * that open another screen also finish this one.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.bean.NewBagBean;
import cn.fentavex.yyxyg.app.adapter.SildAdapter;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 新手红包页面
 */

public class NewRedEnvelopeActivity extends BaseActivity {

	private ViewPager mViewPager;
	/**
	 * Pager pages in task order, index 0 for the first task through index 4 for the claim step;
	 * the adapter is built over this list.
	 */
	private List<View> mData = new ArrayList<>();
	private SildAdapter mAdapter;
	/**
	 * Created and shown in initViews before any request, then handed to the callback in
	 * loadNewBag.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * Five task indicators, first to fifth. The Reset*View helpers tell them apart by reference,
	 * so these must stay the same instances that the layout returned.
	 */
	private ImageView image_first;
	private ImageView image_second;
	private ImageView image_third;
	private ImageView image_forth;
	private ImageView image_fifth;
	/**
	 * Done icon, shown in place of the button when the selected page's task is finished.
	 */
	private ImageView iv_new_done;

	/**
	 * 按钮
	 */
	private TextView tv_button_goto;

	/**
	 * 文字说明
	 */
	private TextView tv_info;

	/**
	 * Last parsed task status, replaced on each successful loadNewBag.
	 */
	private NewBagBean newBagBean;

	/**
	 * Raw status strings from the response; only the value "1" counts as done.
	 */
	private String about;
	private String qiandao;
	private String tuiguang;
	private String addmoney;
	private String lingqu;

	/**
	 * 任务已完成标记
	 */
	private int Orange01;
	/**
	 * Each OrangeN holds N once task N has been reported done, and 0 before that. Checks therefore
	 * compare against the task number, not against 1.
	 */
	private int Orange02;
	private int Orange03;
	private int Orange04;
	private int Orange05;

	/**
	 * 任务未完成标记
	 */
	private int Gray01;
	/**
	 * Each GrayN holds N when the latest response reports task N not done, and is reset to 0
	 * before each response is applied. When both flags of a task are 0, as before the first
	 * response, the visibility branches in onPageSelected do nothing.
	 */
	private int Gray02;
	private int Gray03;
	private int Gray04;
	private int Gray05;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_red_packet);
		initNav("新手红包");
		initViews();
		initDatas();
	}

	/**
	 * Status is refreshed on every resume, not only on first creation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * 加载接口
		 * */
		loadNewBag();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		image_first = (ImageView) findViewById(R.id.iv_image_first);
		image_second = (ImageView) findViewById(R.id.iv_image_second);
		image_third = (ImageView) findViewById(R.id.iv_image_third);
		image_forth = (ImageView) findViewById(R.id.iv_image_forth);
		image_fifth = (ImageView) findViewById(R.id.iv_image_fifth);
		iv_new_done = (ImageView) findViewById(R.id.iv_new_done);

		tv_button_goto = (TextView) findViewById(R.id.tv_button_goto);

		tv_info = (TextView) findViewById(R.id.tv_info);


		// Plain Views serve as pages and carry only a background image, so their order must match
		// the indicator order and the switch cases below.
		View view1 = new View(mContext);
		View view2 = new View(mContext);
		View view3 = new View(mContext);
		View view4 = new View(mContext);
		View view5 = new View(mContext);

		view1.setBackgroundResource(R.drawable.new_about_us);
		view2.setBackgroundResource(R.drawable.new_sign_in);
		view3.setBackgroundResource(R.drawable.new_share);
		view4.setBackgroundResource(R.drawable.new_recharge);
		view5.setBackgroundResource(R.drawable.new_red_packet);

		mData.add(view1);
		mData.add(view2);
		mData.add(view3);
		mData.add(view4);
		mData.add(view5);

		mAdapter = new SildAdapter(mData);

		/*
		 * 保留全部5页，不被回收
		 * */
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setAdapter(mAdapter);

		// This initial action matches page 0, which shows before any page change fires the
		// listener.
		tv_button_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAbout();
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each case shows the done icon or the button from the selected task's flags,
				// restores the neighbouring indicators to orange or gray, and marks the selected
				// one red. It also rebinds the button text and action. Only the immediate
				// neighbours are restored.
				switch (position) {
					case 0:

						// Page 0 has only a right-hand neighbour to restore.
						if (Orange02 == 2) {
							ResetOrangeView(image_second);
						} else if (Gray02 == 2) {
							ResetGrayView(image_second);
						}

						if (Orange01 == 1) {
							/*
							 * 隐藏按钮
							 * */
							tv_button_goto.setVisibility(View.INVISIBLE);

							/*
							 * 显示红包
							 * setVisibility显示
							 * */
							iv_new_done.setVisibility(View.VISIBLE);

						} else if (Gray01 == 1) {
							/*
							 * 隐藏已领取的图标
							 * */
							iv_new_done.setVisibility(View.INVISIBLE);

							/*
							 * 按钮
							 * */
							tv_button_goto.setVisibility(View.VISIBLE);

						}

						ResetRedView(image_first);

						// The button only opens the page through loadAbout; this screen does no
						// timing of its own.
						tv_info.setText("查看【关于我们】\n浏览至少30秒获得奖励");
						tv_button_goto.setText("立即完成");
						tv_button_goto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadAbout();
							}
						});

						break;


					case 1:

						if (Orange02 == 2) {
							/*
							 * 显示红包
							 * setVisibility显示
							 * */
							iv_new_done.setVisibility(View.VISIBLE);
							/*
							 * 隐藏按钮
							 * */
							tv_button_goto.setVisibility(View.INVISIBLE);

						} else if (Gray02 == 2) {
							/*
							 * 隐藏已领取的图标
							 * */
							iv_new_done.setVisibility(View.INVISIBLE);
							/*
							 * 按钮
							 * */
							tv_button_goto.setVisibility(View.VISIBLE);
						}


						if (Orange01 == 1) {

							ResetOrangeView(image_first);

						} else if (Gray01 == 1) {

							ResetGrayView(image_first);

						}

						if (Orange03 == 3) {

							ResetOrangeView(image_third);

						} else if (Gray03 == 3) {

							ResetGrayView(image_third);
						}

						/*
						 * 动态替换背景图
						 * */
						ResetRedView(image_second);

						tv_info.setText("到签到页面进行签到");
						tv_button_goto.setText("立即完成");
						tv_button_goto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								/*
								 * 已登录跳转到我的积分页面，
								 * 未登录跳转到登录页面
								 * */
								if (MyApp.uid != null) {
									// Both branches start the next screen and then finish this
									// one.
									Intent intent = AppIntent.getMyScoreActivity(mContext);
									startActivity(intent);
									finish();
								} else {
									Intent intent = AppIntent.getLoginActivity(mContext);
									startActivity(intent);
									finish();
								}
							}
						});

						break;
					case 2:

						if (Orange03 == 3) {
							/*
							 * 显示红包
							 * setVisibility显示
							 * */
							iv_new_done.setVisibility(View.VISIBLE);
							tv_button_goto.setVisibility(View.INVISIBLE);
						} else if (Gray03 == 3) {
							/*
							 * 隐藏已领取的图标
							 * */
							iv_new_done.setVisibility(View.INVISIBLE);
							/*
							 * 按钮
							 * */
							tv_button_goto.setVisibility(View.VISIBLE);
						}


						if (Orange02 == 2) {
							ResetOrangeView(image_second);
						} else if (Gray02 == 2) {
							ResetGrayView(image_second);
						}

						if (Orange04 == 4) {
							ResetOrangeView(image_forth);
						} else if (Gray04 == 4) {
							ResetGrayView(image_forth);
						}

						ResetRedView(image_third);

						tv_info.setText("选择分享方式,进行分享");
						tv_button_goto.setText("立即完成");
						tv_button_goto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getGeneralizeShareActivity(mContext);
								startActivity(intent);
								finish();
							}
						});

						break;

					case 3:

						if (Orange04 == 4) {
							/*
							 * 显示红包
							 * setVisibility显示
							 * */
							iv_new_done.setVisibility(View.VISIBLE);
							tv_button_goto.setVisibility(View.INVISIBLE);
						} else if (Gray04 == 4) {
							/*
							 * 隐藏已领取的图标
							 * */
							iv_new_done.setVisibility(View.INVISIBLE);
							/*
							 * 按钮
							 * */
							tv_button_goto.setVisibility(View.VISIBLE);

						}

						if (Orange03 == 3) {

							ResetOrangeView(image_third);

						} else if (Gray03 == 3) {

							ResetGrayView(image_third);
						}

						if (Orange05 == 5) {

							ResetOrangeView(image_fifth);

						} else if (Gray05 == 5) {

							ResetGrayView(image_fifth);
						}

						ResetRedView(image_forth);

						tv_info.setText("点击跳转到充值页面，充值任意金额完成即可");
						tv_button_goto.setText("立即完成");
						tv_button_goto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getRechargeActivity(mContext);
								startActivity(intent);
								finish();
							}
						});


						break;

					case 4:

						if (Orange05 == 5) {
							/*
							 * 显示红包
							 * setVisibility显示
							 * */
							iv_new_done.setVisibility(View.VISIBLE);
							tv_button_goto.setVisibility(View.INVISIBLE);
						} else if (Gray05 == 5) {
							/*
							 * 隐藏已领取的图标
							 * */
							iv_new_done.setVisibility(View.INVISIBLE);
							/*
							 * 按钮
							 * */
							tv_button_goto.setVisibility(View.VISIBLE);
						}

						// The label changes to the claim wording only on this page; every other
						// page sets its own label back.
						tv_info.setText("马上领取红包");
						tv_button_goto.setText("马上领取");

						if (Orange04 == 4) {

							ResetOrangeView(image_forth);

						} else if (Gray04 == 4) {

							ResetGrayView(image_forth);
						}

						ResetRedView(image_fifth);

						tv_button_goto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Claiming needs tasks one to four done; the fifth flag is not
								// checked here. On success the red packet screen receives
								// Alert_Dialog set to "1".
								if (Orange01 == 1 && Orange02 == 2 && Orange03 == 3 && Orange04 == 4) {
									Intent intent = AppIntent.getMyRedPacketActivity(mContext);
									intent.putExtra("Alert_Dialog", "1");
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(mContext, "请完成所有任务后再领取", Toast.LENGTH_SHORT).show();
								}

							}
						});

						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 更改为红色背景（当前任务）
	 *
	 * @param v
	 */

	private void ResetRedView(View v) {
		// Matches by identity against the indicator fields, so any other view is left unchanged.
		// ResetOrangeView and ResetGrayView follow the same pattern with their own drawables.
		if (v == image_first) {
			v.setBackgroundResource(R.drawable.red01);
		} else if (v == image_second) {
			v.setBackgroundResource(R.drawable.red02);
		} else if (v == image_third) {
			v.setBackgroundResource(R.drawable.red03);
		} else if (v == image_forth) {
			v.setBackgroundResource(R.drawable.red04);
		} else if (v == image_fifth) {
			v.setBackgroundResource(R.drawable.red05);
		}
	}

	/**
	 * 更改已完成橙色背景
	 */
	private void ResetOrangeView(View v) {
		if (v == image_first) {
			v.setBackgroundResource(R.drawable.orange01);
		} else if (v == image_second) {
			v.setBackgroundResource(R.drawable.orange02);
		} else if (v == image_third) {
			v.setBackgroundResource(R.drawable.orange03);
		} else if (v == image_forth) {
			v.setBackgroundResource(R.drawable.orange04);
		} else if (v == image_fifth) {
			v.setBackgroundResource(R.drawable.orange05);
		}
	}

	/**
	 * 更改未完成灰色背景
	 */
	private void ResetGrayView(View v) {
		if (v == image_first) {
			v.setBackgroundResource(R.drawable.gray01);
		} else if (v == image_second) {
			v.setBackgroundResource(R.drawable.gray02);
		} else if (v == image_third) {
			v.setBackgroundResource(R.drawable.gray03);
		} else if (v == image_forth) {
			v.setBackgroundResource(R.drawable.gray04);
		} else if (v == image_fifth) {
			v.setBackgroundResource(R.drawable.gray05);
		}
	}

	/**
	 * Left empty; all data comes from loadNewBag on resume.
	 */
	@Override
	protected void initDatas() {

	}


	/**
	 * 1、查看 【关于我们】
	 * 跳转至【关于我们】 页面，并关闭当前页面
	 */
	private void loadAbout() {
		// Only the success path is overridden here.
		AsyncHttpClientUtil.getInstance(mContext).loadAbout(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String t) {
				System.out.println("关于我们：" + t);

				// finish() in the finally block closes this screen whatever the outcome: after
				// starting the web page, after showing the server message, or after a parse error.
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						// data holds the address passed to the in-app web screen together with its
						// title.
						String aboutUrl = response.getString("data");

						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_URL", aboutUrl);
						intent.putExtra("KEY_TITLE", "关于我们");
						startActivity(intent);

					} else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
				} finally {
					finish();
				}
			}
		});
	}

	/**
	 * 新手任务完成情况请求
	 * 返回数据 about、qiandao、tuiguang、addmoney、lingqu：
	 * 0：未完成；1：已完成
	 * <p>
	 * 橙色背景代表已完成，灰色背景代表未完成，红色背景代表当前任务。
	 */
	private void loadNewBag() {
		AsyncHttpClientUtil.getInstance(mContext).loadNewBag(new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String t) {
				// The base callback's own handling runs before the body is parsed.
				super.onSuccess(t);

				System.out.println("新手红包：" + t);

				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");

					if (code == 200) {

						// data is read as a string and then parsed by Gson into NewBagBean.
						String data = response.getString("data");

						Type type = new TypeToken<NewBagBean>() {
						}.getType();

						newBagBean = new Gson().fromJson(data, type);

						/*
						 *  0：未完成；1：已完成 判断
						 * */
						about = newBagBean.getAbout();
						qiandao = newBagBean.getQiandao();
						tuiguang = newBagBean.getTuiguang();
						addmoney = newBagBean.getAddmoney();
						lingqu = newBagBean.getLingqu();
						// Gray flags are cleared before the new status is applied, while Orange
						// flags keep the values set by earlier responses.
						Gray01 = Gray02 = Gray03 = Gray04 = Gray05 = 0;

						// equals is called directly on each status, so every field must be present
						// in the data. Any value other than "1" counts as not done.
						if (about.equals("1")) {
							ResetOrangeView(image_first);
							Orange01 = 1;
						} else {
							ResetGrayView(image_first);
							Gray01 = 1;
						}

						if (qiandao.equals("1")) {
							ResetOrangeView(image_second);
							Orange02 = 2;
						} else {
							ResetGrayView(image_second);
							Gray02 = 2;
						}

						if (tuiguang.equals("1")) {
							ResetOrangeView(image_third);
							Orange03 = 3;
						} else {
							ResetGrayView(image_third);
							Gray03 = 3;
						}

						if (addmoney.equals("1")) {
							ResetOrangeView(image_forth);
							Orange04 = 4;
						} else {
							ResetGrayView(image_forth);
							Gray04 = 4;
						}

						if (lingqu.equals("1")) {
							ResetOrangeView(image_fifth);
							Orange05 = 5;
						} else {
							ResetGrayView(image_fifth);
							Gray05 = 5;
						}

						/*
						 * 判断任务进度，跳到第一个未完成的任务页
						 * 1 为关于我们，显示在第一张
						 * 2 为签到，显示在第二张
						 * 3 为推广，显示在第三张
						 * 4 为充值，显示在第四张
						 * 5 为领取，显示在第五张
						 * */
						if (Orange01 != 1) {

							ResetRedView(image_first);

							mViewPager.setCurrentItem(0);
						}

						// The checks run in order, and a later match overrides an earlier one
						// because setCurrentItem is called again. Example: about=1, qiandao=1,
						// tuiguang=0 sets Orange01=1, Orange02=2 and Gray03=3, so only the third
						// check matches and the pager opens page 2 with the third indicator red.
						// With about=0 only the first check matches, even when later tasks are
						// done.
						if (Orange01 == 1 && Gray02 == 2) {

							ResetRedView(image_second);

							mViewPager.setCurrentItem(1);
						}

						if (Orange01 == 1 && Orange02 == 2 && Gray03 == 3) {

							ResetRedView(image_third);

							mViewPager.setCurrentItem(2);

						}

						if (Orange01 == 1 && Orange02 == 2 && Orange03 == 3 && Gray04 == 4) {

							ResetRedView(image_forth);

							mViewPager.setCurrentItem(3);

						}

						if (Orange01 == 1 && Orange02 == 2 && Orange03 == 3 && Orange04 == 4 && Gray05 == 5) {
							ResetRedView(image_fifth);

							mViewPager.setCurrentItem(4);

						}

						// When all five tasks are done, page 0 is shown with the done icon instead
						// of the button.
						if (Orange01 == 1 && Orange02 == 2 && Orange03 == 3 && Orange04 == 4 && Orange05 == 5) {

							/*
							 * 显示红包
							 * setVisibility显示
							 * */
							iv_new_done.setVisibility(View.VISIBLE);
							tv_button_goto.setVisibility(View.INVISIBLE);

							ResetRedView(image_first);

							mViewPager.setCurrentItem(0);

						}

					} else {
						// For a non-200 code the server message is shown and the flags and
						// indicators stay unchanged.
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Every JSONException source comes before any flag is assigned, so a malformed
					// body leaves the previous state in place.
					Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
