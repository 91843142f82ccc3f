/*
 * Shows a user's winning records as list rows, one recycled row per WinningRecordBean. Each row
 * holds a title, totals, lucky and joined numbers, the reveal time and a product image loaded
 * through ImageLoader. A row shows either a sign-status label, when the bean carries an isget
 * value, or a tappable view that forwards the row position to an optional onWinningRecordListener.
 * The list is replaced through updata, which triggers a redraw.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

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
import cn.fentavex.yyxyg.app.activity.user.bean.WinningRecordBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 中奖纪录
 */
public class WinningRecordAdapter extends BaseAdapter{

    /**
     * Held by reference, and getCount and getItem read it directly, so it must be non-null before
     * the list view queries the adapter.
     */
    private List<WinningRecordBean> mData;
    private Context mContext;
    /**
     * Built once and shared by every row: loading placeholder, exact scaling, RGB_565 decoding,
     * memory and disk caching, and a 300 ms fade for network loads.
     */
    private DisplayImageOptions options;
    private onWinningRecordListener mListener;

    public WinningRecordAdapter(List<WinningRecordBean> data,Context context){
        this.mData=data;
        this.mContext=context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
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
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            // This path runs only for a new row: inflate it and cache its child views in the
            // holder stored as the view's tag.
            view= LayoutInflater.from(mContext).inflate(R.layout.view_winning_record,null);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.totalNum = (TextView) view.findViewById(R.id.tv_total_num);
            holder.luckyNum = (TextView) view.findViewById(R.id.tv_lucky_num);
            holder.thisNum = (TextView) view.findViewById(R.id.tv_this_num);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.stage = (TextView) view.findViewById(R.id.tv_stage);
            holder.layout_sign = (LinearLayout) view.findViewById(R.id.layout_sign);
            holder.tv_sign = (TextView) view.findViewById(R.id.tv_sign);
            holder.img_mark = (ImageView) view.findViewById(R.id.img_mark);
            holder.layout_lookNum = (RelativeLayout) view.findViewById(R.id.layout_lookNum);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        if(mData!=null){
            holder.title.setText(mData.get(i).getShopname());
            holder.totalNum.setText("总需："+mData.get(i).getZongrenshu()+"人次");
            holder.luckyNum.setText(mData.get(i).getHuode());
            holder.stage.setText("参与期号："+mData.get(i).getShopqishu());
            holder.thisNum.setText(mData.get(i).getGonumber());

            // An empty time clears the text, which also wipes a date left over from a recycled
            // row. Otherwise the string is parsed as a double, formatted by TextUtil.fomat and
            // rendered by DateTimeUtil.getUnixLongDate after the fixed prefix.
            if(!mData.get(i).getTime().equals("")){
                holder.time.setText("揭晓时间："+DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(mData.get(i).getTime()))));
            }else{
                holder.time.setText("");
            }

            // The thumbnail is a square a quarter of the width left after subtracting
            // getPixel(60). For example, a width of 1080 with getPixel giving 180 yields w = h =
            // 900*1/4 = 225.
            int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 60))*1/4;
            int h = w;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            // setMargins takes raw pixels, so the left and right gaps are 20 and 40 px whatever
            // the screen density.
            lp.setMargins(20, 0, 40, 0);

            holder.image.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(mData.get(i).getUphoto(), holder.image, options);

            // A non-null isget means the sign status replaces the look-number view. A value of "1"
            // gives the green signed text; any other value gives the gray unsigned text.
            if (mData.get(i).getIsget()!=null){
                holder.layout_lookNum.setVisibility(View.GONE);
                holder.layout_sign.setVisibility(View.VISIBLE);
                if(mData.get(i).getIsget().equals("1")){
                    holder.tv_sign.setText("已签收");
                    holder.tv_sign.setTextColor(Color.parseColor("#7DA21E"));
                }else{
                    holder.tv_sign.setText("未签收");
                    holder.tv_sign.setTextColor(Color.parseColor("#555555"));
                }
            }else{
                holder.layout_sign.setVisibility(View.GONE);
                holder.layout_lookNum.setVisibility(View.VISIBLE);
            }
            // A yunjiage of "10" shows icon_mark, otherwise a xiangou other than "0" shows
            // icon_mark2. Every other case, including a null yunjiage, hides the badge, so a
            // recycled row never keeps an old badge.
            if(mData.get(i).getYunjiage()!=null){
                if(mData.get(i).getYunjiage().equals("10")){
                    holder.img_mark.setVisibility(View.VISIBLE);
                    holder.img_mark.setBackgroundResource(R.drawable.icon_mark);
                }else if(!mData.get(i).getXiangou().equals("0")){
                    holder.img_mark.setVisibility(View.VISIBLE);
                    holder.img_mark.setBackgroundResource(R.drawable.icon_mark2);
                }else{
                    holder.img_mark.setVisibility(View.GONE);
                }
            }else{
                holder.img_mark.setVisibility(View.GONE);
            }
            //查看我的号码
            holder.layout_lookNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener!=null){
                        mListener.onLookMyNum(i);
                    }
                }
            });
        }

        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView totalNum;
        TextView luckyNum;
        TextView thisNum;
        TextView time;
        TextView stage;
        LinearLayout layout_sign;
        TextView tv_sign;
        ImageView img_mark;
        RelativeLayout layout_lookNum;

    }

    //更新数据
    public void updata(List<WinningRecordBean> list){
        // Swaps the list reference and redraws. The new list must not be null, because getCount
        // calls size on it.
        this.mData=list;
        this.notifyDataSetChanged();

    }

    //设置监听
    public void setOnonWinningRecordListener(onWinningRecordListener l){
        // Replaces any earlier listener; passing null disables the callback.
        this.mListener=l;
    }

    /**
     * Receives the position of the row whose look-number view was tapped, matching the index used
     * by getItem.
     */
    public interface onWinningRecordListener{
        void onLookMyNum(int position);
    }

}
