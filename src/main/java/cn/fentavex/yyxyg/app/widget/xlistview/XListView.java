/*
 * A list view with a pull-down header that triggers refresh and a pull-up footer that triggers
 * load more. Finger moves resize the header's height or the footer's bottom margin, damped by 1.8.
 * On release the gesture either starts a refresh or load and tells IXListViewListener, or a
 * Scroller animates the header or footer back through computeScroll. The list registers itself as
 * its own scroll listener and forwards events to any listener the caller sets. Callers end each
 * operation with stopRefresh or stopLoadMore.
 */
package cn.fentavex.yyxyg.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import cn.fentavex.yyxyg.app.R;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	// 上拉超过该距离松开即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;
	// 拉动阻尼
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * A value of -1 means no gesture is in progress; the next touch event sets a fresh start.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Records which view the running Scroller animation drives: the header or the footer.
	 */
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private int mHeaderViewHeight;
	/**
	 * True from the moment a refresh is triggered until the caller's stop call, which blocks a
	 * second trigger.
	 */
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	/**
	 * True from the moment a load is triggered until stopLoadMore or a reset, which blocks a
	 * second trigger.
	 */
	private boolean mPullLoading = false;
	// 已加载的条目数，为0时不显示"查看更多"
	private int mItemNum = 0;
	/**
	 * The total item count from the latest onScroll, header and footer included. It is used to
	 * tell when the last row is visible.
	 */
	private int mTotalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Set through super so the list always gets its own scroll callbacks. The overridden
		// setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(this);

		mHeaderView = new XListViewHeader(context);
		mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// Added as not selectable, so taps on the header do nothing.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the footer is a second way to load more, under the same checks as
				// pulling.
				startLoadMore();
			}
		});
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后，只加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The footer is added before the adapter is set, which older platform versions require
			// for footers to show.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any load in progress and hides the end-of-data notice.
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setBottomVisible(false);
		}
		updateFooter();
	}

	/**
	 * 已加载的条目数
	 */
	public void setxListViewItemNum(int num) {
		mItemNum = num;
		updateFooter();
	}

	/**
	 * 数据已到底：显示(true)或隐藏(false)"已经到底了"，并结束加载更多
	 */
	public void BottomVisible(boolean visible) {
		// Ends loading and disables it until setPullLoadEnable(true) is called.
		mEnablePullLoad = false;
		mPullLoading = false;
		mFooterView.setBottomVisible(visible);
		updateFooter();
	}

	/**
	 * 只显示/隐藏"已经到底了"
	 */
	public void setBottomVisible(boolean visible) {
		// Unlike BottomVisible, this leaves the load state and footer content untouched.
		mFooterView.setBottomVisible(visible);
	}

	/**
	 * 首次加载时显示正在刷新的头部，由updateBack()收起
	 */
	public void fisrtRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		// Shows the header at full height at once, with no animation.
		mHeaderView.setVisiableHeight(mHeaderViewHeight);
		setSelection(0);
	}

	/**
	 * 首次加载完成，收起头部
	 */
	public void updateBack() {
		mPullRefreshing = false;
		mHeaderView.setVisiableHeight(0);
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
	}

	/**
	 * 下拉刷新完成
	 */
	public void stopRefresh() {
		// A call while not refreshing does nothing; otherwise the header animates from its height
		// down to zero.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多完成
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateFooter() {
		// Load more must be enabled and at least one item loaded. Enabled with mItemNum at 0 still
		// hides the footer content.
		mFooterView.setContentVisible(mEnablePullLoad && mItemNum > 0);
	}

	private void startLoadMore() {
		// Refuses a second request while one is pending or while loading is disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void invokeOnScrolling() {
		// Only a listener that also implements OnXScrollListener hears about header and footer
		// movement.
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta arrives already damped, so a 90 px finger move adds 50 px of header.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			// Once the header is pulled past its full height, releasing will refresh.
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned at the top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且头部未完全显示时不动
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// While refreshing, the header settles at full height; otherwise it collapses. For
		// example, refreshing with the header at 150 and a full height of 100 animates from 150 by
		// -50.
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// Only y moves, from the current height by the difference; computeScroll applies each
		// step.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The footer's bottom margin stands for the pull distance. Past 50 px, the state becomes
		// ready and a release loads more.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value back to zero.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down event has set mLastY, the first event seen sets it, so the first move delta
		// is zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y keeps the delta free of the list's own movement as the header grows.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top of the list, the header takes the move while it shows or while the finger
			// moves down; moving up shrinks it back.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 头部可见，下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (mEnablePullLoad && mItemNum > 0
					&& getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 底部可见，上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release past full height starts a refresh once. resetHeaderHeight then settles
				// the header at full height.
				if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// A release with the footer pulled over 50 px loads more, subject to startLoadMore's
			// checks. The margin always springs back afterwards.
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value and requests another frame until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding, so the touch handling can tell when the last row is showing.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}

	/**
	 * Callbacks for the two triggers. Each must be answered with stopRefresh or stopLoadMore
	 * before that action can fire again.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
