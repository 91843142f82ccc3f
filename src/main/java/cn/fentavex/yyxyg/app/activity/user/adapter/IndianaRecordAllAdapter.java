/*
 * Renders each IndianaRecordBean as one inflated row that holds two alternative panels: the
 * in-progress panel is shown when getType is 0, and the finished panel is shown for any other
 * value. getView fills a ViewHolder once per inflated view and reuses it when a view is recycled.
 * Thumbnails load through the shared ImageLoader with options built once in the constructor. Click
 * handlers report the row position to an optional IndianaRecordAllListener, which the host
 * registers with setOnIndianaRecordAllListener; until then, taps do nothing.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.IndianaRecordBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/** 夺宝记录适配器 */
public class IndianaRecordAllAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and every getView read this same list.
	 */
	private List<IndianaRecordBean> mData;
	private Context mContext;
	/**
	 * Optional; every click handler checks it for null before calling it.
	 */
	private IndianaRecordAllListener mListener;
	private DisplayImageOptions options;

	/**
	 * Caches the views found in one inflated row so a recycled row skips the findViewById lookups;
	 * it is stored on the row with setTag and read back with getTag.
	 */
	class ViewHolder {

		/**
		 * ll_ing and ll_over are the two alternative panels; each getView makes one visible and
		 * the other gone.
		 */
		LinearLayout ll_over, ll_ing, ll_over_getter_info; // ll_over_getter_info
															// 中奖者信息

		ImageView ing_head,over_head,img_mark,img_over_mark; //过程中头像等
		ProgressBar ing_my_pb; // 竞拍进度

		TextView ing_title, ing_total, ing_surplus, ing_addto, ing_thisNum, ing_lookmyNum, over_title, over_total, over_thisNum,
				over_lookmyNum, over_getter, over_getterJoinNum, over_luckyNum, over_time;
		RoundImageView mImgHead;
	}

	public IndianaRecordAllAdapter(Context ctx, List<IndianaRecordBean> data) {
		mContext = ctx;
		mData = data;
		// Built once and shared by every image load: a placeholder while loading, RGB_565 bitmaps,
		// memory and disk caching, and a 300 ms fade-in.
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
		// The row position doubles as its id, so ids follow positions rather than records.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is nothing to recycle, so a fresh row is inflated and
		// each child is looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated with a null root, so layout_ attributes on the XML root element are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_indiana_record, null);
			vh.ll_ing = (LinearLayout) convertView.findViewById(R.id.ll_indiana_ing);
			vh.ll_over = (LinearLayout) convertView.findViewById(R.id.ll_indiana_over);
			vh.ll_over_getter_info = (LinearLayout) convertView.findViewById(R.id.ll_indiana_getter_info);
			vh.ing_head = (ImageView) convertView.findViewById(R.id.iv_ing_head);
			vh.over_head = (ImageView) convertView.findViewById(R.id.iv_over_head);
			vh.ing_title = (TextView) convertView.findViewById(R.id.tv_ing_title);
			vh.ing_total = (TextView) convertView.findViewById(R.id.tv_ing_total);
			vh.ing_surplus = (TextView) convertView.findViewById(R.id.tv_ing_surplus);
			vh.ing_addto = (TextView) convertView.findViewById(R.id.tv_ing_addto);
			vh.ing_thisNum = (TextView) convertView.findViewById(R.id.tv_ing_thisNum);
			vh.ing_lookmyNum = (TextView) convertView.findViewById(R.id.tv_ing_lookmyNum);
			vh.over_title = (TextView) convertView.findViewById(R.id.tv_over_title);
			vh.over_total = (TextView) convertView.findViewById(R.id.tv_over_total);
			vh.over_thisNum = (TextView) convertView.findViewById(R.id.tv_over_thisJoinNum);
			vh.over_lookmyNum = (TextView) convertView.findViewById(R.id.tv_over_lookmyNum);
			vh.over_getter = (TextView) convertView.findViewById(R.id.tv_over_getter);
			vh.over_getterJoinNum = (TextView) convertView.findViewById(R.id.tv_over_getterJoinNum);
			vh.over_luckyNum = (TextView) convertView.findViewById(R.id.tv_over_luckyNum);
			vh.over_time = (TextView) convertView.findViewById(R.id.tv_over_time);
			vh.ing_my_pb = (ProgressBar) convertView.findViewById(R.id.pb_ing_bar);
			vh.img_mark=(ImageView)convertView.findViewById(R.id.img_mark);
			vh.img_over_mark=(ImageView)convertView.findViewById(R.id.img_over_mark);
			vh.mImgHead=(RoundImageView)convertView.findViewById(R.id.iv_imgHead);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (mData != null) {
			// type：0进行中，1已揭晓；
			if (Integer.valueOf(mData.get(position).getType()) == 0) {
				// A recycled row may have shown the other panel, so both visibilities are set
				// every time.
				vh.ll_ing.setVisibility(View.VISIBLE);
				vh.ll_over.setVisibility(View.GONE);
				// The thumbnail is a quarter of the screen width less getPixel(mContext, 80), and
				// its height is four fifths of that width; e.g. a 1080 px screen with getPixel
				// returning 240 gives w = 840/4 = 210 and h = 168, with integer division dropping
				// any fraction.
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 75 + 5)) *1/4;
				int h = w*4/5;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
				lp.setMargins(0, 0, 0, 0);
				vh.ing_head.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), vh.ing_head, options);
				vh.ing_title.setText("("+"第"+mData.get(position).getQishu()+"期"+")"+mData.get(position).getShopname());
				// The progress bar and remainder are set only when both strings are non-empty,
				// since Integer.valueOf cannot parse an empty string; e.g. getZongrenshu "100" and
				// getCanyurenshu "35" give a bar at 35 of 100 and a remainder of 65.
				if (!mData.get(position).getZongrenshu().equals("") && !mData.get(position).getCanyurenshu().equals("")) {
					vh.ing_my_pb.setMax(Integer.valueOf(mData.get(position).getZongrenshu()));
					vh.ing_my_pb.setProgress(Integer.valueOf(mData.get(position).getCanyurenshu()));
					vh.ing_surplus.setText(String.valueOf(Integer.valueOf(mData.get(position).getZongrenshu()) - Integer.valueOf(mData.get(position).getCanyurenshu())));
				}
				vh.ing_total.setText("总需：" + mData.get(position).getZongrenshu());
				vh.ing_thisNum.setText(mData.get(position).getGonumber());
				// getYunjiage "10" shows icon_mark; otherwise a getXiangou other than "0" shows
				// icon_mark2, and "0" hides the mark.
				if(mData.get(position).getYunjiage()!=null){
					if(mData.get(position).getYunjiage().equals("10")){
						vh.img_mark.setVisibility(View.VISIBLE);
						vh.img_mark.setBackgroundResource(R.drawable.icon_mark);
					  }else
					  {
						if(!mData.get(position).getXiangou().equals("0")){
							vh.img_mark.setVisibility(View.VISIBLE);
							vh.img_mark.setBackgroundResource(R.drawable.icon_mark2);
						}else
						{
							vh.img_mark.setVisibility(View.GONE);
						}						
					}
				}
			} else {
				vh.ll_over.setVisibility(View.VISIBLE);
				vh.ll_ing.setVisibility(View.GONE);
				// Same sizing as the in-progress thumbnail, but subtracting getPixel(mContext, 30)
				// instead of 80.
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) *1/4;
				int h = w*4/5;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
				lp.setMargins(0, 0, 0, 0);
				vh.over_head.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), vh.over_head, options);
				vh.over_title.setText("("+"第"+mData.get(position).getQishu()+"期"+")"+mData.get(position).getShopname());
				vh.over_total.setText("总需：" + mData.get(position).getZongrenshu());
				vh.over_thisNum.setText(mData.get(position).getGonumber());
				vh.over_getter.setText(mData.get(position).getUsername());
				vh.over_getterJoinNum.setText(mData.get(position).getNumber());
				vh.over_luckyNum.setText(mData.get(position).getQ_user_code());
				// getJiexiao_time must be a numeric string; it is parsed as a double, passed
				// through TextUtil.fomat, and shown via DateTimeUtil.getUnixLongDate.
				vh.over_time.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(mData.get(position).getJiexiao_time()))));
				// A second load fills the round head image from getImg, using the same options as
				// the thumbnail.
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), vh.mImgHead, options);
				// Same mark rules as the in-progress panel, applied to img_over_mark.
				if(mData.get(position).getYunjiage()!=null){
					if(mData.get(position).getYunjiage().equals("10")){
						vh.img_over_mark.setVisibility(View.VISIBLE);
						vh.img_over_mark.setBackgroundResource(R.drawable.icon_mark);
					  }else
					  {
						if(!mData.get(position).getXiangou().equals("0")){
							vh.img_over_mark.setVisibility(View.VISIBLE);
							vh.img_over_mark.setBackgroundResource(R.drawable.icon_mark2);
						}else
						{
							vh.img_over_mark.setVisibility(View.GONE);
						}						
					}
				}
			}
			// Runs for every row, but only matters in the in-progress panel where ing_addto lives.
			// The button reads 揭晓中 when getJiexiao_time is "0" and the remainder is zero, e.g.
			// "100" against "100"; otherwise it reads 追加. The empty checks come before the parses,
			// so && stops before parsing an empty string.
			if (mData.get(position).getJiexiao_time().equals("0")&& !mData.get(position).getZongrenshu().equals("") && !mData.get(position).getCanyurenshu().equals("") && Integer.valueOf(mData.get(position).getZongrenshu()) - Integer.valueOf(mData.get(position).getCanyurenshu()) == 0) {
				vh.ing_addto.setText("揭晓中");
			} else {
				vh.ing_addto.setText("追加");
			}
			/**
			 * 进行中
			 */
			vh.ing_addto.setOnClickListener(new View.OnClickListener() {
				// This handler and those below are attached on every getView call and capture the
				// final position, so a recycled row reports the record it now shows.
				@Override
				public void onClick(View v) {
					// Forwards onAddTo when getJiexiao_time is "0", in which case || skips the
					// parsing, or when the two counts differ; e.g. a time of "5" with counts "100"
					// and "100" sends nothing.
					if (mData.get(position).getJiexiao_time().equals("0") || Integer.valueOf(mData.get(position).getZongrenshu()) - Integer.valueOf(mData.get(position).getCanyurenshu()) != 0) {
						if (mListener != null) {
							mListener.onAddTo(position);
						}
					}
				}
			});
			// The look-my-number buttons in both panels report the same onLookMyNum event with the
			// row position.
			vh.ing_lookmyNum.setOnClickListener(new View.OnClickListener() { // 查看我的号码
						@Override
						public void onClick(View arg0) {
							if (mListener != null) {
								mListener.onLookMyNum(position);
							}
						}
					});
			/**
			 * 已经揭晓
			 */
			vh.over_lookmyNum.setOnClickListener(new View.OnClickListener() { // 查看我的号码
						@Override
						public void onClick(View arg0) {
							if (mListener != null) {
								mListener.onLookMyNum(position);
							}
						}
					});
			// Tapping the winner info block reports onGetterInfo with the row position.
			vh.ll_over_getter_info.setOnClickListener(new View.OnClickListener() { // 中将人信息
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onGetterInfo(position);
							}
						}
					});
		}

		return convertView;
	}

	/** 各种点击 */
	public interface IndianaRecordAllListener {

		/**
		 * Each callback receives only the row position, not the record.
		 */
		public void onAddTo(int position); // 追加

		public void onLookMyNum(int position); // 查看我的号码

		public void onGetterInfo(int position); // 查看中奖人信息
	}

	/**
	 * Replaces any earlier listener; passing null turns the callbacks off.
	 */
	public void setOnIndianaRecordAllListener(IndianaRecordAllListener listener) {
		mListener = listener;
	}
}
