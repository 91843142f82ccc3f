/*
 * Collects a title, body text and up to six photos for a share post and submits them to the
 * server. Photos come from the camera or the album through CameraAlbumDialog. onActivityResult
 * decodes and shrinks each photo, and uploadImg sends it and appends the returned image URL to
 * mImgData. The GridView adapter shares mImgData, and changeImgsContaners re-lays the grid out
 * after each change. submit joins those URLs with semicolons and posts them with the SHOP_ID and
 * ID extras read in onCreate.
 */
package cn.fentavex.yyxyg.app.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.activity.user.adapter.AgentImgsAdapter;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.CameraAlbumDialog;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.ClickUtil;
import cn.fentavex.yyxyg.app.util.ImagePhotoUtil;
import cn.fentavex.yyxyg.app.util.ImageUtil;
import cn.fentavex.yyxyg.app.util.ScreenUtil;
import cn.fentavex.yyxyg.app.util.Utils;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交晒单Activity
 */
public class SubmitBaskActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Intent extra keys; onCreate reads both values and submit sends them unchanged with the post.
	 */
	public static final String SHOP_ID = "SHOP_ID";
	public static final String ID = "ID";

	private ImageView cameraBtn;
	private Button btn_submit;
	private EditText et_title;
	private EditText et_content;

	/**
	 * File URI in the app cache that the camera writes its photo into; it is created once by
	 * either loader and then reused, so every capture writes to the same cameraImg.jpg.
	 */
	private Uri mUri;
	/**
	 * Server image URLs from successful uploads, in the order the responses arrive; the same list
	 * instance is handed to the adapter, so changes here show after notifyDataSetChanged.
	 */
	private List<String> mImgData;

	private AgentImgsAdapter mAdapter;

	/**
	 * Local file path of the most recent album pick, resolved in onActivityResult.
	 */
	private String img_path;

	private String id;
	private String shopID;
	private String points;

	// 相关控件的定义
	private GridView gridView;
	private CameraAlbumDialog mCameraAlbumDialog;
	private LoadingDialog mDialog;
	private LinearLayout upphoto;

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int RQ_CAMERA = 3;
	public static final int RQ_ALBUM = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_share_upload);
		shopID = getIntent().getStringExtra(SHOP_ID);
		id = getIntent().getStringExtra(ID);
		initNav("提交晒单");
		initView();
	}

	private void initView() {
		mDialog = new LoadingDialog(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		cameraBtn = (ImageView) findViewById(R.id.Btn_camera);
		gridView = (GridView) findViewById(R.id.gridview);
		upphoto = (LinearLayout) findViewById(R.id.ll_upphoto);
		mImgData = new ArrayList<String>();
		mAdapter = new AgentImgsAdapter(this, mImgData);
		// Same six-image limit as the Btn_camera branch in onClick. mCameraAlbumDialog is still
		// null at this point, but it is only read on click, after initView has assigned it further
		// down.
		upphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImgData.size() < 6) {
					mCameraAlbumDialog.show();
				} else {
					Toast.makeText(mContext, "最多只能上传6张图片", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Deleting a thumbnail drops its entry from mImgData and re-sizes the grid to the new
		// count.
		mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {
			@Override
			public void del(int index) {
				String path = mImgData.get(index);
				File file = new File(path);
				file.delete();
				mImgData.remove(index);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);
		cameraBtn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// 初始化拍摄对话框
		mCameraAlbumDialog = new CameraAlbumDialog(this);
		mCameraAlbumDialog.Camera();
		mCameraAlbumDialog.getWindow().setGravity(Gravity.CENTER);
		mCameraAlbumDialog.setMyTitle("上传图片");
		mCameraAlbumDialog.setOnCameraClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRealImgFromCamera();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnAlbumClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImgFromAlbum();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnCancleClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraAlbumDialog.dismiss();
			}
		});
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_camera:
			if (mImgData.size() < 6) {
				mCameraAlbumDialog.show();
			} else {
				Toast.makeText(mContext, "最多只能上传6张图片", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_submit:
			// Skips the submit when ClickUtil reports a fast double click, so a quick second tap
			// does not send the post twice.
			if (!ClickUtil.isFastDoubleClick()) {
				submit();
			}
			break;

		default:
			break;
		}
	}

	private void submit() {
		String str_title = "";
		String str_content = "";
		String str_imgs = "";
		// Both fields must be non-blank after trimming; the title is sent trimmed, while the
		// content is sent exactly as typed.
		if (et_title.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "抱歉，请输入标题", Toast.LENGTH_SHORT).show();
		} else if (et_content.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "抱歉，请输入详细分享内容", Toast.LENGTH_SHORT).show();
		} else {
			str_title = et_title.getText().toString().trim();
			str_content = et_content.getText().toString();
			// Builds a ';'-separated list by prefixing each URL and then dropping the leading
			// separator: [a, b] gives ';a;b' and then 'a;b'. With no images the string stays empty
			// and is sent that way.
			for (String img : mImgData) {
				str_imgs = str_imgs + ";" + img;
			}
			if (str_imgs.length() > 1) {
				str_imgs = str_imgs.substring(1);
			}
			// The upload entry points already stop at six images, so this only blocks a list that
			// has somehow grown past that.
			if (mImgData.size() > 6) {
				Toast.makeText(mContext, "最多只能上传6张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			mDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).SubmitShareBask(id,
					str_imgs, shopID, str_title, str_content,
					new DefaultAsyncCallback(this, mDialog) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								JSONObject js = new JSONObject(response);
								// A code of 200 opens the winning-record screen and closes this
								// one; 302 sends the user to log in again; any other code shows
								// the server's msg. A response that is not valid JSON or lacks
								// these keys only prints a stack trace.
								if (js.getInt("code") == 200) {
									Intent intent = AppIntent
											.getWinningRecordActivity(SubmitBaskActivity.this.mContext);
									SubmitBaskActivity.this.startActivity(intent);
									SubmitBaskActivity.this.finish();
								} else if (js.getInt("code") == 302) {
									SubmitBaskActivity.this.loginAgain();
									SubmitBaskActivity.this.finish();
								} else {
									Toast.makeText(SubmitBaskActivity.this,
											js.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		}
	}

	/**
	 * Gives the grid one column per image and a width of count times (a third of the screen width
	 * minus ScreenUtil.getPixel(this, 10)), so the thumbnails sit in a single row; with zero
	 * images the width becomes 0.
	 */
	private void changeImgsContaners() {
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		int wh = ScreenUtil.getScreenWidth(this) / 3
				- ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.width = mImgData.size() * wh;
		gridView.setLayoutParams(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机拍照返回
		if (requestCode == RQ_CAMERA && resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				// Two-pass decode: the first pass with inJustDecodeBounds fills only outWidth and
				// outHeight, and the second pass decodes using a sample size taken from those
				// sizes divided by 300. For a 1200×900 photo the ratios are 4 and 3; both are
				// above 1, so inSampleSize is the larger, 4. If either ratio is 1 or less, the
				// sample size stays at its default.
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = true;
				Bitmap pic = BitmapFactory.decodeStream(
						cr.openInputStream(mUri), null, op);
				int wRatio = (int) Math.ceil(op.outWidth / 300);
				int hRatio = (int) Math.ceil(op.outHeight / 300);
				if (wRatio > 1 && hRatio > 1) {
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				op.inJustDecodeBounds = false;
				// A fresh stream is opened because the bounds pass has already read the previous
				// one.
				pic = BitmapFactory.decodeStream(cr.openInputStream(mUri),
						null, op);

				// The bitmap is then resized with ImageUtil to 700, 700 and compressed, then
				// turned into a stream for upload; recycle runs only after uploadImg has been
				// handed that stream.
				pic = ImageUtil.resizeImage(pic, 700, 700);
				pic = ImageUtil.compressBmpFromBmp(pic);
				InputStream is = ImageUtil.bitmapToInputStream(pic);
				uploadImg(is);
				pic.recycle();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (requestCode == RQ_ALBUM && resultCode == RESULT_OK) {// 相册返回

			Uri uri = data.getData();
			String[] proj = null;
			Cursor actualimagecursor = null;
			// Below API 19, the picked URI is resolved to a file path through the MediaStore DATA
			// column; from 19 on, Utils.getPath does the resolving.
			if (Build.VERSION.SDK_INT < 19) {
				// 获取图片真实路径
				proj = new String[] { MediaStore.Images.Media.DATA };
				actualimagecursor = getContentResolver().query(uri, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
				actualimagecursor.close();
			} else {
				img_path = Utils.getInstance().getPath(this, uri);
			}

			System.out.println("------图片真实路径：" + img_path);
			// 根据路径读取图片
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			bmp = ImageUtil.resizeImage(bmp, 700, 700);
			bmp = ImageUtil.compressBmpFromBmp(bmp);
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadImg(is);
			bmp.recycle();

		} else if (requestCode == RQ_CAMERA && resultCode == RESULT_OK) {// 相机拍照返回
			if (mUri != null) {
				try {
					Bitmap bitmap = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									mUri));
					InputStream is = ImageUtil.bitmapToInputStream(bitmap);
					uploadImg(is);
					bitmap.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == RQ_ALBUM && resultCode == RESULT_OK) {// 相册返回
			if (mUri != null) {
				try {
					Bitmap bitmap = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									mUri));
					InputStream is = ImageUtil.bitmapToInputStream(bitmap);
					uploadImg(is);
					bitmap.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sends one image stream. On code 200 the returned data.imgurl is appended to mImgData and the
	 * grid is re-laid out; otherwise the server msg is shown. Each upload has its own callback, so
	 * when several are in flight, URLs are added in the order their responses arrive.
	 */
	private void uploadImg(InputStream is) {
		AsyncHttpClientUtil.getInstance(mContext).UpLoadImg(is,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								mImgData.add(data.getString("imgurl"));
								changeImgsContaners();
							} else {
								Toast.makeText(SubmitBaskActivity.this,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadImgFromAlbum() {
		Intent intent = new Intent();
		Intent openAlbumIntent;
		// Uses ACTION_GET_CONTENT below API 19 and ACTION_PICK from 19 on; either way the result
		// returns as RQ_ALBUM with the image URI in data.
		if (Build.VERSION.SDK_INT < 19) {
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_PICK);
		}
		openAlbumIntent.setType("image/*");
		File file = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "com/bxs/yyxy/img/cache");
		// Also prepares mUri, so a later camera capture reuses the same cache file.
		if (mUri == null) {
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		startActivityForResult(openAlbumIntent, RQ_ALBUM);
	}

	// 打开相机
	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		File file = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "com/bxs/yyxy/img/cache");
		if (mUri == null) {
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		// EXTRA_OUTPUT makes the camera write the full photo to mUri, which onActivityResult reads
		// back for RQ_CAMERA.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, RQ_CAMERA);
	}

}
