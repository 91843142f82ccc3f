/*
 * Lets the user edit and save a nickname. The delete area clears the field. RightFunction, a
 * BaseActivity override, trims the text and sends it. A 200 reply returns RESULT_OK with a
 * NICKNAME extra holding the sent value, then closes the screen.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity{	
	
	private EditText et_nickname;
	private String nickname;	
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		initNav(true, "修改昵称","保存");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The dialog is created but not shown here; it is handed to the callback for the save
		// request.
		mLoadingDlg = new LoadingDialog(mContext);
		
		et_nickname = (EditText)findViewById(R.id.et_nickname);
		LinearLayout delete = (LinearLayout)findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				et_nickname.setText("");
			}
		});
	}

	@Override
	protected void initDatas() {
	
	}
	
	@Override
	public void RightFunction(){
		// Whitespace is trimmed, so a field of only spaces is sent as an empty nickname; nothing
		// here blocks that.
		nickname = et_nickname.getText().toString().trim();
		ModifyNickName(nickname);
	}
	
	/**
	 * nickname is final so the callback can put it in the result intent; the caller reads it from
	 * the NICKNAME extra.
	 */
	private void ModifyNickName(final String nickname){
		AsyncHttpClientUtil.getInstance(mContext).modifyNickName( nickname, new DefaultAsyncCallback(this,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {			
				super.onSuccess(s);
				try {
					JSONObject json=new JSONObject(s);
					int code=json.getInt("code");
					if(code==200){
						Toast.makeText(mContext, json.getString("msg"),Toast.LENGTH_SHORT).show();
						Intent intent=AppIntent.getPersonalInfoActivity(mContext);
						intent.putExtra("NICKNAME", nickname);
						setResult(Activity.RESULT_OK,intent);
						finish();
					}else if(code==302){
						loginAgain();
					}else{
						Toast.makeText(mContext, json.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
}
