/*
 * Drives a home-page list of exactly six rows, each a different section: focus-ad roll, category
 * grid, messages, new products, recommended new products and product list. Each row's view holder
 * is created on the first getView for its position and then cached in mHolder. Later calls return
 * the same view and ignore convertView. The update and ChangeTab methods push data or tab changes
 * straight into those cached holders. They have no effect until getView has created that
 * position's holder. The OnHomeListener is handed to a holder on every getView, so a listener set
 * later reaches each row on its next bind.
 */
package cn.fentavex.yyxyg.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.newest.Bean.NewBean;
import cn.fentavex.yyxyg.app.adapter.holder.CateViewHolder;
import cn.fentavex.yyxyg.app.adapter.holder.FocusadViewHolder;
import cn.fentavex.yyxyg.app.adapter.holder.HomeNewShopViewHolder;
import cn.fentavex.yyxyg.app.adapter.holder.HomeNewViewHolder;
import cn.fentavex.yyxyg.app.adapter.holder.HomeShopViewHolder;
import cn.fentavex.yyxyg.app.adapter.holder.HomeViewHolder;
import cn.fentavex.yyxyg.app.adapter.holder.MessageViewHolder;
import cn.fentavex.yyxyg.app.bean.CateBean;
import cn.fentavex.yyxyg.app.bean.FocusAdBean;
import cn.fentavex.yyxyg.app.bean.HomeShopBean;
import cn.fentavex.yyxyg.app.bean.MsgBean;
import cn.fentavex.yyxyg.app.widget.imgrollview.ImgRollView;
import cn.fentavex.yyxyg.app.widget.noscrollgridview.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页相关列表
 */
public class HomeAdapter extends BaseAdapter
{
    /**
     * getCount returns this fixed value whatever mData holds, and positions 0 to 5 each map to one
     * section below.
     */
    public static final int DEFCOUNT = 6;
    
    private Context mContext;
    private List<HomeShopBean> mData;
    /**
     * Keys are row positions 0 to 5. Each position gets a single holder, and its view is reused on
     * every later getView.
     */
    private Map<Integer, HomeViewHolder> mHolder = new HashMap<Integer, HomeViewHolder>();
    /**
     * Stays null until setOnHomeListener is called; getView passes it to the holders either way.
     */
    private OnHomeListener mListener;
    
    private boolean up_down = false;
    
    
    
    public HomeAdapter(Context context, List<HomeShopBean> data)
    {
        mContext = context;
        mData = data;
    }
    
    @Override
    public int getCount()
    {
        return DEFCOUNT;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Rows are sections rather than data items, so no item object is returned for any
        // position.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
    	// Only positions 0 to 5 are assigned a holder below. getCount is 6, so those are the only
    	// positions the list requests.
    	HomeViewHolder holder = null;
    	
        // Each branch follows one pattern: create and cache the holder the first time the position
        // is seen, otherwise take the cached one.
        if (position == 0)
        {
            if (!mHolder.containsKey(position))
            {
                View view = new ImgRollView(mContext, 0);
                holder = new FocusadViewHolder(view);
                mHolder.put(position, holder);
            }
            else
            {
                holder = mHolder.get(position);
            }
        }
        else if (position == 1)
        {
            if (!mHolder.containsKey(position))
            {
                View view = new NoScrollGridView(mContext);
                holder = new CateViewHolder(view);
                mHolder.put(position, holder);
            }
            else
            {
                holder = mHolder.get(position);
            }
        }
        else if (position == 2)
        {
            if (!mHolder.containsKey(position))
            {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_msg, null);
                holder = new MessageViewHolder(view);
                mHolder.put(position, holder);
            }
            else
            {
                holder = mHolder.get(position);
            }
        }
        else if (position == 3)
        {
            if (!mHolder.containsKey(position))
            {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_new_shop, null);
                holder = new HomeNewViewHolder(view);
                mHolder.put(position, holder);
            }
            else
            {
                holder = mHolder.get(position);
            }
        }
        else if (position == 4)
        {
            if (!mHolder.containsKey(position))
            {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_newshop_recommend, null);
                holder = new HomeNewShopViewHolder(view);
                mHolder.put(position, holder);
            }
            else
            {
                holder = mHolder.get(position);
            }
        }
        else if (position == 5)
        {
            if (!mHolder.containsKey(position))
            {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_pro_item, null);
                holder = new HomeShopViewHolder(view);
                mHolder.put(position, holder);
            }
            else
            {
                holder = mHolder.get(position);
            }
        }
        
        // Reapplied on every bind, so a listener changed after a row was created is picked up the
        // next time that row is shown.
        holder.setOnHomeListener(mListener);
        
        // The cached holder's view is returned and convertView is ignored, so each section keeps
        // one view for the adapter's lifetime.
        return holder.getView();
    }
    
    //更新新品
    public void updataNewShop(List<NewBean> data){
    	// Forwards only when row 3 has been created and its mNewShopData field is non-null;
    	// otherwise the data is dropped, not kept for later.
    	if (mHolder.containsKey(3)) {
			HomeNewViewHolder holder = (HomeNewViewHolder) mHolder.get(3);
			
			if (holder.mNewShopData != null) {
				holder.updateData(data);
			}
		}
    }
    //更新推荐新品
    public void updataNewShopRecommend(List<NewBean> data){
    	// Same guard as above, for row 4 and its mNewData field.
    	if (mHolder.containsKey(4)) {
    		HomeNewShopViewHolder holder = (HomeNewShopViewHolder) mHolder.get(4);
			
			if (holder.mNewData != null) {
				holder.updateData(data);
			}
    	}
    }
    
    //更新最新商品列表
    public void updata(List<HomeShopBean> data) {
    	// Replaces the product-list row's data only when row 5 exists and its mHomeShopData is
    	// non-null. mData is not updated here.
    	if (mHolder.containsKey(5)) {
			HomeShopViewHolder holder = (HomeShopViewHolder) mHolder.get(5);
			
			if (holder.mHomeShopData != null) {
				holder.updateData(data);
			}
			
		}
	}
    
    //更新焦点图组件数据
    public void updateFocusAds(List<FocusAdBean> ads)
    {
        // Unlike the other update methods, this one checks only that row 0 exists, not any field
        // on the holder.
        if (mHolder.containsKey(0))
        {
            FocusadViewHolder holder = (FocusadViewHolder) mHolder.get(0);
            holder.updateData(ads);
        }
    }
    
    //更新分类组件数据
    public void updateCate(List<CateBean> dtCates)
    {
        if (mHolder.containsKey(1))
        {
            CateViewHolder holder = (CateViewHolder) mHolder.get(1);
            // The category data is forwarded only once row 1's holder has its dtCateAdapter set.
            if (holder.dtCateAdapter != null)
            {
                holder.updateData(dtCates);
            }
        }
    }
    
    //更新消息组件数据
    public void updateMsg(List<MsgBean> data)
    {
        if (mHolder.containsKey(2))
        {
            MessageViewHolder holder = (MessageViewHolder) mHolder.get(2);
            
            if (holder.msgData!=null)
            {
                holder.updateData(data);
            }
        }
    }
    
  //商品选项卡1
    public void ChangeTab1() {
    	// ChangeTab1 to ChangeTab5 share this guard and differ only in which tab method they call
    	// on the row-5 holder.
    	if (mHolder.containsKey(5)) {
			HomeShopViewHolder homeShopViewHolder = (HomeShopViewHolder) mHolder.get(5);
			
			if (homeShopViewHolder.mHomeShopData != null) {
				homeShopViewHolder.ChangeTab1();
			}
		}
    }
  //商品选项卡2
    public void ChangeTab2() {
    	if (mHolder.containsKey(5)) {
    		HomeShopViewHolder homeShopViewHolder = (HomeShopViewHolder) mHolder.get(5);
    		
    		if (homeShopViewHolder.mHomeShopData != null) {
    			homeShopViewHolder.ChangeTab2();
    		}
    	}
    }
  //商品选项卡3
    public void ChangeTab3() {
    	if (mHolder.containsKey(5)) {
    		HomeShopViewHolder homeShopViewHolder = (HomeShopViewHolder) mHolder.get(5);
    		
    		if (homeShopViewHolder.mHomeShopData != null) {
    			homeShopViewHolder.ChangeTab3();
    		}
    	}
    }
  //商品选项卡4
    public void ChangeTab4() {
    	if (mHolder.containsKey(5)) {
    		HomeShopViewHolder homeShopViewHolder = (HomeShopViewHolder) mHolder.get(5);
    		
    		if (homeShopViewHolder.mHomeShopData != null) {
    			homeShopViewHolder.ChangeTab4();
    		}
    	}
    }
  //商品选项卡5
    public void ChangeTab5() {
    	if (mHolder.containsKey(5)) {
    		HomeShopViewHolder homeShopViewHolder = (HomeShopViewHolder) mHolder.get(5);
    		
    		if (homeShopViewHolder.mHomeShopData != null) {
    			homeShopViewHolder.ChangeTab5();
    		}
    	}
    }
    
    /**
     * Takes effect on each row's next getView, since holders receive the listener there.
     */
    public void setOnHomeListener(OnHomeListener listener)
    {
        mListener = listener;
    }
    
    /**
     * 首页ITEM点击事件接口
     * 
     */
    public interface OnHomeListener
    {
        /**
         * 新品
         * 
         * @param shopId 商品ID
         */
    	public void onNewShop(int shopId,int tag);
    	
        /**
         * 商品选项卡
         * 
         * @param tabIndex 选项卡序号
         */
        public void onShopTab(int tabIndex);
        
        /**
         * 推荐新品
         * 
         * @param shopId 商品ID
         */
        public void onNewShopRecommend(int shopId,int tag);
        
        /**
         * 商品ITEM点击
         * 
         * @param shopId 商品ID
         */
        public void onShopDeatils(int shopId);
        
        /**
         * 分类ITEM点击
         * 
         * @param cateId 分类ID
         */
        public void onCate(int cateId, int tag);
        
        /**
         * 焦点图广告ITEM点击
         */
        public void onAd(int adIndex);
        
        /**
         * 消息ITEM点击
         */
        public void onMsg(int msgIndex);
        
        /**
         * 购物车
         */
        public void onAddShop(Drawable image, int tag, int[] location);
    }
    
}
