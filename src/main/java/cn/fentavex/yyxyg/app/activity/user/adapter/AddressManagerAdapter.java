/*
 * Shows each saved address in one of three row layouts: a physical address, a phone/QQ entry or a
 * game account. The layout is chosen by which of sheng, qq or game_name is non-empty, checked in
 * that order. Row views are reused through a ViewHolder stored in the view's tag. Each of the
 * three edit areas reports the row position to one listener that the caller sets.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.AddressManagerBean;

import java.util.List;

/**
 * 收货地址管理Adapter
 */
public class AddressManagerAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in, and replaced only by updata.
	 */
	private List<AddressManagerBean> mData;
	private Context mContext;

	/** 编辑监听 */
	private OnManagerBianjiListener listener;

	public AddressManagerAdapter(Context context, List<AddressManagerBean> data) {
		super();
		mContext = context;
		mData = data;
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflated without a parent. The child views are looked up once here and cached in the
			// holder for recycled rows.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_manager, null);

			mHolder.layout_normal = (LinearLayout) convertView.findViewById(R.id.layout_normal);
			mHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
			mHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
			mHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
			mHolder.address_beizhu = (TextView) convertView.findViewById(R.id.tv_address_beizhu);
			mHolder.what = (TextView) convertView.findViewById(R.id.tv_what);
			mHolder.llayout_bianji = (LinearLayout) convertView.findViewById(R.id.llayout_bianji);
			mHolder.layout_phone = (LinearLayout) convertView.findViewById(R.id.layout_phone);
			mHolder.tv_phone_phone = (TextView) convertView.findViewById(R.id.tv_phone_phone);
			mHolder.qq = (TextView) convertView.findViewById(R.id.tv_phone_qq);
			mHolder.tv_phone_beizhu = (TextView) convertView.findViewById(R.id.tv_phone_beizhu);
			mHolder.llayout_phone_bianji = (LinearLayout) convertView.findViewById(R.id.llayout_phone_bianji);
			mHolder.layout_game = (LinearLayout) convertView.findViewById(R.id.layout_game);
			mHolder.tv_game_phone = (TextView) convertView.findViewById(R.id.tv_game_phone);
			mHolder.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
			mHolder.tv_game_where = (TextView) convertView.findViewById(R.id.tv_game_where);
			mHolder.tv_game_account = (TextView) convertView.findViewById(R.id.tv_game_account);
			mHolder.tv_game_ourname = (TextView) convertView.findViewById(R.id.tv_game_ourname);
			mHolder.tv_game_beizhu = (TextView) convertView.findViewById(R.id.tv_game_beizhu);
			mHolder.llayout_game_bianji = (LinearLayout) convertView.findViewById(R.id.llayout_game_bianji);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (mData != null) {
			// Because sheng is tested first, an entry with both sheng and qq shows the
			// physical-address layout. Each branch shows its own layout and hides the other two.
			if (mData.get(position).getSheng() != null && !"".equals(mData.get(position).getSheng())) {
				mHolder.layout_normal.setVisibility(View.VISIBLE);
				mHolder.layout_phone.setVisibility(View.GONE);
				mHolder.layout_game.setVisibility(View.GONE);
				mHolder.name.setText(mData.get(position).getShouhuoren());
				mHolder.number.setText(mData.get(position).getMobile());
				mHolder.address_beizhu.setText(mData.get(position).getRemark());
				mHolder.what.setText("实物收货地址");
				// The default label shows for "Y" and is hidden for "N". getMoren() must not be
				// null, because equals is called on it.
				if (mData.get(position).getMoren().equals("Y")) {
					mHolder.status.setVisibility(View.VISIBLE);
				} else if (mData.get(position).getMoren().equals("N")) {
					mHolder.status.setVisibility(View.GONE);
				}
				// Province, city, county and street are joined with no separator.
				mHolder.address.setText(mData.get(position).getSheng() + mData.get(position).getShi() + mData.get(position).getXian() + mData.get(position).getJiedao());
			} else if (mData.get(position).getQq() != null && !"".equals(mData.get(position).getQq())) {
				mHolder.layout_normal.setVisibility(View.GONE);
				mHolder.layout_phone.setVisibility(View.VISIBLE);
				mHolder.layout_game.setVisibility(View.GONE);
				mHolder.tv_phone_phone.setText(mData.get(position).getMobile());
				mHolder.qq.setText(mData.get(position).getQq());
				mHolder.tv_phone_beizhu.setText(mData.get(position).getRemark());
			} else if (mData.get(position).getGame_name() != null && !"".equals(mData.get(position).getGame_name())) {
				mHolder.layout_normal.setVisibility(View.GONE);
				mHolder.layout_phone.setVisibility(View.GONE);
				mHolder.layout_game.setVisibility(View.VISIBLE);

				mHolder.tv_game_phone.setText(mData.get(position).getMobile());
				mHolder.tv_game_name.setText(mData.get(position).getGame_name());
				mHolder.tv_game_where.setText(mData.get(position).getGame_zone());
				mHolder.tv_game_account.setText(mData.get(position).getGame_number());
				mHolder.tv_game_ourname.setText(mData.get(position).getGame_nickname());
				mHolder.tv_game_beizhu.setText(mData.get(position).getRemark());
			}
		}

		// The listeners are set again on every call, because a recycled row must report its new
		// position, not the one it was first built for.
		mHolder.llayout_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.bianji(position);
				}
			}
		});
		mHolder.llayout_game_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.bianji(position);
				}
			}
		});
		mHolder.llayout_phone_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.bianji(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Swaps in the new list and redraws. Later changes to the old list are no longer shown.
	 */
	public void updata(List<AddressManagerBean> data) {
		mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置监听
	 *
	 * @param listener
	 */
	public void setOnManagerBianjiListener(OnManagerBianjiListener listener) {
		this.listener = listener;
	}

	/** 编辑按钮监听 */
	public interface OnManagerBianjiListener {
		/**
		 * Receives the index into the adapter's current list of the row whose edit area was
		 * tapped.
		 */
		void bianji(int position);
	}

	/**
	 * Caches the views for all three layouts, so one recycled row can take any layout.
	 */
	class ViewHolder {
		LinearLayout layout_normal,llayout_bianji, layout_phone, layout_game, llayout_phone_bianji, llayout_game_bianji;
		TextView name,number,status,what,address,address_beizhu, qq, tv_phone_phone, tv_phone_beizhu, tv_game_phone,tv_game_name,tv_game_where,tv_game_account,tv_game_ourname,tv_game_beizhu;
	}

}
