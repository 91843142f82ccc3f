/*
 * A TextView that runs a countdown by rescheduling itself. setTimes loads minutes, seconds and a
 * third field. Each run() subtracts one step, shows the value as mm:ss:xx and posts itself again
 * 15 ms later. stop() removes the pending post. The run flag, which the adapters read through
 * isRun(), marks a countdown in progress, and detaching from the window stops it.
 */
package cn.fentavex.yyxyg.app.activity.newest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

/**
 * 
 * 业务倒计时效果类
 */

public class TimeTextView extends TextView implements java.lang.Runnable {

	private long mmin;
	private long msecond;
	private long mmilli;
	private long[] times;
	private boolean run = false;
	Paint mPaint;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		TypedArray array = context
				.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();

	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		TypedArray array = context
				.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();

	}

	public long[] getTimes() {
		return times;
	}

	/**
	 * 设置文本框的时间，数组形式
	 * min，第一个是分，second第二个是秒，milli第三个是毫秒
	 * 
	 * @param times
	 */
	public void setTimes(long[] times) {
		// Keeps the array reference, and getTimes returns it, but ticking changes only the three
		// fields copied below, so the array is never updated. The array needs at least three
		// elements.
		this.times = times;
		this.mmin = times[0];
		this.msecond = times[1];
		this.mmilli = times[2];
	}

	/**
	 * 计算time计时器里面的时间，每次调用计时器减2，通过这个方法自己减
	 */
	private void ComputeTime() {

		// Each tick takes 2 from the third field; below zero it resets to 99 and borrows a second,
		// so 0:01:00 becomes 0:00:99. Seconds borrow from minutes the same way, and minutes below
		// zero wrap to 59.
		this.mmilli -= 2;
		if (mmilli < 0) {
			msecond--;
			mmilli = 99;
			if (msecond < 0) {
				msecond = 59;
				mmin--;
				if (mmin < 0) {
					mmin = 59;
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	public void stop() {
		this.removeCallbacks(this);
		run = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	String smin, ssecond, smilli;

	@Override
	public void run() {
		run = true;
		ComputeTime();
		if (mmin <= 9) {
			smin = "0" + String.valueOf(mmin);
		} else {
			smin = String.valueOf(mmin);
		}
		if (msecond <= 9) {
			ssecond = "0" + String.valueOf(msecond);
		} else {
			ssecond = String.valueOf(msecond);
		}
		if (mmilli <= 9) {
			smilli = "0" + String.valueOf(mmilli);
		} else {
			smilli = String.valueOf(mmilli);
		}

		String strTime = "";

		// A third field of 1 also ends the count, because stepping by 2 from an odd value reaches
		// 1 rather than 0.
		if (mmin <= 0 && msecond <= 0 && mmilli <= 1) {
			
			strTime = "正在揭晓...";
			stop();
			
		} else {
			strTime = smin + ":" + ssecond + ":" + smilli;
			this.postDelayed(this, 15);
		}

		this.setText(strTime);
	}
}
