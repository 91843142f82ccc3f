/*
 * Feeds a list view with comment rows built from a list of BaskDetailsBean.ShaidanComment; each
 * row shows a head image, user name, formatted time and text. getView reuses row views through a
 * ViewHolder stored in the view tag, so the four findViewById lookups run only once per inflated
 * row. The adapter keeps the caller's list by reference, and updata swaps in a new list and asks
 * the list view to redraw.
 */
package cn.fentavex.yyxyg.app.activity.bask.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskDetailsBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 晒单评论
 */
public class BaskCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaskDetailsBean.ShaidanComment> mData;
	private DisplayImageOptions options;

	public BaskCommentAdapter(Context context, List<BaskDetailsBean.ShaidanComment> data) {
		mContext = context;
		mData = data;
		// Head images fall back to R.drawable.icon_head while loading, for empty URIs and on
		// failure. RGB_565 uses two bytes per pixel instead of the four of ARGB_8888. Memory and
		// disk caching keep scrolled-back rows from loading again.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head)
		.showImageForEmptyUri(R.drawable.icon_head)
		.showImageOnFail(R.drawable.icon_head)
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

	/**
	 * Only the reference is replaced; nothing is copied. The new list must not be null, because
	 * getCount calls size() on it at the next redraw.
	 */
	public void updata(List<BaskDetailsBean.ShaidanComment> list) {
		mData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bask_comment_item, null);
			vh = new ViewHolder();
			vh.head = (ImageView) convertView.findViewById(R.id.head_img);
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		BaskDetailsBean.ShaidanComment comment = mData.get(position);
		ImageLoader.getInstance().displayImage(comment.getSdhf_img(), vh.head, options);
		vh.name.setText(comment.getSdhf_username());
		// The time string must be numeric, because Double.parseDouble throws on null or
		// non-numeric text. The parsed number then goes through TextUtil.fomat and
		// DateTimeUtil.getUnixLongDate.
		vh.time.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(comment.getSdhf_time()))));
		vh.content.setText(comment.getSdhf_content());
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
	}
}
