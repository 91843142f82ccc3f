/*
 * Shows a single row with a countdown to a draw. countTime is a wait in seconds and serverTime is
 * elapsed time in hundredths of a second, which the caller pushes through setServerTime to trigger
 * a redraw. getView formats the remainder as minutes, seconds and hundredths, shows an
 * ongoing-draw text once the remainder is negative, and shows a fixed text when an hour or more
 * remains.
 */
package cn.fentavex.yyxyg.app.activity.newest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

/**
 * 最新揭晓倒计时适配器
 */
public class NewTimeAdapter extends BaseAdapter {
	private Context mContext;
	private String countTime;
	
	private int serverTime=0;
	/**
	 * These are fields, so they keep their last values between calls; the hour branch overwrites
	 * all three before they are shown.
	 */
	String mins="00";
	String mm ="00";
	String ms="00";

	public NewTimeAdapter(Context context) {
		this.mContext = context;
	}
	// 等待开奖倒计时
	public NewTimeAdapter(Context context, String time) {
		this.mContext = context;
		this.countTime = time;
	}
	public void setServerTime(int time){
		this.serverTime=time;
		// Each call triggers getView, so repeated calls drive the countdown.
		notifyDataSetChanged();
		System.out.println("---------哈哈哈哈哈 :"+time);
	}
	

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call rather than reusing convertView.
		View convert = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_time, null);
		
		TextView time = (TextView) convert.findViewById(R.id.shop_item_time);
		
		//等待揭晓，单位为百分之一秒
		int endtimes=Integer.parseInt(countTime)*100-serverTime;
	    System.out.println("-------666-------countTime :"+countTime);
	    System.out.println("-------666-------serverTime :"+serverTime);
		// endtimes is countTime * 100 minus serverTime; countTime must be set, which only the
		// two-argument constructor does, because Integer.parseInt throws on null.
		if (endtimes<0) {
			System.out.println("--------正在揭晓");
			time.setText("正在揭晓...");
		}else if(endtimes<36000*10){
		// 36000 * 10 = 360000 hundredths is one hour, so in this branch day and hour are 0 and min
		// is at most 59.
		int nd = 100 * 60 * 60 * 24;
        int nh = 100 * 60 * 60;
        int nm = 100 * 60;
        int ns = 100;

        	StringBuffer sb = new StringBuffer();
            long day =  endtimes  / nd;  
            long hour = ( endtimes  % nd) / nh + day * 24;  
            long min = ( endtimes  % nd %nh) / nm + day * 24 * 60;  
            // For example, countTime "5" and serverTime 250 give endtimes 250, so sec is 2 and
            // millisec is 50, shown as 时间00:02:50.
            long sec = (endtimes  % nd % nh %nm)/ns;  
            long millisec=(endtimes  % nd % nh %nm)%ns;
            if (day > 0 || (hour - day * 24) > 0 || (min - day * 24 * 60) > 0) {  
                if ((min - day * 24 * 60) > 9) { 
                	sb.append(min - day * 24 * 60);
                	mins=(min - day * 24 * 60)+":";
                } else {  
                	sb.append("0"+(min - day * 24 * 60));
                	mins="0"+(min - day * 24 * 60)+":";
                    sb.append(":");  
                }  
            } else {
            	// With under a minute left, the minutes part is fixed at 00.
            	mins = "00:";
            }  
            if (sec > 9) { 
            	sb.append(sec);
            	mm=sec+":";
            }else {  
            	sb.append("0" + sec);
            	mm="0" + sec+":";
            }  
            sb.append(":");
            if (millisec > 9) {  
            	ms=millisec+"";
            	sb.append(millisec);  
            } else {  
            	sb.append("0" + millisec);
            	ms="0" + millisec;
            }  

            System.out.println("--------------哟哟：");
            time.setText("时间"+mins+mm+ms);
		}else{
			// Reached when endtimes is 360000 or more.
			time.setText("时间大于一小时");
		}

		return convert;
	}


}
