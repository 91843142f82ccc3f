/*
 * Shows the settings screen as a list. Each time the screen resumes, mData is emptied and rebuilt:
 * first an edit-profile row if a user is logged in, then eight fixed rows, then rows fetched from
 * the server. A tap is mapped to an action by subtracting the offset firstInfo from its position,
 * so the fixed rows keep the same numbers whether or not the profile row is present. Actions open
 * other screens, show confirmation dialogs, or start network requests whose callbacks open
 * returned web pages, check for updates, or log out. The loading dialog is shown before each
 * request started from a tap.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.SetItemAdapter;
import cn.fentavex.yyxyg.app.activity.user.bean.SetItemBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.dialog.MyDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.DataCleanManager;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetItemActivity extends BaseActivity {

	private MyDialog phoneDialog;
	private TextView back_login;

	/**
	 * Text shown as the second title of the clear-cache row; it is measured again in initDatas and
	 * after each clear.
	 */
	private String catchrestSize = "";
	private TextView tv_catchrest;
	private MyDialog mDialog;


	private String version;
	private TextView tv_version;
	/**
	 * Set by the last version check: true only when the server's renew value was "3".
	 */
	private Boolean isForce = false;

	private String url;
	private LoadingDialog mLoadingDialog;
	/**
	 * Rows from the latest loadSetInfo reply, each marked with img_goto "1" before being appended
	 * to mData.
	 */
	private List<SetItemBean> mList;
	/**
	 * Rows actually displayed; the adapter is built over this same list object.
	 */
	private List<SetItemBean> mData;
	private SetItemAdapter mAdapter;
	private ListView listview;

	private String questionUrl = "";
	/**
	 * 1 when a user is logged in and the edit-profile row sits at index 0, otherwise 0; the click
	 * handler and every mData.get on a fixed row add this offset.
	 */
	private int firstInfo = 0;

	private String infoUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initNav("设置");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initDatas only adds rows, so emptying the list first keeps rows from piling up on each
		// return to the screen.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);

		mDialog = new MyDialog(mContext);
		phoneDialog = new MyDialog(mContext);

		mList = new ArrayList<SetItemBean>();
		mData = new ArrayList<SetItemBean>();

		back_login = (TextView) findViewById(R.id.tv_back_login);
		listview = (ListView) findViewById(R.id.listview_setItem);
		mAdapter = new SetItemAdapter(mContext, mData);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Example: when logged in (firstInfo 1), tapping position 4 gives i = 3, the
				// hotline row; when logged out, that row is at position 3 and also gives 3. i is
				// -1 only when logged in and the first row is tapped.
				int i = position - firstInfo;
				if (i == -1) {
					Intent intent = AppIntent.getPersonalInfoActivity(mContext);
					startActivity(intent);
				} else if (i == 0) {
					Intent intent = null;
					// A logged-out user is sent to login instead of the wish list.
					if (MyApp.uid != null) {
						intent = AppIntent.getWishListActivity(mContext);
					}else {
						intent = AppIntent.getLoginActivity(mContext);
					}
					startActivity(intent);
				} else if (i == 1) {
					// For rows 1, 5, 6 and 7 the loading dialog is shown before the request
					// starts.
					mLoadingDialog.show();
					loadInfor();
				} else if (i == 2) {
					Intent intent = AppIntent.getGiveSuggestionActivity(mContext);
					startActivity(intent);
				} else if (i == 3) {
					phoneDialog.show();
					phoneDialog.setTwoBtnOut();
					phoneDialog.setLeftOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The number is the second title of the hotline row at firstInfo + 3;
							// the action string is Intent.ACTION_CALL, which places the call
							// directly instead of opening the dialer.
							Intent intent = new Intent("android.intent.action.CALL",
									Uri.parse("tel:" + mData.get(firstInfo + 3).getTitle2()));
							startActivity(intent);
							phoneDialog.dismiss();
						}
					});
					phoneDialog.setRightOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							phoneDialog.dismiss();
						}
					});
				} else if (i == 4) {
					doClear();
				} else if (i == 5) {
					mLoadingDialog.show();
					checkVersion(version);
				} else if (i == 6) {
					mLoadingDialog.show();
					loadAbout();
				} else if (i == 7) {
					mLoadingDialog.show();
					loadServiceContract();
				} else {
					// Positions past the eight fixed rows belong to rows appended by loadSetInfo,
					// and each opens its own url and title in the in-app web page. Example: when
					// logged in, position 9 gives i = 8 and reads mData.get(9).
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mData.get(firstInfo + i).getUrl());
					intent.putExtra("KEY_TITLE", mData.get(firstInfo + i).getTitle());
					startActivity(intent);
				}
			}
		});

		back_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLoadingDialog.show();
				logout();
				// The button is hidden at once so it cannot be tapped again while the request
				// runs; onFail shows it again.
				back_login.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 注销
	 */
	private void logout() {
		// The session values stored at login are sent as they are.
		String uid = SharedPreferencesUtil.read(mContext, "UID");
		String code = SharedPreferencesUtil.read(mContext, "CODE");
		AsyncHttpClientUtil.getInstance(mContext).logout(uid,code,new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Local logout happens only after the server accepts it: the in-memory uid and the
				// stored user data are both cleared.
				MyApp.uid = null;
				//清除用户数据
				SharedPreferencesUtil.clearUser(mContext);
				//启动首页
				Intent intent = AppIntent.getMainActivity(mContext);
				// CLEAR_TOP with SINGLE_TOP brings back an existing main activity and removes the
				// screens above it instead of stacking a new one; KEY_ACTION 4 goes with it as an
				// extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("KEY_ACTION", 4);
				startActivity(intent);
				finish();
				// The stored cart list and count are reset as well, after finish has been called.
				SharedPreferencesUtil.write(mContext,
						"CAR_LIST", null);
				SharedPreferencesUtil.writeInt(mContext,
						"CAR_NUM", 0);
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				back_login.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initDatas() {
		try{
			// 获取缓存大小
			catchrestSize = DataCleanManager.getTotalCacheSize(mContext);
			try{
				version = MyApp.instance.getVersionCode();
				// 获取缓存大小
				catchrestSize = DataCleanManager.getTotalCacheSize(mContext);
				mData.get(firstInfo + 5).setTitle2("当前版本 v"+version);
			}catch(Exception e){
				e.printStackTrace();
			}

			// The edit-profile row is added at index 0 only for a logged-in user, which is what
			// sets firstInfo to 1 and shifts every later fixed row by one.
			if (MyApp.uid == null) {
				back_login.setVisibility(View.GONE);
				firstInfo = 0;
			}else {
				back_login.setVisibility(View.VISIBLE);
				firstInfo = 1;
				SetItemBean bean1 = new SetItemBean(R.drawable.icon08_settings,"编辑个人资料","","1");
				mData.add(0,bean1);
			}

			// The click handler numbers these rows 0 to 7 in this order; adding or moving a row
			// changes those numbers and the firstInfo + n lookups for the hotline, cache and
			// version rows.
			SetItemBean bean2 = new SetItemBean(R.drawable.icon16_settings,"心愿清单","","1");
			mData.add(bean2);
			SetItemBean bean3 = new SetItemBean(R.drawable.icon09_settings,"帮助中心","","1");
			mData.add(bean3);
			SetItemBean bean4 = new SetItemBean(R.drawable.icon10_settings,"意见反馈","","1");
			mData.add(bean4);
			SetItemBean bean5 = new SetItemBean(R.drawable.icon11_settings,"客服热线","0000-00000000","1");
			mData.add(bean5);
			SetItemBean bean6 = new SetItemBean(R.drawable.icon12_settings,"清除缓存",catchrestSize,"0");
			mData.add(bean6);
			SetItemBean bean7 = new SetItemBean(R.drawable.icon13_settings,"版本更新","当前版本v"+ version,"0");
			mData.add(bean7);
			SetItemBean bean8 = new SetItemBean(R.drawable.icon14_settings,"关于我们","","1");
			mData.add(bean8);
			SetItemBean bean9 = new SetItemBean(R.drawable.icon15_settings,"服务协议","","1");
			mData.add(bean9);
			//加载设置
			loadSetInfo();
		}catch (Exception e){
			e.printStackTrace();
		}
		// The dialog text comes from the same hotline row that the call button dials.
		phoneDialog.setMsg("拨打：" + mData.get(firstInfo + 3).getTitle2());
	}

    /**
     * Only message what -1 is handled, by a toast saying the download failed; other values reach
     * only the base handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    Toast.makeText(mContext, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    // 版本更新
    private void checkVersion(final String version) {
        // Sends the version read in initDatas; the reply decides what happens next.
        AsyncHttpClientUtil.getInstance(mContext).LoadVersion(version,
				new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
                        doRes(s, version);
                    }
                });
    }

    private void doRes(String s, String version) {
        try {
            JSONObject json = new JSONObject(s);
            // Only a code 200 reply is examined further; any other code shows the server's msg.
            if (json.getInt("code") == 200) {
                if (json.has("data")) {
                    // data is read as a string and parsed again, so it works whether the server
                    // sends a nested object or JSON text, because getString turns an object into
                    // its JSON text.
                    JSONObject res = new JSONObject(json
                            .getString("data"));
                    if (res.has("renew")) {
                        String renew_str = res.getString("renew");
                        isForce = renew_str.equals("3") ? true : false;
                    }
                    String newurl = null;
                    if (res.has("newurl")) {
                        newurl = res.getString("newurl");
                    }
                    // renew "1" means up to date, "2" optional, "3" forced, and any other value
                    // does nothing. A missing renew makes getString throw, and that is caught
                    // below.
                    if (res.getString("renew").equals("1")) {// 不更新
                        Toast.makeText(mContext, "不需要更新",
                                Toast.LENGTH_SHORT).show();
                    } else if (res.getString("renew").equals("2")) {// 可选更新
                        popUpdateAppWindow(newurl);// 显示更新窗口
                    } else if (res.getString("renew").equals("3")) {// 强制更新
                        popUpdateAppWindow2(newurl);// 显示更新窗口
                    }
                }
            } else {
                Toast.makeText(mContext, json.getString("msg"),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 可选更新：提示更新信息 点击“更新”跳转下载 点击“取消”关闭
     */
    private void popUpdateAppWindow(final String lnk) {
        new AlertDialog.Builder(mContext)
                .setTitle("提醒")
                .setMessage("检查到新版本!")
                .setPositiveButton("更新",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                downloadApk(lnk);
                            }
                        }).setNegativeButton("取消", null).show();
    }

    /**
     * 强制更新：提示更新信息 只能点击“立即更新”跳转下载
     */
    private void popUpdateAppWindow2(final String lnk) {
        // setCancelable(false) stops the back key and outside taps from closing the dialog, and
        // there is no negative button, so the update button is the only way out.
        new AlertDialog.Builder(mContext)
                .setTitle("提醒")
                .setMessage("检查到新版本!")
                .setPositiveButton("立即更新",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                downloadApk(lnk);
                            }
                        }).setCancelable(false).show();
    }

    private void downloadApk(String lnk) {
        // Opens the link with ACTION_VIEW so that a browser or other handler fetches the package;
        // no download happens inside the app.
        Uri uri = Uri.parse(lnk);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * Hands the file to the system package installer through a file Uri and the APK MIME type.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    // 常见问题
    private void loadQuestion() {
		// Calls the same loadQuestion request as loadInfor but under a different title. This
		// callback gets no loading dialog and does not call super.onSuccess. Malformed JSON is
		// ignored without a message.
		AsyncHttpClientUtil.getInstance(mContext).loadQuestion(
				new DefaultAsyncCallback(mContext) {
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
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadAbout() {
		// This callback is built without the loading dialog that was shown at the tap.
		AsyncHttpClientUtil.getInstance(mContext).loadAbout(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							// data holds the page URL, which opens in the in-app web page under a
							// fixed title; any other code shows the server's msg.
							if (response.getInt("code") == 200) {
								String aboutUrl = response.getString("data");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_URL", aboutUrl);
								intent.putExtra("KEY_TITLE", "关于我们");
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void doClear() {
		// The left button confirms the clear and the right button only closes the dialog.
		mDialog.show();
		mDialog.setMsg("确定要清空缓存吗？");
		mDialog.setTwoBtnOut();
		mDialog.setLeftOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DataCleanManager.clearAllCache(mContext);
				try{
                    // The size is measured again instead of being set to zero, so the row shows
                    // whatever remains; firstInfo + 4 is the clear-cache row.
                    catchrestSize = DataCleanManager.getTotalCacheSize(mContext);
                    mData.get(firstInfo + 4).setTitle2(catchrestSize);
                    mAdapter.updata(mData);
				}catch(Exception e){
					e.printStackTrace();
				}

				mDialog.dismiss();
			}
		});
		mDialog.setRightOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
	}

	//帮助中心
	private void loadInfor() {
		// The help center calls the loadQuestion request and opens the returned URL titled as help
		// center; infoUrl keeps the last URL received.
		AsyncHttpClientUtil.getInstance(mContext).loadQuestion(
				new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								infoUrl = response.getString("data");
								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "帮助中心");
								intent.putExtra("KEY_URL", infoUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}


	/**
	 * 服务协议
	 */
	private void loadServiceContract() {
		// Same flow as loadAbout, but the loading dialog is handed to the callback.
		AsyncHttpClientUtil.getInstance(mContext).loadServiceContract(
				new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								String aboutUrl = response.getString("data");
								Intent intent = AppIntent.
										getInnerWebActivity(mContext);
								intent.putExtra("KEY_URL", aboutUrl);
								intent.putExtra("KEY_TITLE", "服务协议");
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadSetInfo(){
		AsyncHttpClientUtil.getInstance(mContext).loadSetInfo(new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try{
					JSONObject json = new JSONObject(t);
					if (json.getInt("code")
							== 200) {
						// TypeToken keeps the full generic type List<SetItemBean> for Gson,
						// because List.class alone loses the element type.
						Type type = new TypeToken<List<SetItemBean>>() {
						}.getType();
						mList = new Gson().fromJson(json
								.getString("data"), type);
						for (int i = 0; i < mList.size(); i++) {
							// Every server row gets img_goto "1", whatever the server sent.
							mList.get(i).setImg_goto("1");
						}

						// Appended after the fixed rows, so the click handler reaches these
						// through its final else branch at mData.get(firstInfo + i).
						mData.addAll(mList);
						mAdapter.updata(mData);
					}
				}catch (JSONException e){

				}
			}
		});
	}

}
