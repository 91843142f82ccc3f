/*
 * Binds a list of bask posts (BaskListBean) into list rows. getView inflates or reuses a row,
 * caches its child views in a Holder stored as the row's tag, then fills in the avatar, name,
 * formatted time, title, issue label, text, up to three photo thumbnails, and praise and comment
 * counts. Images load through the shared ImageLoader singleton with one options object built in
 * the constructor. Clicks on the photo strip, praise, comment and try areas go to an
 * OnBaskListListener with the row position, and only once one is set through
 * setOnBaskListListener. updata and doPariseVisible swap in a new list and redraw.
 */
package cn.fentavex.yyxyg.app.activity.bask.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.bask.bean.BaskListBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Description:晒单
 */
public class BaskListAdapter extends BaseAdapter
{
    /**
     * Used to inflate rows, to load the animation and to measure the screen for thumbnail size.
     */
    private Context mContext;

    /**
     * Backing list read by getCount, getItem and getView. The reference passed in is stored as-is,
     * so later changes the caller makes to that list show up after the next notifyDataSetChanged.
     */
    private List<BaskListBean> mData;

    /**
     * Built once and shared by every image load: a placeholder while loading, exact scaling,
     * RGB_565 bitmaps (2 bytes per pixel against 4 for ARGB_8888), memory and disk caching, and a
     * 300 ms fade-in.
     */
    private DisplayImageOptions options;

    /**
     * Null until setOnBaskListListener is called; each click handler checks it, so taps before
     * then do nothing.
     */
    private OnBaskListListener mListener;
    /**
     * Holder of the row currently being bound; every getView call overwrites it, so its value only
     * has meaning within one call.
     */
    Holder holder;

    /**
     * One Animation instance, reused by every row whose post is marked praised.
     */
    private Animation animation;

    public BaskListAdapter(Context context, List<BaskListBean> data)
    {
        mContext = context;
        mData = data;
        animation = AnimationUtils.loadAnimation(context, R.anim.parise);

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent)
    {
        // A new row is inflated only when there is nothing to recycle; otherwise the Holder saved
        // in the tag spares the findViewById lookups.
        if (convertView == null)
        {
            holder = new Holder();
            LayoutInflater inflaterme = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's XML layout width and height are not
            // resolved against the list.
            convertView = inflaterme.inflate(R.layout.adapter_bask_lits_item, null);

            holder.mHead = (RoundImageView) convertView.findViewById(R.id.back_head_icon);

            holder.mName = (TextView) convertView.findViewById(R.id.bask_list_item_name);

            holder.mTime = (TextView) convertView.findViewById(R.id.bask_list_item_time);

            holder.mTitle = (TextView) convertView.findViewById(R.id.bask_list_item_title);

            holder.mPrize = (TextView) convertView.findViewById(R.id.bask_list_item_prize);

            holder.mTalk = (TextView) convertView.findViewById(R.id.bask_list_item_talk);

            holder.layout_img = (LinearLayout) convertView.findViewById(R.id.layout_img);
            holder.img1 = (ImageView) convertView.findViewById(R.id.bask_list_item_img_1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.bask_list_item_img_2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.bask_list_item_img_3);

            holder.layout_praise = (LinearLayout) convertView.findViewById(R.id.layout_praise);
            holder.layout_comment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
            holder.layout_try = (LinearLayout) convertView.findViewById(R.id.layout_try);

            holder.tv_parise = (TextView) convertView.findViewById(R.id.tv_parise);
            holder.tv_icon_parise = (TextView) convertView.findViewById(R.id.tv_icon_parise);
            holder.tv_pariseNum = (TextView) convertView.findViewById(R.id.tv_pariseNum);
            holder.tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);


            // The else branch reads the Holder back from this tag.
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        if (mData != null)
        {
            ImageLoader.getInstance().displayImage(mData.get(position).getImg(), holder.mHead, options);

            holder.mName.setText(mData.get(position).getUsername());

            // sd_time is passed to DateTimeUtil.getUnixDateMonDayHouMin and the returned string is
            // shown unchanged.
            String time = DateTimeUtil.getUnixDateMonDayHouMin(mData.get(position).getSd_time());
            holder.mTime.setText(time);

            holder.mTitle.setText(mData.get(position).getSd_title());

            // Puts the issue number in brackets before the title; for example, qishu "12" and
            // title "Phone" give "第(12期)Phone".
            holder.mPrize.setText("第(" + mData.get(position).getQishu() + "期)" + mData.get(position).getTitle());

            holder.mTalk.setText(mData.get(position).getSd_content());
            // 方形缩略图，边长按屏幕宽度计算
            int width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 9 / 40;
            // With a 1080-pixel screen and getPixel(mContext, 30) returning 90, width = (1080 -
            // 90) * 9 / 40 = 222 after integer division; height equals width, so each thumbnail is
            // square.
            int height = width;
            // One params object is shared by all three images, with an 8-pixel right margin
            // between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, 8, 0);
            holder.img1.setLayoutParams(params);
            holder.img2.setLayoutParams(params);
            holder.img3.setLayoutParams(params);

            holder.img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Visibility is set again on every bind because the row may be recycled from one where
            // img2 or img3 were GONE. A null sd_photolist throws NullPointerException at this
            // size() call.
            if (mData.get(position).getSd_photolist().size() > 0)
            {
                holder.layout_img.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                // One photo shows only img1, two show img1 and img2, and three or more show the
                // first three; any further photos are not displayed.
                if (mData.get(position).getSd_photolist().size() == 1)
                {
                    ImageLoader.getInstance().displayImage(mData.get(position).getSd_photolist().get(0).toString(), holder.img1, options);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                }
                else if (mData.get(position).getSd_photolist().size() == 2)
                {
                    ImageLoader.getInstance().displayImage(mData.get(position).getSd_photolist().get(0).toString(), holder.img1, options);
                    ImageLoader.getInstance().displayImage(mData.get(position).getSd_photolist().get(1).toString(), holder.img2, options);
                    holder.img3.setVisibility(View.GONE);
                }
                else if (mData.get(position).getSd_photolist().size() >= 3)
                {
                    ImageLoader.getInstance().displayImage(mData.get(position).getSd_photolist().get(0).toString(), holder.img1, options);
                    ImageLoader.getInstance().displayImage(mData.get(position).getSd_photolist().get(1).toString(), holder.img2, options);
                    ImageLoader.getInstance().displayImage(mData.get(position).getSd_photolist().get(2).toString(), holder.img3, options);
                }
            }
            else
            {
                // With no photos, the whole strip is hidden and the three images inside it are
                // left VISIBLE.
                holder.layout_img.setVisibility(View.GONE);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
            }
            // Counts are shown as the raw strings from the bean, without parsing.
            holder.tv_pariseNum.setText("攒人品(" + mData.get(position).getZan_number() + ")");
            holder.tv_commentNum.setText("评论(" + mData.get(position).getPinglun_number() + ")");

            // sd_type "1" selects the pressed praise icon and any other value the normal one; a
            // null sd_type throws here because equals is called on it.
            if (mData.get(position).getSd_type().equals("1"))
            {
                holder.tv_icon_parise.setBackgroundResource(R.drawable.icon_parise_press);
            }
            else
            {
                holder.tv_icon_parise.setBackgroundResource(R.drawable.icon_parise_normal);
            }

            // A praised post overrides the icon to pressed, shows tv_parise and runs the shared
            // animation. Its count text is rebuilt from zan_number parsed as an int, so a
            // non-numeric count throws NumberFormatException. Rows that are not praised hide
            // tv_parise, so a recycled row does not keep it.
            if (mData.get(position).isParise())
            {
                holder.tv_parise.setVisibility(View.VISIBLE);
                holder.tv_parise.startAnimation(animation);
                holder.tv_icon_parise.setBackgroundResource(R.drawable.icon_parise_press);
                holder.tv_pariseNum.setText("攒人品(" + String.valueOf(Integer.parseInt(mData.get(position).getZan_number()) + 0) + ")");
            }
            else
            {
                holder.tv_parise.setVisibility(View.GONE);
            }
            // Listeners are created again on each bind, so a recycled row reports the position it
            // now shows, captured through the final parameter.
            holder.layout_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                    {
                        mListener.onImg(position);
                    }
                }
            });
            holder.layout_praise.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                    {
                        mListener.onPraise(position);
                    }

                }
            });
            holder.layout_comment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                    {
                        mListener.onComment(position);
                    }
                }
            });

            holder.layout_try.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                    {
                        mListener.onTry(position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces the list reference and has the list rebind its visible rows.
     */
    public void updata(List<BaskListBean> data)
    {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Takes the same steps as updata: it replaces the list and notifies.
     */
    public void doPariseVisible(List<BaskListBean> data)
    {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnBaskListListener(OnBaskListListener listener)
    {
        mListener = listener;
    }

    /**
     * Cached child views of one row, kept in the row view's tag so findViewById runs only when a
     * row is first inflated.
     */
    private class Holder
    {
        RoundImageView mHead;
        TextView mName;
        TextView mTime;
        TextView mTitle;
        TextView mPrize;
        TextView mTalk;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        LinearLayout layout_img;
        LinearLayout layout_praise;
        LinearLayout layout_comment;
        LinearLayout layout_try;
        TextView tv_pariseNum;
        TextView tv_commentNum;
        TextView tv_icon_parise;
        TextView tv_parise;
    }

    /**
     * Click callbacks, each given the adapter position of the tapped row: onImg for the photo
     * strip, and onPraise, onComment and onTry for their layouts.
     */
    public interface OnBaskListListener
    {
        void onTry(int postion);

        void onComment(int postion);

        void onPraise(int postion);

        void onImg(int postion);
    }
}
