/*
 * Draws the view's drawable clipped to a circle: the largest circle that fits the padded area,
 * filled centre-crop through a bitmap shader. A drawable that is not a bitmap is first rendered
 * into a cached bitmap. That bitmap is reused while the same drawable object stays set.
 */
package cn.fentavex.yyxyg.app.widget.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class RoundImageView extends ImageView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();
	/**
	 * Holds the drawable last rendered into mBitmap. A different object forces a new bitmap,
	 * because the cache is matched by object identity only.
	 */
	private Drawable mDrawable;
	private Bitmap mBitmap;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The padded content size; if either side is zero or less, nothing is drawn.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Drawable drawable = getDrawable();
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, w, h);
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		float size = Math.min(w, h);
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 居中裁剪铺满圆
		float scale = Math.max(size / bw, size / bh);
		mMatrix.setScale(scale, scale);
		// This shifts the scaled bitmap so its centre lands on the circle's centre. For example, a
		// 200x100 bitmap in a 100 px circle gets scale max(0.5, 1) = 1, so it is 200 wide and the
		// circle cuts off the sides.
		mMatrix.postTranslate(cx - bw * scale / 2f, cy - bh * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		// The radius is half the shorter side, so in a non-square view the circle is centred with
		// blank space along the longer side.
		canvas.drawCircle(cx, cy, size / 2f, mPaint);
	}

	private Bitmap getBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != mDrawable || mBitmap == null) {
			// Drawables without an intrinsic size, such as colours, are rendered at the view's
			// padded size.
			int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
			int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
			mBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);
			drawable.setBounds(0, 0, dw, dh);
			drawable.draw(canvas);
			mDrawable = drawable;
		}
		return mBitmap;
	}
}
