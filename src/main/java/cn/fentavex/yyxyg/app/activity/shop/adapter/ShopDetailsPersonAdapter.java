/*
 * Binds a list of JoinBean participant records to list rows, each showing an avatar, a user name,
 * an optional IP line, a count and a formatted time. Each row is inflated once and then reused
 * through a Holder kept in the view's tag, and every bind reads that row's JoinBean from the
 * shared list again. A tap on a row is passed as the row position to an optional
 * OnShopDetPersonListener, and updata swaps in a new list and refreshes the rows.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.shop.bean.JoinBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 他人参与
 *
 */
public class ShopDetailsPersonAdapter extends BaseAdapter {

    private Context mContext;
    private List<JoinBean> mData;
    private OnShopDetPersonListener mListener;

    /**
     * Image settings shared by all avatars: icon_head is shown while loading, images are decoded
     * as RGB_565 and cached in memory and on disk, and they fade in over 300 ms only when loaded
     * from the network, not from a cache.
     */
    private DisplayImageOptions options;

    public ShopDetailsPersonAdapter(Context c, List<JoinBean> data) {
        mContext = c;
        mData = data;

        options = new DisplayImageOptions.Builder()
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
        // The position doubles as the item id, so an id stays tied to a row only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position;

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_shop_details_person_item, null);

            holder.img_head = (RoundImageView) convertView
                    .findViewById(R.id.shop_det_person_head_img);
            holder.name = (TextView) convertView
                    .findViewById(R.id.shop_det_person_name);
            holder.personIp = (TextView) convertView.findViewById(R.id.shop_det_person_pesIp);
            holder.personNum = (TextView) convertView
                    .findViewById(R.id.shop_det_person_pesNum);
            holder.personTime = (TextView) convertView
                    .findViewById(R.id.shop_det_person_pesTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The listener is set again on every bind, not only when the row is inflated, so a
        // recycled row reports its current position rather than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPerson(index);
                }
            }
        });

        String path = mData.get(position).getUphoto();
        ImageLoader.getInstance().displayImage(path,
                holder.img_head, options);
        holder.name.setText(mData.get(position).getUsername());
        // An empty IP hides this line; otherwise the line reads getIp, then " IP:", then getIp1.
        if ("".equals(mData.get(position).getIp())) {
            holder.personIp.setVisibility(View.GONE);
        } else {
            holder.personIp
                    .setText(mData.get(position).getIp() + " IP:" + mData.get(position).getIp1());
            holder.personIp.setVisibility(View.VISIBLE);
        }
        holder.personNum.setText(mData.get(position).getGonumber());
        String str = mData.get(position).getTime();
        // The last three characters of the raw time string are kept and appended after a dot to
        // the formatted value. For "1500000000.123", pointNum is "123", the whole string parses to
        // 1500000000.123 and passes through TextUtil.fomat and DateTimeUtil.getUnixLongDate, and
        // ".123" is added to the result.
        String pointNum = str.substring(str.length() - 3, str.length());
        holder.personTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(
                Double.parseDouble(mData.get(position).getTime()))) + "." + pointNum);
        return convertView;
    }

    /**
     * Replaces the adapter's list reference with the given list without copying it, then redraws
     * every row.
     */
    public void updata(List<JoinBean> mlist) {
        this.mData = mlist;
        notifyDataSetChanged();
    }

    private class Holder {
        RoundImageView img_head;
        TextView name, personIp, personNum, personTime;
    }

    public void setOnShopDetPersonListener(OnShopDetPersonListener mListener) {
        this.mListener = mListener;
    }

    public interface OnShopDetPersonListener {
        void onPerson(int position);
    }


}
