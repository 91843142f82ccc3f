/*
 * Renders a user's participation records as list rows, each either an ongoing round or a revealed
 * one, chosen by the bean's type. Both layouts live in one inflated row; getView shows one
 * container, hides the other, and fills it from the bean's string fields. Thumbnails load through
 * the shared ImageLoader with one set of display options built in the constructor. Button and
 * panel clicks are forwarded by row position to an optional onUserIndianaRecordListener registered
 * by the hosting screen. New data arrives through updata, which swaps the list and asks the list
 * view to redraw.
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
import cn.fentavex.yyxyg.app.activity.user.bean.UserIndianaRecordBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 个人中心   夺宝记录
 */
public class UserIndianaRecordAdapter extends BaseAdapter{

    private Context mContext;
    private List<UserIndianaRecordBean> mData;
    /**
     * Built once in the constructor and reused for every image request. It shows a loading
     * placeholder, scales exactly to the target, and decodes as RGB_565 at 2 bytes per pixel
     * instead of 4. It caches in memory and on disk, and fades in over 300 ms only for images
     * fetched from the network, as set by the three flags.
     */
    private DisplayImageOptions options;
    /**
     * Stays null until setOnUserIndianaRecordListenerListener is called; every click handler
     * checks it, so taps before registration do nothing.
     */
    private onUserIndianaRecordListener mListener;


    public UserIndianaRecordAdapter(Context context ,List<UserIndianaRecordBean> data){
        this.mContext=context;
        this.mData=data;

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
        ViewHolder vh;
        if(view==null){
            vh = new ViewHolder();
            // This path runs only for a new row: inflate it once and store every child of both
            // layouts in the holder, so reused rows read them from the tag.
            view= LayoutInflater.from(mContext).inflate(R.layout.view_adapter_user_indiana,null);
            vh.ll_ing = (LinearLayout) view.findViewById(R.id.ll_indiana_ing);
            vh.ll_over = (LinearLayout) view.findViewById(R.id.ll_indiana_over);
            vh.ll_over_getter_info= (LinearLayout) view.findViewById(R.id.ll_indiana_getter_info);

            //进行中
            vh.ing_head = (ImageView) view.findViewById(R.id.iv_ing_head);
            vh.over_head = (ImageView) view.findViewById(R.id.iv_over_head);
            vh.ing_title =  (TextView) view.findViewById(R.id.tv_ing_title);
            vh.ing_total =  (TextView) view.findViewById(R.id.tv_ing_total);
            vh.ing_surplus =  (TextView) view.findViewById(R.id.tv_ing_surplus);
            vh.ing_addto =  (TextView) view.findViewById(R.id.tv_ing_addto);
            vh.ing_thisNum =  (TextView) view.findViewById(R.id.tv_ing_thisNum);
            vh.ing_lookmyNum =  (TextView) view.findViewById(R.id.tv_ing_lookmyNum);

            //已揭晓
            vh.over_title =  (TextView) view.findViewById(R.id.tv_over_title);
            vh.over_total = (TextView) view.findViewById(R.id.tv_over_total);
            vh.over_thisNum =  (TextView) view.findViewById(R.id.tv_over_thisJoinNum);
            vh.over_lookmyNum =  (TextView) view.findViewById(R.id.tv_over_lookmyNum);
            vh.over_getter =  (TextView) view.findViewById(R.id.tv_over_getter);
            vh.over_getterJoinNum =  (TextView) view.findViewById(R.id.tv_over_getterJoinNum);
            vh.over_luckyNum =  (TextView) view.findViewById(R.id.tv_over_luckyNum);
            vh.over_time =  (TextView) view.findViewById(R.id.tv_over_time);
            vh.ing_my_pb = (ProgressBar) view.findViewById(R.id.pb_ing_bar);
            vh.img_mark = (ImageView) view.findViewById(R.id.img_mark);
            vh.img_over_mark = (ImageView) view.findViewById(R.id.img_over_mark);
            vh.mImgHead = (RoundImageView) view.findViewById(R.id.iv_imgHead);

            view.setTag(vh);
        }else{
            vh=(ViewHolder) view.getTag();
        }
        if(mData!=null) {
            // Type 0 selects the ongoing layout and any other value selects the revealed layout.
            // Both containers get an explicit visibility because a recycled row may last have
            // shown the other kind.
            if((Integer.valueOf(mData.get(i).getType()))==0){//进行中
                vh.ll_ing.setVisibility(View.VISIBLE);
                vh.ll_over.setVisibility(View.GONE);


                // The thumbnail width is a quarter of the screen width left after subtracting
                // getPixel(80), and its height is four fifths of that. For example, a width of
                // 1080 with getPixel giving 240 yields w = 840*1/4 = 210 and h = 210*4/5 = 168.
                int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 80))*1/4;
                int h = w*4/5;
                // The new params replace whatever the layout XML gave the thumbnail, so every bind
                // applies the same computed box.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                lp.setMargins(0, 0, 0, 0);

                vh.ing_head.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(mData.get(i).getThumb(), vh.ing_head, options);

                vh.ing_title.setText("(第"+mData.get(i).getQishu()+"期)"+mData.get(i).getShopname());
                // Both counts must be non-empty before parsing. For example, a total of "100" and
                // a joined count of "37" give a bar with max 100, progress 37 and a remaining
                // count of 63.
                if(!mData.get(i).getZongrenshu().equals("")&&!mData.get(i).getCanyurenshu().equals("")) {
                    vh.ing_my_pb.setMax(Integer.valueOf(mData.get(i).getZongrenshu()));
                    vh.ing_my_pb.setProgress(Integer.valueOf(mData.get(i).getCanyurenshu()));

                    // Adding "" turns the difference into a string, so setText treats it as text
                    // rather than as a resource id.
                    vh.ing_surplus.setText((Integer.valueOf(mData.get(i).getZongrenshu()) - Integer.valueOf(mData.get(i).getCanyurenshu()) + ""));

                }
                vh.ing_total.setText("总需："+mData.get(i).getZongrenshu());

                vh.ing_thisNum.setText(mData.get(i).getGonumber());
                // Badge rule: a yunjiage of "10" shows icon_mark; otherwise a xiangou other than
                // "0" shows icon_mark2; otherwise the badge is hidden. The whole rule is skipped
                // when yunjiage is null.
                if(mData.get(i).getYunjiage()!=null) {
                    if (mData.get(i).getYunjiage().equals("10")) {
                        vh.img_mark.setVisibility(View.VISIBLE);
                        vh.img_mark.setBackgroundResource(R.drawable.icon_mark);
                    } else if (!mData.get(i).getXiangou().equals("0")) {
                        vh.img_mark.setVisibility(View.VISIBLE);
                        vh.img_mark.setBackgroundResource(R.drawable.icon_mark2);
                    }else{
                        vh.img_mark.setVisibility(View.GONE);
                    }
                }

                // The first label appears only when jiexiao_time is "0" and the remaining count is
                // zero, for example total "100" with joined "100". Every other case, including
                // empty counts, gets the second label.
                if(mData.get(i).getJiexiao_time().equals("0")&&!mData.get(i).getZongrenshu().equals("")&&!mData.get(i).getCanyurenshu().equals("")&&(Integer.valueOf(mData.get(i).getZongrenshu())-Integer.valueOf(mData.get(i).getCanyurenshu()))==0){
                    vh.ing_addto.setText("揭晓中");
                }else{
                    vh.ing_addto.setText("跟买");
                }
            }else{//已揭晓
                vh.ll_over.setVisibility(View.VISIBLE);
                vh.ll_ing.setVisibility(View.GONE);

                // Revealed rows keep the thumbnail size from the XML; only the ongoing thumbnail
                // is resized.
                ImageLoader.getInstance().displayImage(mData.get(i).getThumb(),vh.over_head,options);
                vh.over_title.setText("(第"+mData.get(i).getQishu()+"期)"+mData.get(i).getShopname());
                vh.over_total.setText("总需"+mData.get(i).getZongrenshu());
                vh.over_thisNum.setText(mData.get(i).getGonumber());
                vh.over_getter.setText(mData.get(i).getUsername());
                vh.over_getterJoinNum.setText(mData.get(i).getNumber());
                vh.over_luckyNum.setText(mData.get(i).getQ_user_code());
                // jiexiao_time is parsed as a double, passed through TextUtil.fomat, and turned
                // into display text by DateTimeUtil.getUnixLongDate.
                vh.over_time.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(mData.get(i).getJiexiao_time()))));

                // The winner's avatar goes into the round image view using the same display
                // options as the product thumbnail.
                ImageLoader.getInstance().displayImage(mData.get(i).getImg(),vh.mImgHead,options);

                if(mData.get(i).getYunjiage()!=null){
                    if(mData.get(i).getYunjiage().equals("10")){
                        vh.img_over_mark.setVisibility(View.VISIBLE);
                        vh.img_over_mark.setBackgroundResource(R.drawable.icon_mark);
                    }else if(!mData.get(i).getXiangou().equals("0")){
                        vh.img_over_mark.setVisibility(View.VISIBLE);
                        vh.img_over_mark.setBackgroundResource(R.drawable.icon_mark2);
                    }else{
                        vh.img_over_mark.setVisibility(View.GONE);
                    }
                }
                if(mData.get(i).getJiexiao_time().equals("0")&&(Integer.valueOf(mData.get(i).getZongrenshu())-Integer.valueOf(mData.get(i).getCanyurenshu()))==0){
                    vh.ing_addto.setText("揭晓中");
                }else{
                    vh.ing_addto.setText("跟买");
                }
            }
            //跟买
            vh.ing_addto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the same sold-out-but-unrevealed test that picks the label: in that
                    // state the tap does nothing, otherwise onAddTo receives the row position.
                    if(mData.get(i).getJiexiao_time().equals("0")&&!mData.get(i).getZongrenshu().equals("")&&!mData.get(i).getCanyurenshu().equals("")&&(Integer.valueOf(mData.get(i).getZongrenshu())-Integer.valueOf(mData.get(i).getCanyurenshu()))==0){
                    }else{
                        if(mListener!=null){
                            mListener.onAddTo(i);
                        }
                    }
                }
            });
            //进行中页面  查看我的号码
            vh.ing_lookmyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onLookMyNum(i);
                    }
                }
            });
            //已揭晓页面  查看我的号码
            vh.over_lookmyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onLookMyNum(i);
                    }
                }
            });
            //已揭晓页面  点击查看获得者
            vh.ll_over_getter_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onGetterInfo(i);
                    }
                }
            });
        }


        return view;
    }

    /**
     * Caches every child view of both layouts, so one holder serves a row whichever record type it
     * is showing.
     */
    class ViewHolder {
        LinearLayout ll_ing;
        LinearLayout ll_over;
        LinearLayout ll_over_getter_info;
        ImageView ing_head;
        ImageView over_head;
        TextView ing_title;
        TextView ing_total;
        TextView ing_surplus;
        TextView ing_addto;
        TextView ing_thisNum;
        TextView ing_lookmyNum;
        TextView over_title;
        TextView over_total;
        TextView over_thisNum;
        TextView over_lookmyNum;
        TextView over_getter;
        TextView over_getterJoinNum;
        TextView over_luckyNum;
        TextView over_time;
        ProgressBar ing_my_pb;
        ImageView img_mark;
        ImageView img_over_mark;
        RoundImageView mImgHead;
    }

    /**
     * 更新数据
     * @param data
     */
    public void updata(List<UserIndianaRecordBean> data){
        // Replaces the list reference rather than its contents; notifyDataSetChanged makes the
        // list view call getCount and getView again.
        this.mData=data;
        this.notifyDataSetChanged();
    }

    /**
     * 设置监听
     * @param l
     */
    public void setOnUserIndianaRecordListenerListener(onUserIndianaRecordListener l){
          // Passing null turns off all callbacks, since each click handler checks for null before
          // calling.
          this.mListener=l;
    }

    /**
     * 进行中、已揭晓  我的号码
     */
    public interface onUserIndianaRecordListener{
        void onLookMyNum(int postion);
        void onAddTo(int position);
        void onGetterInfo(int position);
    }


}
