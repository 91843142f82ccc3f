/*
 * Binds a list of RechangeBean payment options to list rows, reusing row views through a Holder
 * kept in each view's tag. Each row shows a chosen or unchosen icon based on the bean's isChoose
 * flag. One exact pay name gets its own title suffix, hint text, red hint colour and icon; every
 * other name is shown as both title and hint, in gray, with the other icon. Callers change the
 * selection or the list and then call updata so the rows are redrawn.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.RechangeBean;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after a notify
     * such as the one in updata.
     */
    private List<RechangeBean> mData;

    public RechargeAdapter(Context mContext, List<RechangeBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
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
    //更新数据
    public void updata(List<RechangeBean> list){
        // The new list must not be null, because getCount calls size on it as soon as the list
        // view redraws.
        mData=list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder vh;
        if (convertView == null) {
            // A row is being built for the first time: inflate it and cache its four child views
            // in a Holder, so recycled rows skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge_item, null);
            vh = new Holder();
            vh.iv_Choose = (ImageView) convertView.findViewById(R.id.choose_img);
            vh.tv_Name = (TextView) convertView.findViewById(R.id.choose_name);
            vh.tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);
            vh.tv_imgpay = (TextView) convertView.findViewById(R.id.tv_imgpay);
            convertView.setTag(vh);
        } else {
            vh = (Holder) convertView.getTag();
        }
        // Both branches set a drawable because a recycled row still carries the icon of whichever
        // row it showed before.
        if (mData.get(position).isChoose()){
            vh.iv_Choose.setBackgroundResource(R.drawable.icon_choose_yes);
        }else {
            vh.iv_Choose.setBackgroundResource(R.drawable.icon_choose_no);
        }
        // Comparing from the literal side means a null pay name falls to the else branch instead
        // of throwing here.
        if("支付宝".equals(mData.get(position).getPay_name())){
            vh.tv_Name.setText(mData.get(position).getPay_name()+"支付");
            vh.tv_tishi.setText("推荐拥有支付宝的用户使用");
            vh.tv_tishi.setTextColor(mContext.getResources().getColor(R.color.txt_red_color));
            vh.tv_imgpay.setBackgroundResource(R.drawable.icon_payment_zhi);
        }else{
            vh.tv_Name.setText(mData.get(position).getPay_name());
            vh.tv_tishi.setText(mData.get(position).getPay_name());
            vh.tv_tishi.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
            vh.tv_imgpay.setBackgroundResource(R.drawable.icon_payment_weichar);
        }
        return convertView;
    }

    class Holder {
        ImageView iv_Choose;
        TextView tv_Name;
        TextView tv_tishi;
        TextView tv_imgpay;
    }


}
