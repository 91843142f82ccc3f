/*
 * Binds cart rows in which the ListBean at each position supplies the product shown. When the
 * CarBean list is non-empty, the CarBean at the same index supplies the quantity in an editable
 * field. getView rebinds each row's image, title, counts and marks and caps the stored quantity at
 * a limit derived from xiangou. A capped value is written back through SharedPreferencesUtil.upCar
 * and then reported through onUpCar. Each user action on a row is forwarded by position to a
 * single OnListListener, and updata2 and upMdata redraw after replacing data while updata does
 * not.
 */
package cn.fentavex.yyxyg.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.CarBean;
import cn.fentavex.yyxyg.app.bean.ListBean;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ListAdapter extends BaseAdapter {

	/**
	 * The flag is static, so every ListAdapter instance shares it. A touch-down on any quantity
	 * field sets it and only isUp() clears it. While it is set, every text change reaches
	 * onEditTextChanger, including the setText calls made while binding rows.
	 */
	private static boolean isUp = false; // 为true时，输入内容变化会回调onEditTextChanger
	private Context mContext;
	private List<ListBean> mData;
	private List<CarBean> mList;
	private DisplayImageOptions options;
	/**
	 * Holds either the last quantity field touched or the last row bound with cart data, whichever
	 * happened later. onLose reports this value, not the position captured by the focus listener.
	 */
	int currentPosition = 0;
	/**
	 * Reassigned on every getView call, so it always refers to the most recently bound row.
	 * Listeners that need a particular row's views use the final itemHolder copy instead.
	 */
	Holder holder;

	public ListAdapter(Context context, List<ListBean> mData,
			List<CarBean> mList) {
		mContext = context;
		this.mData = mData;
		this.mList = mList;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_list_item, null);
			holder.layout_choose = (LinearLayout) convertView
					.findViewById(R.id.layout_choose);
			holder.mChoose = (TextView) convertView
					.findViewById(R.id.list_item_choose);
			holder.mMark = (ImageView) convertView
					.findViewById(R.id.list_item_mark);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.list_item_img);

			holder.mTitle = (TextView) convertView
					.findViewById(R.id.list_item_title);
			holder.mZongrenshu = (TextView) convertView
					.findViewById(R.id.list_item_zongrenshu);
			holder.mShenyu = (TextView) convertView
					.findViewById(R.id.list_item_shengyu);
			holder.btn_down = (TextView) convertView
					.findViewById(R.id.list_item_down);
			holder.btn_up = (TextView) convertView
					.findViewById(R.id.list_item_up);
			holder.mNum = (EditText) convertView
					.findViewById(R.id.list_item_num);
			holder.hint_10yuan = (TextView) convertView
					.findViewById(R.id.hint_10yuan);
			holder.tv_tishi_baowei = (TextView) convertView
					.findViewById(R.id.tv_tishi_baowei);
			holder.list_item_baowei = (TextView) convertView
					.findViewById(R.id.list_item_baowei);
			holder.layout_bottom = (LinearLayout) convertView
					.findViewById(R.id.layout_bottom);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Holder itemHolder = holder;

		System.out.println("--------呵呵 :" + position);
		holder.list_item_baowei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onBaoWei(position);
				}
			}
		});

		// An EditText keeps every watcher added to it, so the previous watcher is removed first.
		// Without this, a recycled field would report each old position on every edit. The new
		// watcher is stored in the holder so the next bind can remove it.
		holder.mNum.removeTextChangedListener(holder.watcher);
		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isUp) {
					if (mListener != null) {
						mListener.onEditTextChanger(position, s
								.toString().trim());
					}
				}
			}
		};
		holder.mNum.addTextChangedListener(holder.watcher);

		holder.mNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both the done and the next keys report onEditTextDone. Returning false lets the
				// keyboard's default action run as well.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if (mListener != null) {
						mListener.onEditTextDone(position);
					}
				}
				return false;
			}
		});

		holder.mNum.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press records this row and opens the isUp gate; move and release events
				// do not. Returning false lets the EditText still take focus and place the cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					currentPosition = position;
					isUp = true;
				}
				return false;
			}
		});

		holder.mNum
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus == true) {
							System.out.println("---------获得焦点："
									+ currentPosition);
						} else {
							System.out.println("---------失去焦点："
									+ currentPosition);
							if (mListener != null) {
								mListener.onLose(currentPosition);
							}
						}
					}
				});

		// 只在最后一项显示底部布局
		if (position == mData.size() - 1) {
			holder.layout_bottom.setVisibility(View.VISIBLE);
		} else {
			holder.layout_bottom.setVisibility(View.GONE);
		}

		// =========================================加载图片======================================================

		int width = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil
				.getPixel(mContext, 30)) * 1 / 5;
		// The thumbnail is a fifth of the screen width plus getPixel(mContext, 30), truncated.
		// With a 1080 wide screen and getPixel returning 90, (1080 + 90) / 5 = 234, which gives a
		// 234 x 234 square.
		int height = width;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		lp.setMargins(0, 0, 0, 0); // 参数依次是setMargins(left,top,right,bottom)
		holder.mImg.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(
				mData.get(position).getThumb(),
				holder.mImg, options);
		// 有期数时在标题前显示期数
		if (mData.get(position).getQishu() != null
				&& !mData.get(position).getQishu().equals("")) {
			// With qishu "5" and title "X", the text becomes "[第5期]X".
			holder.mTitle.setText("[第"
					+ mData.get(position).getQishu() + "期]"
					+ mData.get(position).getTitle());
		} else {
			holder.mTitle.setText(mData.get(position)
					.getTitle());
		}
		holder.mZongrenshu.setText("总需"
				+ mData.get(position).getZongrenshu() + "人次");
		holder.mShenyu.setText(mData.get(position).getShengyurenshu());// 剩余
		// The mark starts hidden on every bind so a recycled row does not keep a mark from another
		// item. The cart branch below may show it again.
		holder.mMark.setVisibility(View.GONE);

		// 是否添加过购物车，是的话显示购物车中的参与人次
		if (mList.size() > 0) {
			// mList must be indexed like mData and be at least as long. num must be a whole-number
			// string, or parseInt throws.
			int num = Integer.parseInt(mList.get(position).getNum());

			// 判断参与人次大于（剩余份数）
			int shengyurenci;
			// 判断限购类型，1为限购期数，2为限购人次
			if (mData.get(position).getXiangou().equals("2")) {// 限购人次

				// The cap on num depends on xiangou. For "2" it is xg_number. For any value other
				// than "1" or "2" it is shengyurenshu, and the baowei button is shown. For "1" it
				// is 0 when xg_number is "0", otherwise shengyurenshu.
				shengyurenci = Integer.parseInt(mData.get(position)
						.getXg_number());
				holder.list_item_baowei.setVisibility(View.GONE);
				holder.tv_tishi_baowei.setVisibility(View.GONE);
			} else if (!mData.get(position).getXiangou().equals("1")) {
				shengyurenci = Integer.parseInt(mData.get(position)
						.getShengyurenshu());
				holder.list_item_baowei.setVisibility(View.VISIBLE);

				// 判断是否是保尾
				for (int i = 0; i < mList.size(); i++) {
					// For each cart index i, the item at the same index in mData is flagged when
					// its cart quantity equals this row's shengyurenshu. With shengyurenshu "12"
					// and cart nums "12" and "3", item 0 becomes true and item 1 false.
					if (mList.get(i).getNum()
							.equals(mData.get(position).getShengyurenshu())) {
						mData.get(i).setBaowei(true);
					} else {
						mData.get(i).setBaowei(false);
					}
				}
				if (mData.get(position).isBaowei()) {// 保尾选中
					holder.list_item_baowei
							.setBackgroundResource(R.drawable.icon_baowei_2);
					holder.tv_tishi_baowei.setVisibility(View.VISIBLE);
				} else {// 保尾未被选中
					holder.list_item_baowei
							.setBackgroundResource(R.drawable.icon_baowei_1);
					holder.tv_tishi_baowei.setVisibility(View.GONE);
				}
			} else {// 限购期数
				holder.list_item_baowei.setVisibility(View.GONE);
				holder.tv_tishi_baowei.setVisibility(View.GONE);
				if (mData.get(position).getXg_number().equals("0")) {
					shengyurenci = Integer.parseInt("0");
				} else {
					shengyurenci = Integer.parseInt(mData.get(position)
							.getShengyurenshu());
				}
			}

			// 判断是否大于
			if (num > shengyurenci) {
				// For example, a stored quantity of 15 against a cap of 12 becomes 12, is saved
				// and persisted, and is then reported through onUpCar. A cap of 0 brings the
				// quantity to 0.
				num = shengyurenci;
				mList.get(position).setNum(String.valueOf(num));
				SharedPreferencesUtil.upCar(mContext, mList);

				// 更新数据
				if (mListener != null) {
					mListener.onUpCar(position);
				}
			}

			currentPosition = position;
			holder.mNum.setText(String.valueOf(num));
			// 显示限购
			if (mData.get(position).getXiangou().equals("0")) {// 不限购
				holder.mMark.setVisibility(View.GONE);
				holder.hint_10yuan.setVisibility(View.GONE);
			} else if (mData.get(position).getXiangou().equals("1")) {// 限购期数
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				holder.hint_10yuan.setVisibility(View.GONE);

				holder.hint_10yuan.setVisibility(View.VISIBLE);
				if (mData.get(position).getXg_number() != null) {
					holder.hint_10yuan.setText("该商品为限购期数商品，您还能购买"
							+ mData.get(position).getXg_number() + "个期数");
				}
			} else if (mData.get(position).getXiangou().equals("2")) {// 限购人次
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				holder.hint_10yuan.setVisibility(View.GONE);

				holder.hint_10yuan.setVisibility(View.VISIBLE);
				if (mData.get(position).getXg_number() != null) {
					holder.hint_10yuan.setText("该商品为限购人次商品，您还能购买"
							+ mData.get(position).getXg_number() + "人次");
				}
			}

			// 十元专区
			if (mList.get(position).getState().equals("10")) {
				// 显示mark icon
				holder.mMark.setVisibility(View.VISIBLE);
				// 设置mark icon的背景图片
				holder.mMark.setBackgroundResource(R.drawable.icon_mark);
			}
		} else {
			// Without any cart data the quantity shows 1, and the cap and baowei logic above is
			// skipped.
			holder.mNum.setText("1");
		}

		// For any value other than "0", the selection box is shown and the baowei button is
		// hidden, which overrides what the cart branch set.
		if (mData.get(position).getIsBianji().equals("0")) {
			holder.layout_choose.setVisibility(View.GONE);
		} else {
			holder.layout_choose.setVisibility(View.VISIBLE);
			holder.list_item_baowei.setVisibility(View.GONE);
		}
		if (mData.get(position).getIsDel().equals("0")) {
			holder.mChoose
					.setBackgroundResource(R.drawable.recharge_no_choose);
		} else {
			holder.mChoose.setBackgroundResource(R.drawable.recharge_choose);
		}

		// These buttons only report the position; changing the quantity is left to the listener.
		holder.btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onDowm(position);
				}
			}
		});
		holder.btn_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onUp(position);
				}
			}
		});
		holder.mImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onView(position);
				}
			}
		});
		// 编辑模式下选择列表
		holder.layout_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The click flips isDel on the bean and the icon together, then reports the
					// new value. With no listener registered, nothing changes.
					if (mData.get(position).getIsDel().equals("0")) {
						itemHolder.mChoose
								.setBackgroundResource(R.drawable.recharge_choose);
						mData.get(position).setIsDel("1");
						mListener.onDel(position, "1");
						
					} else {
						itemHolder.mChoose
								.setBackgroundResource(R.drawable.recharge_no_choose);
						mData.get(position).setIsDel("0");
						mListener.onDel(position, "0");
					}
				}
			}
		});
		return convertView;
	}

	private class Holder {
		LinearLayout layout_choose;// 编辑删除列表
		TextView mChoose;
		ImageView mMark;// 角标
		ImageView mImg;// 商品图片
		TextView mTitle, mZongrenshu, mShenyu;
		TextView btn_down;
		TextView btn_up;
		EditText mNum;
		TextWatcher watcher;// 数量输入监听
		TextView hint_10yuan;// 提示文字

		TextView tv_tishi_baowei;// 保尾提示
		TextView list_item_baowei;// 保尾按钮

		LinearLayout layout_bottom;
	}

	/**
	 * Clears the shared static flag, so text changes stop reaching onEditTextChanger until a
	 * quantity field is touched again.
	 */
	public void isUp() {
		this.isUp = false;
	}

	/**
	 * Swaps both lists without calling notifyDataSetChanged, so visible rows keep their old
	 * content until something else triggers a redraw.
	 */
	public void updata(List<ListBean> mData, List<CarBean> mList) {
		this.mData = mData;
		this.mList = mList;

	}

	public void updata2(List<ListBean> mData, List<CarBean> mList) {
		this.mData = mData;
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the product list. The cart list stays as it was and must still line up with it
	 * by index.
	 */
	public void upMdata(List<ListBean> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	private OnListListener mListener;

	// 对外的接口
	public void setOnListListener(OnListListener listener) {
		this.mListener = listener;
	}

	public interface OnListListener {
		public void onBaoWei(int position);

		public void onEditTextChanger(int position, String num);

		public void onEditTextDone(int position);

		public void onDowm(int position);

		public void onUp(int position);

		public void onUpCar(int position);

		public void onLose(int position);

		public void onDel(int position,String isDel);

		public void onView(int position);

	}
}
