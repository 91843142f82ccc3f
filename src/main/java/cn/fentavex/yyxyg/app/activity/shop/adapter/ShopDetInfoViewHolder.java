/*
 * Binds one shop-detail bean to a prebuilt panel of views and forwards taps on that panel to the
 * listener inherited from ShopViewHolder. The constructor looks up every child view once,
 * underlines the three link texts and attaches click handlers, each sending a fixed code through
 * onInfo, onTop or another listener method. updateData keeps the bean in shopData and picks which
 * sections are visible from its type string. It then fills the title, progress, winner,
 * calculation and top-three rows, and finally picks a login or purchase section from MyApp.uid and
 * the bean's purchase count. Click handlers read shopData when tapped, so they always see the most
 * recently bound bean. The countdown on mTV is started only when it is not already running.
 */
package cn.fentavex.yyxyg.app.activity.shop.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.TimeTextView;
import cn.fentavex.yyxyg.app.activity.shop.bean.ShopDetailsBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopDetInfoViewHolder extends ShopViewHolder {
    /**
     * Read by updateData to decide whether shop_det_date is shown: while this is empty the date
     * line is hidden, and otherwise it is parsed as a number and formatted as the start time.
     */
    private String canyuTime = "";


    private TextView shop_det_going;
    private TextView shop_det_count;
    private TextView shop_det_bask;
    private TextView shop_det_title;//标题
    private TextView tv_tishi;
    private ProgressBar shop_det_progressbar;
    private TextView shop_det_PesNum;
    private TextView shop_det_lackNum;
    private TextView shop_det_NeedNum;
    private TextView shop_det_share_img;

    private ImageView shop_det_prize_img;//中奖人头像
    private TextView shop_det_prize_name;//昵称
    private TextView shop_det_prize_address;//地址
    private TextView shop_det_prize_userID;//ID
    private TextView shop_det_prize_pesNum;
    private TextView shop_det_prize_baskTime;
    private TextView shop_det_date;
    private LinearLayout layout_going;
    private RelativeLayout layout_baskPrize;
    private LinearLayout layout_login_Yse_noBuy;
    private LinearLayout layout_login_Yse_yesBuy;
    private LinearLayout layout_login_No;
    private LinearLayout layout_count;
    private LinearLayout layout_tishi;
    private LinearLayout layout_open_count;

    private TextView buyNum;
    private TextView prizeNum;
    private TextView countNum;
    private TextView countDetail;
    private LinearLayout layout_Img_Txt_det;
    private LinearLayout layout_before;
    private LinearLayout layout_bask;
    private TimeTextView mTV;
    private TextView JisuanDetail;
    private TextView onMoreNumber;


    private LinearLayout layout_top1;
    private LinearLayout layout_top2;
    private LinearLayout layout_top3;
    private TextView top_type1;
    private TextView top_type2;
    private TextView top_type3;

    private RoundImageView top_head_img1;
    private RoundImageView top_head_img2;
    private RoundImageView top_head_img3;

    private TextView top_name1;
    private TextView top_name2;
    private TextView top_name3;

    private TextView top_info1;

    private TextView top_rule;


    /**
     * Each view is looked up by id in v, so the inflated layout must contain all of these ids.
     * findViewById returns null for a missing id, and the first call made on that field then
     * throws NullPointerException.
     */
    public ShopDetInfoViewHolder(View v) {
        super(v);
        shop_det_going = (TextView) v.findViewById(R.id.shop_det_going);
        shop_det_count = (TextView) v.findViewById(R.id.shop_det_count);
        shop_det_bask = (TextView) v.findViewById(R.id.shop_det_bask);
        shop_det_title = (TextView) v.findViewById(R.id.shop_det_title);
        tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        shop_det_progressbar = (ProgressBar) v.findViewById(R.id.shop_det_progressbar);
        shop_det_PesNum = (TextView) v.findViewById(R.id.shop_det_PesNum);
        shop_det_lackNum = (TextView) v.findViewById(R.id.shop_det_lackNum);
        shop_det_NeedNum = (TextView) v.findViewById(R.id.shop_det_NeedNum);
        shop_det_share_img = (TextView) v.findViewById(R.id.img_share);

        shop_det_prize_img = (ImageView) v.findViewById(R.id.shop_det_prize_img);
        shop_det_prize_name = (TextView) v.findViewById(R.id.shop_det_prize_name);
        shop_det_prize_address = (TextView) v.findViewById(R.id.shop_det_prize_address);
        shop_det_prize_userID = (TextView) v.findViewById(R.id.shop_det_prize_userID);
        shop_det_prize_pesNum = (TextView) v.findViewById(R.id.shop_det_prize_pesNum);
        shop_det_prize_baskTime = (TextView) v.findViewById(R.id.shop_det_prize_baskTime);
        shop_det_date = (TextView) v.findViewById(R.id.shop_det_date);


        layout_going = (LinearLayout) v.findViewById(R.id.layout_going);
        layout_baskPrize = (RelativeLayout) v.findViewById(R.id.layout_baskPrize);
        layout_login_Yse_noBuy = (LinearLayout) v.findViewById(R.id.layout_login_Yse_noBuy);
        layout_login_Yse_yesBuy = (LinearLayout) v.findViewById(R.id.layout_login_Yse_yesBuy);
        layout_login_No = (LinearLayout) v.findViewById(R.id.layout_login_No);
        layout_count = (LinearLayout) v.findViewById(R.id.layout_count);
        layout_tishi = (LinearLayout) v.findViewById(R.id.layout_tishi);
        layout_open_count = (LinearLayout) v.findViewById(R.id.layout_open_count);

        buyNum = (TextView) v.findViewById(R.id.shop_det_yesBuy_buyNum);
        prizeNum = (TextView) v.findViewById(R.id.shop_det_yesBuy_prizeNum);

        countNum = (TextView) v.findViewById(R.id.shop_det_countNum);
        countDetail = (TextView) v.findViewById(R.id.shop_det_open_countDet);
        // setFlags replaces all paint flags with the underline flag alone, so antialiasing is
        // switched back on in the next call. Keep the two calls in this order.
        countDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        countDetail.getPaint().setAntiAlias(true);//抗锯齿

        layout_Img_Txt_det = (LinearLayout) v.findViewById(R.id.layout_Img_Txt_det);
        layout_before = (LinearLayout) v.findViewById(R.id.layout_before);
        layout_bask = (LinearLayout) v.findViewById(R.id.layout_bask);

        mTV = (TimeTextView) v.findViewById(R.id.shop_det_countTime);
        JisuanDetail = (TextView) v.findViewById(R.id.shop_det_countDet);
        onMoreNumber = (TextView) v.findViewById(R.id.tv_more_number);
        onMoreNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        onMoreNumber.getPaint().setAntiAlias(true);//抗锯齿

        JisuanDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        JisuanDetail.getPaint().setAntiAlias(true);//抗锯齿


        layout_top1 = (LinearLayout) v.findViewById(R.id.layout_top1);
        layout_top2 = (LinearLayout) v.findViewById(R.id.layout_top2);
        layout_top3 = (LinearLayout) v.findViewById(R.id.layout_top3);
        top_type1 = (TextView) v.findViewById(R.id.top_type1);
        top_type2 = (TextView) v.findViewById(R.id.top_type2);
        top_type3 = (TextView) v.findViewById(R.id.top_type3);
        top_head_img1 = (RoundImageView) v.findViewById(R.id.top_head_img1);
        top_head_img2 = (RoundImageView) v.findViewById(R.id.top_head_img2);
        top_head_img3 = (RoundImageView) v.findViewById(R.id.top_head_img3);
        top_name1 = (TextView) v.findViewById(R.id.top_name1);
        top_name2 = (TextView) v.findViewById(R.id.top_name2);
        top_name3 = (TextView) v.findViewById(R.id.top_name3);
        top_info1 = (TextView) v.findViewById(R.id.top_info1);
        top_rule = (TextView) v.findViewById(R.id.top_rule);


        // mListener is checked when the tap happens, not when the handler is attached. A listener
        // set after construction, which the adapter does on every getView, therefore still
        // receives the tap, and taps made before any listener is set are ignored.
        layout_baskPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onToPersonCenter();
                }
            }
        });
        onMoreNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads shopData at tap time. It passes the purchase count of the most
                    // recently bound bean, or the default empty bean's value if updateData has not
                    // run yet.
                    mListener.onMoreNumber(shopData.getGonumber());
                }
            }
        });

        // 图文详情
        layout_Img_Txt_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // onInfo codes sent by this holder: 1 for the image-text panel, 2 for past
                    // results, 3 for bask posts, 4 for the logged-out panel and 5 for either
                    // calculation link.
                    mListener.onInfo(1);
                }
            }
        });

        // 往期揭晓
        layout_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInfo(2);
                }
            }
        });

        // 晒单
        layout_bask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInfo(3);
                }
            }
        });

        //去登录
        layout_login_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInfo(4);
                }
            }
        });

        //计算详细
        JisuanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInfo(5);
                }
            }
        });

        //详细计算
        countDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sends the same code 5 as JisuanDetail, so the listener handles both
                    // calculation links the same way.
                    mListener.onInfo(5);
                }
            }
        });


        //幸运规则
        top_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // onTop codes: 0 for the rule text, 1 to 3 for the three ranking rows in
                    // order, and 4 for the share text, so sharing goes through onTop rather than
                    // onInfo.
                    mListener.onTop(0);
                }
            }
        });


        //投资英雄榜
        layout_top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTop(1);
                }
            }
        });


        //投资英雄榜
        layout_top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTop(2);
                }
            }
        });


        //投资英雄榜
        layout_top3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTop(3);
                }
            }
        });

        //分享
        shop_det_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTop(4);
                }
            }
        });
    }


    /**
     * Starts as an empty bean so click handlers have an object to read before the first updateData
     * call; updateData replaces it.
     */
    public ShopDetailsBean shopData = new ShopDetailsBean();

    /**
     * Adds nothing to the parent's view; it only delegates.
     */
    @Override
    public View getView() {

        return super.getView();
    }

    /***   这部分需要刷新      ****/
    public void updateData(ShopDetailsBean Data) {
        // Only the reference is stored. Later changes made by the caller to the same bean object
        // are seen by the click handlers.
        shopData = Data;

        /** 计算时间**/

        int waitTime = 0;
        int mMin = 0;
        int mSecond = 0;

        // waittime is a count of seconds held as a string. Below 3600 it is split into minutes and
        // seconds, so "125" gives waitTime 125, mMin 2 and mSecond 5. At 3600 or more, waitTime
        // stays 0 and only a fixed message is shown. A non-numeric string throws
        // NumberFormatException.
        if (shopData.getWaittime() != null) {
            if (Integer.parseInt(shopData.getWaittime()) < 3600) {

                waitTime = Integer.parseInt(shopData.getWaittime());
                mMin = waitTime / 60;
                mSecond = waitTime % 60;
            } else {

                mTV.setText("时间大于1小时");
            }
        }


        // With a null type, none of the bean's fields below are displayed; only the login and
        // purchase section at the end is updated.
        if (shopData.getType() != null) {

            // Each of the four recognised states sets the same nine views visible or gone, so
            // switching state on a later rebind leaves nothing stale on screen. A type string
            // matching none of them leaves visibility as it was.
            if (shopData.getType().equals("进行中")) {
                shop_det_going.setVisibility(View.VISIBLE);
                shop_det_count.setVisibility(View.GONE);

                shop_det_bask.setVisibility(View.GONE);
                layout_tishi.setVisibility(View.GONE);
                layout_going.setVisibility(View.VISIBLE);
                layout_count.setVisibility(View.GONE);
                layout_baskPrize.setVisibility(View.GONE);
                layout_open_count.setVisibility(View.GONE);
                shop_det_NeedNum.setVisibility(View.GONE);

            } else if (shopData.getType().equals("倒计时")) {

                shop_det_going.setVisibility(View.GONE);
                shop_det_count.setVisibility(View.VISIBLE);
                shop_det_count.setText("揭晓中");
                shop_det_bask.setVisibility(View.GONE);
                layout_tishi.setVisibility(View.GONE);
                layout_going.setVisibility(View.GONE);
                layout_count.setVisibility(View.VISIBLE);
                layout_baskPrize.setVisibility(View.GONE);
                layout_open_count.setVisibility(View.GONE);
                shop_det_NeedNum.setVisibility(View.VISIBLE);

                //时间开始

                if (waitTime <= 0) {

                    // waitTime is 0 here both when waittime is null and when it is an hour or
                    // more, so in either case the timer is stopped instead of started.
                    mTV.setRun(false);
                } else {
                    // The timer is started only when it is not already running, so repeated
                    // updateData calls during a countdown do not restart it from the newer
                    // waittime.
                    if (!mTV.isRun()) {
                        mTV.setRun(false);
                        mTV.run();
                        long SpecialFrom[] = {mMin, mSecond, 10};
                        // The minutes and seconds computed above are passed in order; for waittime
                        // "125" the array is {2, 5, 10}.
                        mTV.setTimes(SpecialFrom);
                    }
                }

            } else if (shopData.getType().equals("已揭晓")) {

                //揭晓
                shop_det_going.setVisibility(View.GONE);
                shop_det_count.setVisibility(View.GONE);

                shop_det_bask.setVisibility(View.VISIBLE);

                layout_going.setVisibility(View.GONE);
                layout_count.setVisibility(View.GONE);
                layout_tishi.setVisibility(View.GONE);
                layout_baskPrize.setVisibility(View.VISIBLE);
                layout_open_count.setVisibility(View.VISIBLE);
                shop_det_NeedNum.setVisibility(View.VISIBLE);
            } else if (shopData.getType().equals("故障中")) {
                shop_det_going.setVisibility(View.GONE);
                shop_det_count.setVisibility(View.VISIBLE);
                shop_det_count.setText("故障中");
                shop_det_bask.setVisibility(View.GONE);
                layout_going.setVisibility(View.GONE);
                layout_count.setVisibility(View.GONE);
                layout_tishi.setVisibility(View.VISIBLE);
                tv_tishi.setText(shopData.getTishi());
                layout_baskPrize.setVisibility(View.GONE);
                layout_open_count.setVisibility(View.GONE);
                shop_det_NeedNum.setVisibility(View.VISIBLE);
            }

            //标题
            shop_det_title.setText("(第" + shopData.getQishu() + "期)" + shopData.getTitle());

            //设置进度
            shop_det_PesNum.setText("总需" + shopData.getZongrenshu() + "人次");
            // Both text views show the same total, and only their visibility differs by state.
            shop_det_NeedNum.setText("总需" + shopData.getZongrenshu() + "人次");
            // Remaining count is total minus joined, so "100" and "37" give "63". Both strings
            // must parse as integers or NumberFormatException is thrown.
            shop_det_lackNum.setText(Integer.parseInt(shopData.getZongrenshu())
                    - Integer.parseInt(shopData.getCanyurenshu()) + "");


            // Multiplying before dividing keeps the integer percentage exact up to truncation: 37
            // of 100 gives 37, and 1 of 3 gives 33. A total of "0" throws ArithmeticException from
            // the division.
            shop_det_progressbar.setProgress(Integer.parseInt(shopData.getCanyurenshu()) * 100 / (Integer
                    .parseInt(shopData.getZongrenshu())));

            ImageLoader.getInstance().displayImage(shopData.getImg(), shop_det_prize_img, options);

            shop_det_prize_name.setText(shopData.getUsername());

            // getIp must not return null here, since equals is called on it. An empty value hides
            // the address line instead of showing a blank one.
            if (shopData.getIp().equals("")) {
                shop_det_prize_address.setVisibility(View.GONE);
            } else {
                shop_det_prize_address.setVisibility(View.VISIBLE);
                shop_det_prize_address.setText(shopData.getIp());
            }

            shop_det_prize_userID.setText(shopData.getUid());
            shop_det_prize_pesNum.setText(shopData.getZjgonumber());


            // The reveal time is parsed as a double, so a null value throws NullPointerException
            // and a non-numeric one throws NumberFormatException before any text is set.
            shop_det_prize_baskTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(shopData.getJiexiao_time()))));

            countNum.setText(shopData.getQ_user_code());

            if (!canyuTime.equals("")) {

                shop_det_date.setVisibility(View.VISIBLE);
                shop_det_date.setText("(自" + DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(canyuTime))) + "开始)");
            } else {

                shop_det_date.setVisibility(View.GONE);
            }

            buyNum.setText(shopData.getGonumber());

            prizeNum.setText("夺宝号码：  " + shopData.getGoucode());


            // Only lists of one to three entries are displayed. Filled slots get the blue
            // background and empty slots the dark gray one. Slots outside the list keep whatever
            // name and image they held before, and lists longer than three change nothing.
            // top_info1 is the only info field, so only the first entry's sum is shown.
            if (shopData.getPeople().size() != 0) {
                if (shopData.getPeople().size() == 1) {
                    ImageLoader.getInstance().displayImage(shopData.getPeople().get(0).getImg(), top_head_img1, options);

                    top_type1.setBackgroundColor(mContext.getResources().getColor(R.color.txt_blue_color));
                    top_type2.setBackgroundColor(mContext.getResources().getColor(R.color.txt_darkgray_color));
                    top_type3.setBackgroundColor(mContext.getResources().getColor(R.color.txt_darkgray_color));
                    top_name1.setText(shopData.getPeople().get(0).getUsername());
                    top_info1.setText(shopData.getPeople().get(0).getSum());
                } else if (shopData.getPeople().size() == 2) {
                    ImageLoader.getInstance().displayImage(shopData.getPeople().get(0).getImg(), top_head_img1, options);
                    ImageLoader.getInstance().displayImage(shopData.getPeople().get(1).getImg(), top_head_img2, options);

                    top_type1.setBackgroundColor(mContext.getResources().getColor(R.color.txt_blue_color));
                    top_type2.setBackgroundColor(mContext.getResources().getColor(R.color.txt_blue_color));
                    top_type3.setBackgroundColor(mContext.getResources().getColor(R.color.txt_darkgray_color));

                    top_name1.setText(shopData.getPeople().get(0).getUsername());
                    top_name2.setText(shopData.getPeople().get(1).getUsername());

                    top_info1.setText(shopData.getPeople().get(0).getSum());

                } else if (shopData.getPeople().size() == 3) {
                    ImageLoader.getInstance().displayImage(shopData.getPeople().get(0).getImg(), top_head_img1, options);
                    ImageLoader.getInstance().displayImage(shopData.getPeople().get(1).getImg(), top_head_img2, options);
                    ImageLoader.getInstance().displayImage(shopData.getPeople().get(2).getImg(), top_head_img3, options);

                    top_type1.setBackgroundColor(mContext.getResources().getColor(R.color.txt_blue_color));
                    top_type2.setBackgroundColor(mContext.getResources().getColor(R.color.txt_blue_color));
                    top_type3.setBackgroundColor(mContext.getResources().getColor(R.color.txt_blue_color));

                    top_name1.setText(shopData.getPeople().get(0).getUsername());
                    top_name2.setText(shopData.getPeople().get(1).getUsername());
                    top_name3.setText(shopData.getPeople().get(2).getUsername());

                    top_info1.setText(shopData.getPeople().get(0).getSum());

                }


            }
        }

        // A non-null MyApp.uid counts as logged in. When logged in but the bean's purchase count
        // is null, both purchase sections keep their previous visibility.
        if (MyApp.uid != null) {
            //已登录
            layout_login_No.setVisibility(View.GONE);

            if (shopData.getGonumber() != null) {
                if (!shopData.getGonumber().equals("")) {
                    //用户购买了，购买人次，中奖号码
                    layout_login_Yse_yesBuy.setVisibility(View.VISIBLE);
                    layout_login_Yse_noBuy.setVisibility(View.GONE);
                } else {
                    //没有购买 去分享
                    layout_login_Yse_yesBuy.setVisibility(View.GONE);
                    layout_login_Yse_noBuy.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //未登录
            layout_login_No.setVisibility(View.VISIBLE);

            layout_login_Yse_yesBuy.setVisibility(View.GONE);
            layout_login_Yse_noBuy.setVisibility(View.GONE);

        }
    }
}
