/*
 * Loads question and answer entries from the server and shows them as a collapsible list in which
 * at most one answer is open at a time. initViews shows the loading dialog and finds the
 * container; initDatas starts the request, and a 200 response replaces mData with the parsed list
 * and calls doAction. doAction inflates one row per entry into layout_list and keeps the title,
 * content and answer views in parallel arrays indexed like mData, which the click listeners read.
 */
package cn.fentavex.yyxyg.app.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.home.bean.QuestionBean;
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

public class QuestionActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private LinearLayout layout_list;
	private List<QuestionBean> mData;
	private TextView[] tv_title,tv_content;
	private LinearLayout[] layout_info;
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		initNav2("常见问题");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoadingDlg.show();
		mData = new ArrayList<QuestionBean>();
		layout_list = (LinearLayout) findViewById(R.id.layout_list);
	}

	@Override
	protected void initDatas() {
		loadData();
	}
	
	@Override
	protected void NavRefresh() {
		super.NavRefresh();
	}

	private void doAction() {
		// The three arrays are sized to the entry count, so index i in each refers to mData entry
		// i; rows are added to layout_list without clearing it first.
		num = mData.size();
		tv_title = new TextView[num];
		tv_content = new TextView[num];
		layout_info = new LinearLayout[num];
		for(int i=0;i<num;i++){
			// n is a final copy of i, so each listener refers to its own row.
			final int n = i;
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_question_list_item, null);
			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view.findViewById(R.id.question_item_title);
			tv_content[i] = (TextView) view.findViewById(R.id.question_item_content);
			layout_info[i] = (LinearLayout) view.findViewById(R.id.question_item_info);
			tv_title[i].setText(mData.get(i).getTitle());
			tv_content[i].setText(mData.get(i).getContent());	
			layout_list.addView(view);
			
			tv_title[n].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 先记下当前状态，再收起全部
					boolean wasHidden = layout_info[n].getVisibility() == View.GONE;
					for (int i=0;i<num;i++){
						layout_info[i].setVisibility(View.GONE);
					}
					// Opening row n only after collapsing every row keeps at most one answer open;
					// tapping the title of the open row leaves all rows closed.
					if(wasHidden){
						layout_info[n].setVisibility(View.VISIBLE);
					}else{
						layout_info[n].setVisibility(View.GONE);
					}
				}
			});
		}
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadQuestion(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObj = new JSONObject(t);
							int code = jsonObj.getInt("code");
							// Any other code, or a parse error, adds no rows and leaves the
							// container as initViews found it.
							if (code == 200) {
								String data = jsonObj.getString("data");
								Type type = new TypeToken<List<QuestionBean>>() {
								}.getType();
								Gson gson = new Gson();
								// mData is replaced by the parsed list, not appended to, so
								// doAction sees only this response's entries.
								mData = gson.fromJson(data, type);
								doAction();
							}
						} catch (JSONException e) {

						}
					}
				});
	}
}
