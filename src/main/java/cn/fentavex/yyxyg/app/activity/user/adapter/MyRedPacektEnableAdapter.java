/*
 * Renders each MyRedPacketBean as a row with a name, an amount, a validity range, a minimum order
 * note, a status stamp and a square block showing the amount. A ViewHolder caches each row's views
 * across recycling. Each getView then sets the fields from the record at that position.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.MyRedPacketBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/** 可用红包适配器 */
public class MyRedPacektEnableAdapter extends BaseAdapter {

	private List<MyRedPacketBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	/**
	 * image is a TextView, not an ImageView; it shows the amount as text inside a square block.
	 */
	class ViewHolder {
		TextView title, balance,time,explain,image;
		ImageView status;
	}

	public MyRedPacektEnableAdapter(Context ctx, List<MyRedPacketBean> data) {
		mContext = ctx;
		mData = data;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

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
		ViewHolder vh;
		// Inflates and looks up views only for a new row; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_red_packet_enable, null);
			vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.balance = (TextView) convertView.findViewById(R.id.tv_balance);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.explain = (TextView) convertView.findViewById(R.id.tv_explain);
			vh.image= (TextView)convertView.findViewById(R.id.iv_image);
			vh.status = (ImageView) convertView.findViewById(R.id.iv_status);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (mData != null) {
			vh.title.setText(mData.get(position).getType_name());
			vh.balance.setText(mData.get(position).getType_money() + "夺宝币");
			
			// The range is shown only when getUse_end_date is non-empty; both dates must then be
			// numeric strings, each passed through TextUtil.fomat and DateTimeUtil.getUnixDate and
			// joined by 一. An empty end date blanks the text so a recycled row does not keep the
			// previous range.
			if(!mData.get(position).getUse_end_date().equals("")){
				vh.time.setText(DateTimeUtil.getUnixDate(TextUtil.fomat(Double.parseDouble(mData.get(position).getUse_start_date())))+"一"+DateTimeUtil.getUnixDate(TextUtil.fomat(Double.parseDouble(mData.get(position).getUse_end_date()))));
			}else{
				vh.time.setText("");
			}
			vh.explain.setText("最小订单金额"+mData.get(position).getMin_goods_amount());
		    
			// getIsuse "1" shows the redbag_used stamp. "0" with getType "1" shows redbag_past,
			// and "0" with any other type hides the stamp. Any other getIsuse value sets nothing.
			if(mData.get(position).getIsuse().equals("1")){
				vh.status.setVisibility(View.VISIBLE);
				vh.status.setBackgroundResource(R.drawable.redbag_used);
			}else if(mData.get(position).getIsuse().equals("0")){
				if(mData.get(position).getType().equals("1")){
					vh.status.setVisibility(View.VISIBLE);
					vh.status.setBackgroundResource(R.drawable.redbag_past);
				}else
				{
					vh.status.setVisibility(View.GONE);
				}
				
			}
			//设置红包金额方块
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 10 + 20))*1/4;
			// The block is a square whose side is a quarter of the screen width less
			// getPixel(mContext, 30); e.g. 1080 px with getPixel returning 90 gives 990/4 = 247
			// px, with integer division dropping the fraction.
			int h = w;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			lp.setMargins(0, 0, 0, 0);
			vh.image.setLayoutParams(lp);
			// Shows the raw amount with no suffix, unlike the balance line, which appends 夺宝币.
			String Smoney=mData.get(position).getType_money().toString();
			vh.image.setText(Smoney);
		}

		return convertView;
	}

}
