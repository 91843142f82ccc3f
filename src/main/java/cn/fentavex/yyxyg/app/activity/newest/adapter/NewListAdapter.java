/*
 * Binds a list of NewBean draws to rows of the adapter_new_list layout and picks one of three row
 * states from the item's type string. "0" shows a running countdown, "1" shows the winner's
 * details and avatar, and any other value shows a tip text in place of the countdown. Row views
 * are found once and cached in a ViewHolder kept as the view's tag, so every bind must reset each
 * view that a recycled row may have changed, including stopping its TimeTextView timer. Countdowns
 * subtract the time elapsed since oldtime, which updata resets when new data arrives, and avatar
 * taps go to an OnNewListListener with the row position.
 */
package cn.fentavex.yyxyg.app.activity.newest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.activity.newest.TimeTextView;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 最新揭晓适配器
 */
public class NewListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewBean> mData;
	/**
	 * Moment the current list was loaded, in the unit of DateTimeUtil.getUnixTimeStamp; getView
	 * subtracts the time passed since then from each item's waittime.
	 */
	private long oldtime=DateTimeUtil.getUnixTimeStamp();//数据加载时间
	/** 动画效果 */
	private DisplayImageOptions options;
	/**
	 * Same settings as options but shows the head icon while loading; used for the winner avatar.
	 */
	private DisplayImageOptions options2;
	/**
	 * May stay null; the avatar click handler checks it before calling.
	 */
	private OnNewListListener mListener;

	public NewListAdapter(Context context, List<NewBean> list) {
		this.mContext = context;
		this.mData = list;
		// 进度圈
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.image_loading) 
		.imageScaleType(ImageScaleType.EXACTLY) 
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheInMemory(true)
		.cacheOnDisk(true) 
		.displayer(new FadeInBitmapDisplayer(300, true, false, false)) 
		.build();

		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_list, null);
			
			holder.shop_title = (TextView) convertView.findViewById(R.id.tv_new_title);
			//正在进行图片
			holder.daojishi_iamge = (ImageView) convertView.findViewById(R.id.iv_new_daojishi_image);
			//已揭晓图片
			holder.yijiexiao_iamge = (ImageView)convertView.findViewById(R.id.iv_new_yijiexiao_image);
			//限购标志
			holder.iv_shop_icon_type = (ImageView) convertView.findViewById(R.id.iv_shop_icon_type);
			//即将揭晓标志
			holder.iv_shop_icon_jijiangjiexiao = (ImageView)convertView.findViewById(R.id.iv_shop_icon_jijiangjiexiao);
			
			holder.shop_daojishi_value = (TextView) convertView.findViewById(R.id.tv_new_jinxingzhong_value);
			
			holder.shop_yijiexiao_value = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_value);
			
			holder.daojishi_time = (TimeTextView) convertView.findViewById(R.id.tv_new_daojishi);
			
			holder.yijiexiao_time = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_time);

			holder.yijiexiao_title = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_title);

			holder.yijiexiao_head = (RoundImageView) convertView.findViewById(R.id.riv_new_head);
			//获奖者用户名
			holder.getter_name = (TextView) convertView.findViewById(R.id.tv_new_getter_name);
			
			//获奖参与次数
			holder.canyucishi = (TextView) convertView.findViewById(R.id.tv_new_canyucishu);
			//进行中提示
			holder.tv_daojishi_tishi = (TextView) convertView.findViewById(R.id.tv_daojishi_tishi);
			//进行中图片背景
			holder.bg_jinxingshi = (RelativeLayout) convertView.findViewById(R.id.bg_jinxingshi_image);
			//已揭晓图片背景
			holder.bg_yijiexiao = (RelativeLayout) convertView.findViewById(R.id.bg_yijiexiao_image);
			
			//正在进行部分
			holder.ll_daojishi = (LinearLayout) convertView.findViewById(R.id.ll_daojishi);
			//已揭晓部分
			holder.ll_yijiexiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiexiao);
			holder.topLine = convertView.findViewById(R.id.view_top_line);
			// The holder is stored as the tag so recycled rows skip the findViewById lookups and
			// take the else branch.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mData!=null) {
			if (mData.get(position).getXiangou().equals("1") ) {
				
				holder.iv_shop_icon_type.setBackgroundResource(R.drawable.icon_mark2);
			}else{
				// A transparent background clears a limit-purchase mark that a recycled row may
				// still show.
				holder.iv_shop_icon_type.setBackgroundColor(Color.parseColor("#00000000"));
			}


			//状态  0等待揭晓 1已经揭晓 2即将揭晓
			if (mData.get(position).getType().equals("0")) {
				// Both sections are set on every bind because a recycled row may have shown the
				// other state.
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				//等待揭晓和即将揭晓都有该标志
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.VISIBLE);
				//设置比例
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30))*9/32;
				// h = w makes the image box square, with side (screen width -
				// ScreenUtil.getPixel(mContext, 30)) * 9 / 32; for example, 1080 and 90 give 990 *
				// 9 / 32 = 278 by integer division.
				int h = w;
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w, h);

				lp.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(lp);
				
				// Clears the tip text and re-shows the countdown view, since the third state sets
				// one and hides the other on a recycled row.
				holder.tv_daojishi_tishi.setText("");
				//等待揭晓
				holder.daojishi_time.setVisibility(View.VISIBLE);
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				//计算时间差值
				long systemtime=DateTimeUtil.getUnixTimeStamp();
				// Remaining wait is waittime minus the time passed since oldtime: waittime "125"
				// bound 5 units after load gives 120. Integer.parseInt throws
				// NumberFormatException if waittime is not numeric.
				int waitTime=(int) (Integer.parseInt(mData.get(position).getWaittime())-systemtime+oldtime);
				// When the wait is over, any timer still running on this view is stopped and no
				// new one is started.
				if (waitTime<=0) {
					if (holder.daojishi_time.isRun()) {
						holder.daojishi_time.stop();//停止timer
					}
				}else{
					//将差值转换为分秒数组
					int mMin=waitTime/60;
					// Splits on 60, so 120 becomes 2 and 0, giving {2, 0, 10}.
					int mSecond=waitTime%60;
					long [] SpecialFrom={mMin, mSecond, 10};
					if (!holder.daojishi_time.isRun()) {//未运行时直接启动
						holder.daojishi_time.setTimes(SpecialFrom);
						holder.daojishi_time.run();
					}else{
						// A running timer, possibly from another row that used this view, is
						// stopped before new times are set, so it restarts from this item's
						// remaining time.
						holder.daojishi_time.stop();
						holder.daojishi_time.setTimes(SpecialFrom);
						holder.daojishi_time.run();
					}
				}
				
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge, options);
				
				holder.iv_shop_icon_jijiangjiexiao.setBackgroundResource(R.drawable.icon_show_type);
			}else if (mData.get(position).getType().equals("1")) {
				//已揭晓----------------------------------------------------------------------------
				//停止计时器
				holder.daojishi_time.stop();
				
				// The timer was stopped just above because this state has no countdown and the
				// view may come from a counting row.
				holder.ll_daojishi.setVisibility(View.GONE);
				holder.ll_yijiexiao.setVisibility(View.VISIBLE);
				//即将揭晓标志不显示
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
				
				holder.getter_name.setText(mData.get(position).getUsername());
				
				holder.canyucishi.setText(mData.get(position).getGonumber());
				
				holder.yijiexiao_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				
				holder.shop_yijiexiao_value.setText("价值：￥"+mData.get(position).getCanyurenshu());

				//揭晓时间
				holder.yijiexiao_time.setText("揭晓时间："+DateTimeUtil.getUnixLongDate(mData.get(position).getJiexiao_time()));
				
				//设置比例
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30))*9/32;
				int h = w;
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w, h);

				lp.setMargins(0, 0, 0, 0);
				holder.bg_yijiexiao.setLayoutParams(lp);

				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.yijiexiao_iamge, options);
				// Uses options2, so the head icon shows while the avatar loads.
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), holder.yijiexiao_head, options2);
				
				// The listener is set on every bind so the captured position matches the row now
				// shown; a tap does nothing while no listener is set.
				holder.yijiexiao_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mListener!=null) {
							mListener.OnToUserCenter(position);
						}
					}
				});
				
			}else{

				// Any type other than "0" or "1" lands here: the timer is stopped and hidden, and
				// the getTishi text takes its place.
				holder.daojishi_time.stop();
				//即将揭晓
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				//即将揭晓标志显示
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.VISIBLE);
				//设置即将揭晓标志图片
				holder.iv_shop_icon_jijiangjiexiao.setBackgroundResource(R.drawable.icon_show_type);
				//标题
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				//价格
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				//即将揭晓提示语
				holder.tv_daojishi_tishi.setText(mData.get(position).getTishi());
				//隐藏倒计时
				holder.daojishi_time.setVisibility(View.GONE);
				//设置比例
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30))*9/32;
				int h = w;
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w, h);

				lp.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(lp);
				
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge, options);
			}
		}
		
		
		return convertView;
	}

	public void updata(List<NewBean> mlist){
		 this.mData = mlist;
		 // Resetting oldtime makes each new waittime count from this load, so new values are not
		 // reduced by time that passed before they arrived.
		 oldtime=DateTimeUtil.getUnixTimeStamp();
		 notifyDataSetChanged();
	}
	
	public void setOnNewListListener(OnNewListListener listener){
		mListener=listener;
	}
	
	/**
	 * Receives avatar taps from announced rows, with the adapter position.
	 */
	public interface OnNewListListener{
		void OnToUserCenter(int postion);
	}

	/**
	 * Holds the views found once per inflated row; fields for both states exist because one row
	 * view can switch between them.
	 */
	private class ViewHolder {
		TextView shop_title, shop_daojishi_value, shop_yijiexiao_value,
				yijiexiao_time, yijiexiao_title, getter_name, canyucishi, tv_daojishi_tishi;

		ImageView daojishi_iamge, yijiexiao_iamge, iv_shop_icon_type, iv_shop_icon_jijiangjiexiao; 
		
		RoundImageView yijiexiao_head;
		
		RelativeLayout bg_jinxingshi, bg_yijiexiao;
		
		TimeTextView daojishi_time;
		
		LinearLayout ll_daojishi, ll_yijiexiao;
		
		View topLine;
		
	}
}
