/*
 * Shows a paged list of comments for one bask post, whose id arrives as the SD_ID intent extra,
 * and lets a logged-in user post a new comment. Every page request goes through loadComments,
 * which appends the parsed page to mData and advances pgnm only when the server returns code 200.
 * onResume, pull-to-refresh and a successful post all clear mData and reset pgnm to 1 before
 * loading, so the list is rebuilt from page one. The server's total count decides whether further
 * pages can be pulled, and the state field records which gesture started the request so it can be
 * passed to onComplete.
 */
package cn.fentavex.yyxyg.app.activity.bask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.adapter.BaskCommentAdapter;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskDetailsBean;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallbackShare;
import cn.fentavex.yyxyg.app.util.AnimationUtil;
import cn.fentavex.yyxyg.app.widget.xlistview.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单-评论列表-评论发布
 */
public class BaskCommentActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the post id.
     */
    public static final String SD_ID = "SD_ID";

    /**
     * Number of the next page to request, starting at 1; it is raised only after a page has been
     * parsed successfully.
     */
    private int pgnm = 1;
    /**
     * Set to 1 by pull-to-refresh and 2 by load-more, and stays 0 until the first gesture; every
     * completion path hands it to onComplete.
     */
    private int state;
    private List<BaskDetailsBean.ShaidanComment> mData;
    private BaskCommentAdapter mAdapter;
    private XListView xlistview;
    private EditText et_content;
    private TextView comment_send;
    private String Sd_Id;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_comment);
        Sd_Id = getIntent().getStringExtra(SD_ID);
        initNav("晒单评论");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadComments appends rather than replaces, so the list is emptied first or returning to
        // this screen would duplicate every comment; mData exists because onCreate ran initViews.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pgnm = 1;
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        mData = new ArrayList<>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        et_content = (EditText) findViewById(R.id.comment_content);
        comment_send = (TextView) findViewById(R.id.comment_send);
        mAdapter = new BaskCommentAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setPullLoadEnable(true);

        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the onResume reset and re-enables load-more, which may have been
                // switched off when the previous list was complete.
                state = 1;
                xlistview.setPullLoadEnable(true);
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps mData and pgnm, so the next page number is appended to what is
                // shown.
                state = 2;
                initDatas();
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                // Subtracts one from the clicked position before indexing mData, so position 1
                // opens the first comment's author.
                intent.putExtra("USER_ID", mData.get(position - 1).getSdhf_userid());
                startActivity(intent);
            }
        });

        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null uid means no logged-in user, so the login screen opens instead of
                // sending.
                if (MyApp.uid == null) {
                    Intent intent = AppIntent.getLoginActivity(mContext);
                    startActivity(intent);
                } else {
                    doSend();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        loadComments();
    }

    private void loadComments() {
        AsyncHttpClientUtil.getInstance(mContext).loadBaskComment
                (Sd_Id, pgnm, new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        JSONObject response;
                        try {
                            System.out.println("----------评论数据：" + t);
                            response = new JSONObject(t);
                            int code = response.getInt("code");
                            if (code == 200) {
                                // Hides the empty placeholder that an earlier empty response may
                                // have shown.
                                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);//显示或隐藏空数据情况
                                Type type = new TypeToken<List<BaskDetailsBean.ShaidanComment>>() {
                                }.getType();
                                List<BaskDetailsBean.ShaidanComment> mlist = new Gson().fromJson(response.getString("data"),
                                        type);
                                mData.addAll(mlist);//add到总的list中

                                // Compares loaded rows to the server total: with count "25" and
                                // ten rows per response, 10 < 25 keeps load-more on, and after the
                                // third page 25 is not below 25, so the footer is shown and
                                // load-more is turned off.
                                if (response.getString("count") != null && !response.getString("count").equals("")) {
                                    String count = response.getString("count");
                                    if (mData.size() < Integer.valueOf(count)) {
                                        xlistview.setPullLoadEnable(true);
                                    } else {
                                        xlistview.BottomVisible(true);
                                        xlistview.setPullLoadEnable(false);
                                    }
                                }
                                mAdapter.updata(mData);
                                xlistview.setxListViewItemNum(mData.size());
                                // Incrementing only here means a failed or non-200 page is
                                // requested again with the same number.
                                pgnm++;

                            } else if (code == 302) {
                                loginAgain();
                            } else {
                                // A non-200 code with rows already shown only reveals the bottom
                                // of the list; with nothing loaded it shows the empty message
                                // instead.
                                if (mData.size() > 0) {
                                    xlistview.BottomVisible(true);

                                } else {
                                    xlistview.BottomVisible(false);
                                    //无数据的显示情况
                                    ((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有评论记录哦");
                                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);//显示或隐藏空数据情况
                                    goShopping();
                                }
                            }
                        } catch (JSONException e) {
                            // On a malformed response the adapter is refreshed with whatever has
                            // been collected so far.
                            mAdapter.updata(mData);
                            Toast.makeText(mContext, "返回数据错误！", Toast.LENGTH_SHORT).show();
                        } finally {
                            // Runs after success, a non-200 code or a parse error alike, so the
                            // list is always told the request ended.
                            onComplete(xlistview, state);
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // A network failure also ends the refresh or load-more through the same
                        // state.
                        onComplete(xlistview, state);
                    }
                });
    }

    private void doSend() {
        String content = et_content.getText().toString().trim();
        // Length is measured after trimming, so " a " becomes "a", with length 1, and is rejected
        // without a request.
        if (content.length() < 2) {
            Toast.makeText(mContext, "评论不能少于2个字", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the request and handed to the callback along with the
            // context.
            mLoadingDlg.show();
            AsyncHttpClientUtil.getInstance(mContext).loadBaskAddComment
                    (Sd_Id, content, new DefaultAsyncCallback(mContext, mLoadingDlg) {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            JSONObject response;
                            try {
                                response = new JSONObject(t);
                                int code = response.getInt("code");
                                if (code == 200) {
                                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                    // After a successful post the input is cleared and onResume is
                                    // called directly, which resets paging and reloads page 1 so
                                    // the new comment appears.
                                    et_content.setText("");
                                    //刷新更新数据
                                    onResume();
                                } else if (code == 302) {
                                    loginAgain();
                                } else {
                                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                            } finally {
                                // Reuses the list's last state, so this call reflects the most
                                // recent gesture rather than the post itself.
                                onComplete(xlistview, state);
                            }
                        }
                    });
        }
    }
}
