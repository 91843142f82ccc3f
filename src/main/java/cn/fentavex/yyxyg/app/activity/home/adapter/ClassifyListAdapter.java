/*
 * Binds HomeShopBean items to classify_list_item rows, showing a thumbnail, corner mark, title,
 * total, remaining count and progress bar. Rows reuse a Holder stored in the view tag, so every
 * bind sets each widget again, including the mark's visibility. Tapping a row's add area hands the
 * row image, its position and its window coordinates to the registered OnClassifyListListener; the
 * adapter itself records nothing about carts. updata swaps in a new list reference and redraws.
 */
package cn.fentavex.yyxyg.app.activity.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import cn.fentavex.yyxyg.app.bean.HomeShopBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/** 分类列表适配器 */
public class ClassifyListAdapter extends BaseAdapter {

    private Context                             mContext;

    /**
     * Held by reference, so changes the caller makes to this list show up once
     * notifyDataSetChanged runs.
     */
    private List<HomeShopBean>                  mData;

    private OnClassifyListListener               mListener;

    /**
     * Shared by every row: a loading placeholder, exact scaling, RGB_565 bitmaps, memory and disk
     * caching, and a 300 ms fade-in.
     */
    private DisplayImageOptions options;

    public ClassifyListAdapter(Context context, List<HomeShopBean> data) {
        mContext = context;
        mData = data;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))    //设置动画效果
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
        // Ids are row positions, so they do not stay attached to an item when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.classify_list_item, null);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.classify_list_item_title);

            holder.mSum = (TextView) convertView
                    .findViewById(R.id.classify_list_item_sum);

            holder.mLack = (TextView) convertView
                    .findViewById(R.id.classify_list_item_lack);

            holder.mImg = (ImageView) convertView
                    .findViewById(R.id.classify_list_item_img);

            holder.mMark = (ImageView) convertView
                    .findViewById(R.id.classify_list_item_img_mark);

            holder.mNum = (ProgressBar) convertView
                    .findViewById(R.id.classify_list_item_progressbar);

            holder.mAdd = (LinearLayout) convertView
                    .findViewById(R.id.classify_list_item_addlist);

            // The image is a square whose side is one fifth of the screen width plus getPixel(30).
            // For example, if the screen is 1080 wide and getPixel returns 90, the side is (1080 +
            // 90) / 5 = 234. It is set only when a row is first inflated; recycled rows keep these
            // params.
            int w = ((ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getPixel(mContext, 30)) * 1) / 5;
            int h = w;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            lp.setMargins(0, 5, 5, 10);
            holder.mImg.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String path = mData.get(position).getThumb();

        ImageLoader.getInstance().displayImage(path, holder.mImg, options);

        /** 商品角标 */
        if(mData.get(position).getYunjiage () != null) {
            if (mData.get(position).getYunjiage().equals("10")) {
                holder.mMark.setVisibility(View.VISIBLE);
                holder.mMark.setBackgroundResource(R.drawable.icon_mark);
            } else if (!mData.get(position).getXiangou().equals("0")) {
                holder.mMark.setVisibility(View.VISIBLE);
                holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
            } else {
                holder.mMark.setVisibility(View.GONE);
            }
        } else {
            holder.mMark.setVisibility(View.GONE);
        }

        holder.mTitle.setText(mData.get(position).getTitle());
        // Progress is participants times 100 over total in integer math: 37 of 120 gives 3700 /
        // 120 = 30, and the remaining text shows 120 - 37 = 83. Both counts must parse as integers
        // and the total must be nonzero.
        holder.mNum.setProgress(((Integer.parseInt(mData.get(position)
                        .getCanyurenshu())) * 100 / Integer.parseInt(mData
                .get(position).getZongrenshu())));
        holder.mSum.setText("总需" + mData.get(position).getZongrenshu());
        holder.mLack.setText((Integer.parseInt(mData.get(position)
                .getZongrenshu()) - Integer.parseInt(mData.get(position)
                .getCanyurenshu()))
                + "");
        final Holder itemHolder = holder;
        // The listener is replaced on each bind so a recycled row reports its current position;
        // itemHolder is a final copy that the inner class can capture.
        holder.mAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing when no listener is registered.
                if (mListener != null) {
                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    itemHolder.mImg.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
                    Drawable drawable = itemHolder.mImg.getDrawable();
                    mListener.onAddList(drawable, position, start_location);
                }

            }
        });

        return convertView;
    }

    public void updata(List<HomeShopBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnClassifyListListener(OnClassifyListListener listener) {
        mListener = listener;
    }

    public interface OnClassifyListListener {
        public void onAddList(Drawable pic, int i, int[] start_location);
    }

    /**
     * Caches a row's child views, which are looked up once per inflated row.
     */
    private class Holder {
        TextView  mTitle;
        TextView  mSum;
        TextView mLack;
        ImageView mImg,mMark;
        ProgressBar mNum;
        LinearLayout mAdd;
    }
}
