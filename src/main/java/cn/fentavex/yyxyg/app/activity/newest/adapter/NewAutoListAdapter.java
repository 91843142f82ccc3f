/*
 * Binds NewBean items to list rows with square images, in three states set by type. Type "0" runs
 * a TimeTextView countdown, "1" shows the revealed winner with avatar and reveal time, and any
 * other type hides the countdown and shows the item's hint text. Rows are recycled through a
 * ViewHolder kept as the view tag, and each branch sets the visibility of both sub-layouts so a
 * recycled row drops its previous state. Taps on the winner avatar report the position to the
 * OnNewAutoListener.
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

public class NewAutoListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewBean> mData;
	private OnNewAutoListener mListener;
	static int n = 0;
	/**
	 * options is used for product thumbnails; options2 uses the head icon as its placeholder and
	 * is used for the winner avatar.
	 */
	private DisplayImageOptions options,options2;

	public NewAutoListAdapter(Context context, List<NewBean> list) {
		this.mContext = context;
		this.mData = list;
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.image_loading)
        .imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
		
		options2 = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_head)
        .imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled convertView already carries its ViewHolder, so the lookups below run only
		// once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_new_list, null);

			holder.shop_title = (TextView) convertView.findViewById(R.id.tv_new_title);
			holder.daojishi_iamge = (ImageView) convertView
					.findViewById(R.id.iv_new_daojishi_image);
			holder.yijiexiao_iamge = (ImageView) convertView
					.findViewById(R.id.iv_new_yijiexiao_image);
			holder.iv_shop_icon_type = (ImageView) convertView.findViewById(R.id.iv_shop_icon_type);
			holder.iv_shop_icon_jijiangjiexiao = (ImageView) convertView.findViewById(R.id.iv_shop_icon_jijiangjiexiao);
			
			holder.shop_daojishi_value = (TextView) convertView.findViewById(R.id.tv_new_jinxingzhong_value);
			holder.shop_yijiexiao_value = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_value);
			
			holder.daojishi_time = (TimeTextView) convertView.findViewById(R.id.tv_new_daojishi);

			holder.yijiexiao_time = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_time);
			holder.yijiexiao_title = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_title);
			
			holder.yijiexiao_head = (RoundImageView) convertView.findViewById(R.id.riv_new_head);
			holder.getter_name = (TextView) convertView.findViewById(R.id.tv_new_getter_name);
			holder.canyucishi = (TextView) convertView.findViewById(R.id.tv_new_canyucishu);
			holder.tv_daojishi_tishi = (TextView) convertView.findViewById(R.id.tv_daojishi_tishi);
			
			holder.bg_jinxingshi = (RelativeLayout) convertView.findViewById(R.id.bg_jinxingshi_image);
			holder.bg_yijiexiao = (RelativeLayout) convertView.findViewById(R.id.bg_yijiexiao_image);
			
			holder.ll_daojishi = (LinearLayout) convertView.findViewById(R.id.ll_daojishi);
			holder.ll_yijiexiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiexiao);
			
			holder.topLine = convertView.findViewById(R.id.view_top_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mData != null) {
			
			// Every row sets the type icon: a xiangou of "1" shows the mark, and anything else
			// clears it with a fully transparent color so a recycled row does not keep the mark.
			if (mData.get(position).getXiangou().equals("1")) {
				holder.iv_shop_icon_type.setBackgroundResource(R.drawable.icon_mark2);
			} else {
				holder.iv_shop_icon_type.setBackgroundColor(Color.parseColor("#00000000"));
			}
			if (mData.get(position).getType().equals("0")) { // 进行中
				
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.VISIBLE); // 即将揭晓图标显示
					
				// The square image side is the screen width minus the getPixel(30) margin, times
				// 9/32 in integer arithmetic. For example, a 1080-pixel screen with getPixel
				// returning 90 gives 990 * 9 / 32 = 278.
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 9 / 32;
				int h = w;
				//设置进行中布局大小动态化显示
				 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							w, h);
				lp.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(lp);

				// Cleared because a row recycled from the hint branch may still show its hint.
				holder.tv_daojishi_tishi.setText("");
				
				holder.daojishi_time.setVisibility(View.VISIBLE);
				
				// The title is prefixed with the period number, so qishu 12 and title T give
				// (第12期)T.
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				
				// Waittime is whole seconds, and parseInt throws NumberFormatException on a
				// non-numeric value. For example, 75 gives 1 minute and 15 seconds.
				int waitTime = Integer.parseInt(mData.get(position)
						.getWaittime());
				int mMin = waitTime / 60;
				int mSecond = waitTime % 60;
				
				// A countdown restarts only when none is running or the tag is a different bean
				// object, compared by reference. Otherwise the running countdown keeps its state
				// across rebinds. The third field starts at 10.
				if (waitTime <= 0) {
					holder.daojishi_time.stop();
				} else if (!holder.daojishi_time.isRun() || holder.daojishi_time.getTag() != mData.get(position)) {
					System.out.println("倒计时"+waitTime);
					holder.daojishi_time.stop();
					holder.daojishi_time.setTag(mData.get(position));
					holder.daojishi_time.run();

					long[] SpecialFrom = { mMin, mSecond, 10 };
					holder.daojishi_time.setTimes(SpecialFrom);					
				}
				
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge, options);
				System.out.println(mData.get(position).getThumb());
				holder.iv_shop_icon_jijiangjiexiao.setBackgroundResource(R.drawable.icon_show_type);
			}else if (mData.get(position).getType().equals("1")) { // 已揭晓
				
				// Stopped first so that a recycled row's pending countdown posts no more ticks and
				// stops rewriting the text.
				holder.daojishi_time.stop();
				
				holder.ll_daojishi.setVisibility(View.GONE);
				holder.ll_yijiexiao.setVisibility(View.VISIBLE);
				
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
				
				holder.getter_name.setText(mData.get(position).getUsername());
				holder.canyucishi.setText(mData.get(position).getGonumber());
				holder.yijiexiao_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				
				holder.shop_yijiexiao_value.setText("价值：￥" + mData.get(position).getCanyurenshu());
				
				// The reveal time is formatted from the raw jiexiao_time string by
				// DateTimeUtil.getUnixLongDate.
				holder.yijiexiao_time.setText("揭晓时间："+DateTimeUtil.getUnixLongDate(mData.get(position).getJiexiao_time()));
				
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 9 / 32;
				int h = w;
				//设置已揭晓布局大小动态化显示
				 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							w, h);
				lp.setMargins(0, 0, 0, 0);
				// Uses the same square size as the countdown branch, applied to the revealed
				// layout's background.
				holder.bg_yijiexiao.setLayoutParams(lp);

				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.yijiexiao_iamge, options);
				// The avatar uses options2, so its placeholder is the head icon rather than the
				// loading image.
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), holder.yijiexiao_head, options2);
				
				// A new listener is set on each bind so that the captured position matches the row
				// currently shown.
				holder.yijiexiao_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onCenter(position);
						}
					}
				});
				
			}else {
				
				// Any type other than "0" and "1" lands here: the countdown is stopped and hidden,
				// and the hint text is shown in its place.
				holder.daojishi_time.stop();
				
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.VISIBLE);
				holder.iv_shop_icon_jijiangjiexiao.setBackgroundResource(R.drawable.icon_show_type);
				
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				holder.tv_daojishi_tishi.setText(mData.get(position).getTishi());
				
				holder.daojishi_time.setVisibility(View.GONE);
				
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 9 / 32;
				int h = w;
				//设置进行中布局大小动态化显示
				 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							w, h);
				lp.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(lp);
				
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge, options);
			}
		}

		return convertView;
	}

	/**
	 * Holds the child views of both the countdown layout and the revealed layout, since one row
	 * view serves either state.
	 */
	private class ViewHolder {
		TextView shop_title,tv_daojishi_tishi;
		ImageView daojishi_iamge,iv_shop_icon_type,iv_shop_icon_jijiangjiexiao;
		ImageView yijiexiao_iamge;
		TextView shop_daojishi_value,shop_yijiexiao_value;
		TimeTextView daojishi_time;

		TextView getter_name, canyucishi, yijiexiao_time,yijiexiao_title;
		RoundImageView yijiexiao_head;
		
		RelativeLayout bg_jinxingshi,bg_yijiexiao;
		
		LinearLayout ll_daojishi,ll_yijiexiao;
		
		View topLine;
	}

	/**
	 * Receives the position when the winner avatar of a revealed row is tapped.
	 */
	public interface OnNewAutoListener {
		void onCenter(int position);

	}

	public void setOnNewAutoListener(OnNewAutoListener listener) {
		this.mListener = listener;
	}

}
