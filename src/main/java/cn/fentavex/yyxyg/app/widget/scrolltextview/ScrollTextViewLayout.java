/*
 * Cycles through a list of ScrollTextBean texts in its first child TextView: each text slides up
 * from below, holds, then slides out at the top. The show and dismiss runnables chain each other
 * through the handler. Show's animation ends by queueing dismiss after two seconds, and dismiss
 * queues the next show as soon as its own animation starts. The child TextView and its height come
 * from onFinishInflate and onLayout, so setTextArray needs inflation to have finished. A single
 * text is set once with no animation.
 */
package cn.fentavex.yyxyg.app.widget.scrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.bean.ScrollTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息上下循环滚动显示
 *
 */
public class ScrollTextViewLayout extends LinearLayout {
	
	/**
	 * Length of each slide-in and the delay before each show; overridden by the animationDuration
	 * attribute.
	 */
	private int mDuration = 1000;
	/**
	 * Index of the next text to show; it keeps growing and is reduced modulo the list size when
	 * each show starts.
	 */
	public int mIndex =0;
	private String[] mTextArray;
	private TextView mTextView;
	private int mTextHight;
	
	private int start;
	private int end;
	private List<ScrollTextBean> mScrollList =new ArrayList<ScrollTextBean>();
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 value 1 runs a show pass and 2 runs a dismiss pass, each posted to this view's
			// queue.
			switch (msg.arg1) {
			case 1:
				
				
				animationOpen();
				break;
			case 2:
				animationClose();
				break;
			}
		}
	};
	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mDuration = context.obtainStyledAttributes(attrs,
				R.styleable.scrollText).getInteger(R.styleable.scrollText_animationDuration, 1000);

	}

	public String[] getTextArray() {
		return mTextArray;
	}

	public void setTextArray(List<ScrollTextBean> mList) {
		this.mScrollList=mList;
		// Restarts from the first text.
		mIndex =0;
		// With one text, it is set once and no cycle starts.
		if(mScrollList.size()<2){
			mTextView.setText(mScrollList.get(0).getText());
		}else{
			mHandler.postDelayed(show, mDuration);
		}
	}

	
	public String getText(){
		
	return mTextView.getText().toString();
		
	}

	public int getPosition() {
		
		// onAnimationStart increments after displaying, so this is the index of the text now
		// shown, or -1 before the first show.
		return mIndex-1;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextView = (TextView) getChildAt(0);
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		// Height used as the slide distance; re-read on every layout pass.
		mTextHight = mTextView.getHeight();
	}

	protected void animationOpen() {
		post(show);
		
	}

	protected void animationClose() {
		
		post(dismiss);
	}

	Runnable show = new Runnable() {
		public void run() {
			// Begins 10 pixels beyond the view's own height so the text starts fully out of view;
			// a 40 px view slides from 50 to 0.
			final int start = mTextHight+10;
			final int end = 0;
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(0,
					0, start, end);
			mTranslateAnimation.setDuration(mDuration);
			mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// With three texts, the index runs 0, 1, 2, then 3 wraps back to 0.
					mIndex = mIndex % mScrollList.size();
					
					SpannableStringBuilder mSpannableStringBuilder=new SpannableStringBuilder(mScrollList.get(mIndex).getText());
					ForegroundColorSpan mForegroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.nav_bg_color));
    				// Colours the range from the bean's start to its end.
    				mSpannableStringBuilder.setSpan(mForegroundColorSpan, mScrollList.get(mIndex).getStart(), mScrollList.get(mIndex).getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   	mTextView.setText(mSpannableStringBuilder);
                   	
					
					mTextView.setVisibility(View.VISIBLE);
				  
					mIndex++;
					
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					
					// Holds the text for two seconds once it has slid in.
					mHandler.postDelayed(dismiss, 2000L);
				}
				
			});
			startAnimation(mTranslateAnimation);
			
		};

	};

	Runnable dismiss = new Runnable() {

		public void run() {
			final int start = 0;
			final int end = -mTextHight-10;
			
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(0,
					0, start, end);
			// The exit slide uses a fixed one second, independent of mDuration.
			mTranslateAnimation.setDuration(1000);
			mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// Queued as the exit begins, so with the default 1000 ms the next show starts
					// just as this one-second exit ends.
					mHandler.postDelayed(show, mDuration);
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					
				}
			});
			startAnimation(mTranslateAnimation);

		}

	};

}
