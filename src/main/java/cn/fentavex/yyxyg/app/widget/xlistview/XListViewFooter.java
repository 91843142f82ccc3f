/*
 * Builds the "load more" footer shown under an XListView. It inflates xlistview_footer, keeps its
 * content row, spinner, hint and bottom text, and lets the list switch the look by state, lift the
 * content with a bottom margin, and show or hide the content row and the bottom text separately. A
 * click listener set on the footer is also attached to the content row.
 */
package cn.fentavex.yyxyg.app.widget.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

/**
 * 加载更多底部
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private TextView mBottomView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mContentView = findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		mBottomView = (TextView) findViewById(R.id.tv_daodi);
	}

	/**
	 * STATE_LOADING swaps the hint for the spinner. Any other value shows the hint, with the ready
	 * text only for STATE_READY and the normal text otherwise, so an unknown state looks like
	 * STATE_NORMAL.
	 */
	public void setState(int state) {
		if (state == STATE_LOADING) {
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are clamped, so -12 gives a bottom margin of 0.
		if (height < 0) {
			height = 0;
		}
		// The margin is set on the content row, not on the footer, so only the content moves while
		// the footer keeps its own place.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * 显示/隐藏"查看更多"
	 */
	public void setContentVisible(boolean visible) {
		mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示/隐藏"已经到底了"
	 */
	public void setBottomVisible(boolean visible) {
		mBottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		// The same listener also goes on the content row, so a tap that lands on that child runs
		// it too.
		mContentView.setOnClickListener(l);
	}
}
