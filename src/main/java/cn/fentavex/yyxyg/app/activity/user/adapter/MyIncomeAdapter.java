/*
 * Turns a list of MyIncomeBean into income rows for an AdapterView such as a ListView. Each row
 * shows the title, a formatted time and the amount with a plus sign in front. Rows are inflated
 * once and then reused through a Holder kept in the view's tag, so findViewById runs only for new
 * rows. updata swaps in a whole new list and asks the view to redraw.
 */
package cn.fentavex.yyxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.bean.MyIncomeBean;
import cn.fentavex.yyxyg.app.util.DateTimeUtil;
import cn.fentavex.yyxyg.app.util.TextUtil;

import java.util.List;

public class MyIncomeAdapter extends BaseAdapter {
	private List<MyIncomeBean> mData;
	private Context mContext;

	public MyIncomeAdapter(Context context, List<MyIncomeBean> list) {
		mContext = context;
		// The list is kept by reference, not copied. Changes the caller makes to it reach the
		// screen only after notifyDataSetChanged, and a null list makes getCount throw.
		mData = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_income_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.myIncome_title);
			holder.mTime = (TextView) convertView.findViewById(R.id.myIncome_time);
			holder.mNum = (TextView) convertView.findViewById(R.id.myIncome_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyIncomeBean income = mData.get(position);
		holder.mTitle.setText(income.getTitle());
		// The time string must parse as a double before TextUtil.fomat and the date conversion
		// run. A null time throws NullPointerException and non-numeric text throws
		// NumberFormatException, and either stops the row from rendering.
		holder.mTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(income.getTime()))));
		holder.mNum.setText("+" + income.getMoney());
		return convertView;
	}

	private class Holder {
		TextView mTitle, mTime, mNum;
	}

	public void updata(List<MyIncomeBean> list) {
		mData = list;
		notifyDataSetChanged();
	}

}
