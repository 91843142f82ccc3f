/*
 * Feeds a scrolling message line with one entry per MsgBean. Each entry is built from a fixed
 * prefix, the user name, the issue number in brackets and the title. Tapping the row reports the
 * index that ScrollTextViewLayout returns from getPosition to the home listener's onMsg.
 */
package cn.fentavex.yyxyg.app.adapter.holder;

import android.view.View;
import android.widget.AbsListView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.MsgBean;
import cn.fentavex.yyxyg.app.bean.ScrollTextBean;
import cn.fentavex.yyxyg.app.widget.scrolltextview.ScrollTextViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页跑马灯滚动
 */
public class MessageViewHolder extends HomeViewHolder {
	public List<MsgBean> msgData = new ArrayList<MsgBean>();

	private List<ScrollTextBean> mScrollList = new ArrayList<ScrollTextBean>();
	private ScrollTextViewLayout layout_msg;
	private int end;
	private int start;
	
	public MessageViewHolder(View v) {
		super(v);
		layout_msg = (ScrollTextViewLayout) v.findViewById(R.id.layout_scrolltextview_msg);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != mListener){
					mListener.onMsg(layout_msg.getPosition());
				}
			}
		});
		
	}
	
	@Override
	public View getView() {
		return super.getView();
	}
	
	/**
	 * 更新数据
	 * @param mList
	 */
	public void updateData(List<MsgBean> mList){
		msgData = mList;
		// The shared list is cleared first, so each call replaces the entries rather than adding
		// to them.
		mScrollList.clear();
		String []mutiString;
		
		int num =msgData.size();
		if(num>0){
			mutiString = new String[num];
			for(int i =0;i<num;i++){
				ScrollTextBean scroll = new ScrollTextBean();
			String gongxi = "恭喜:";
			mutiString[i] =gongxi+msgData.get(i).getUsername()+"[第"+msgData.get(i).getQishu()+"期]"+msgData.get(i).getTitle();
			// start and end bound the user name within the text. The prefix has 3 characters, so a
			// 5-character name gives start 3 and end 8.
			start = gongxi.length();
			end = start + msgData.get(i).getUsername().length();
			scroll.setText(mutiString[i]);
			scroll.setStart(start);
			scroll.setEnd(end);
			mScrollList.add(scroll);
			}
			layout_msg.setTextArray(mScrollList);
		}else{
			// An empty list still shows one placeholder entry, with start and end both 4 so its
			// range is empty.
			ScrollTextBean scroll = new ScrollTextBean();
			scroll.setText("暂无公告");
			scroll.setStart(4);
			scroll.setEnd(4);
			mScrollList.add(scroll);
			layout_msg.setTextArray(mScrollList);
		}
		
	}
	

}
