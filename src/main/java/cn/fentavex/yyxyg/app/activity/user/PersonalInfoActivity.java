/*
 * Shows the signed-in user's profile (id, nickname, mobile and avatar) and lets the user change
 * the nickname, phone number, addresses and avatar. The profile is fetched from the server on
 * every resume, so it refreshes after the edit screens return. To change the avatar, a dialog
 * opens the camera or the gallery. The chosen image is cropped by the system crop screen into the
 * shared file Uri mUri, then decoded, turned into a stream, uploaded, and the returned URL is
 * shown. onActivityResult uses the request codes to route each step of this chain, and a server
 * code of 302 sends the user to log in again and closes the screen.
 */
package cn.fentavex.yyxyg.app.activity.user;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.BaseActivity;
import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.constants.AppIntent;
import cn.fentavex.yyxyg.app.dialog.CameraAlbumDialog;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;
import cn.fentavex.yyxyg.app.net.AsyncHttpClientUtil;
import cn.fentavex.yyxyg.app.net.DefaultAsyncCallback;
import cn.fentavex.yyxyg.app.util.ImageUtil;
import cn.fentavex.yyxyg.app.util.Utils;
import cn.fentavex.yyxyg.app.widget.circleimageview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * Avatar row; tapping it opens the camera/album choice dialog.
     */
    private LinearLayout iv_head;
    /**
     * Shown once in initViews and passed to the callback of each server request.
     */
    private LoadingDialog mLoadingDlg;
    /**
     * Stream built from the cropped album image before upload.
     */
    private InputStream is;
    private CameraAlbumDialog mCameraAlbumDialog;
    /**
     * Request codes must stay distinct so onActivityResult can tell which screen returned; the two
     * crop codes record whether the crop started from the camera or the album.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_ALBUM = 2;
    private static final int MODIFYNICKNAME = 3;
    private static final int MODIFYPHONENUMBER = 4;
    private static final int REQ_CROP_CAMERA = 5;
    private static final int REQ_CROP_ALBUM = 6;
    private TextView tv_Nickname;
    private TextView phoneNum;
    private RoundImageView riv_user_head;
    /**
     * File Uri of cameraImg.jpg in the cache dir, created on first use and then reused: the camera
     * writes to it, both crop paths write to it, and both crop results read it back.
     */
    private Uri mUri;
    /**
     * Filesystem path of the image picked from the gallery, used as the crop source.
     */
    private String img_path;
    private Intent intent;
    private TextView user_id;
    /**
     * Avatar URL returned by the last successful upload.
     */
    private String img_head;
    /**
     * Display options shared by the profile load and the upload result, built in onCreate before
     * any load can run.
     */
    private DisplayImageOptions options;
    /**
     * Null until the profile loads; passed to the phone edit screen as its current value.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Shows a placeholder while loading and decodes as RGB_565 (2 bytes per pixel instead of 4
        // for ARGB_8888). Images are cached in memory and on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
        initNav("个人资料");
        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        // The dialog is shown before the first load, which starts from onResume.
        mLoadingDlg.show();
        iv_head = (LinearLayout) findViewById(R.id.iv_head);
        LinearLayout tv_nickname = (LinearLayout) findViewById(R.id.tv_nickname);
        tv_Nickname = (TextView) findViewById(R.id.tv_Nickname);
        phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        user_id = (TextView) findViewById(R.id.tv_user_id);
        riv_user_head = (RoundImageView) findViewById(R.id.riv_user_head);
        LinearLayout tv_phone_number = (LinearLayout) findViewById(R.id.tv_phone_number);
        LinearLayout tv_address = (LinearLayout) findViewById(R.id.tv_address);
        iv_head.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_phone_number.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        // Each of the three buttons dismisses the dialog; camera and album first start their
        // picker.
        mCameraAlbumDialog = new CameraAlbumDialog(mContext);
        mCameraAlbumDialog.getWindow().setGravity(Gravity.CENTER);
        mCameraAlbumDialog.setOnCameraClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRealImgFromCamera();// 调取照相机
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
    protected void initDatas() {
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and after every return from another screen, including after
        // onActivityResult, so edits made elsewhere show up here.
        initDatas();
    }

    private void loadUserInfo() {
        // No request is sent when there is no uid.
        if (MyApp.uid != null) {
            AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    System.out.println("-------user:" + s);
                    try {
                        JSONObject json = new JSONObject(s);
                        // 200 fills the views, 302 forces a new login and closes the screen, and
                        // any other code is ignored.
                        int code = json.getInt("code");
                        if (code == 200) {
                            JSONObject data = json.getJSONObject("data");
                            // org.json's get throws JSONException for a missing key, so a missing
                            // field ends the update there; fields already set keep their new
                            // values.
                            if (data.get("uid") != null) {
                                String id = data.getString("uid");
                                user_id.setText(id);
                            }
                            if (data.get("username") != null) {
                                String username = data.getString("username");
                                tv_Nickname.setText(username);
                            }
                            if (data.get("mobile") != null) {
                                mobile = data.getString("mobile");
                                phoneNum.setText(mobile);
                            }
                            if (data.get("img") != null) {
                                ImageLoader.getInstance().displayImage(data.getString("img"), riv_user_head, options);
                            }
                        } else if (code == 302) {
                            loginAgain();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Routes taps on the profile rows; the nickname and phone screens are opened for a result so
     * their new values can be shown at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nickname:
                intent = AppIntent.getModifyNickNameActivity(mContext);
                startActivityForResult(intent, MODIFYNICKNAME);
                break;
            case R.id.iv_head:
                mCameraAlbumDialog.show();
                mCameraAlbumDialog.Camera();
                break;
            case R.id.tv_phone_number:
                intent = AppIntent.getModifyPhoneNumberActivity(mContext);
                // Passes the current mobile, which may be null if the profile has not loaded.
                intent.putExtra("PHONE_NUMBER", mobile);
                startActivityForResult(intent, MODIFYPHONENUMBER);
                break;
            case R.id.tv_address:
                // Address management returns nothing, so it is started without a request code.
                intent = AppIntent.getAddressManagerActivity(mContext);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 加载大图，调用相机
     */
    private void loadRealImgFromCamera() {
        // EXTRA_OUTPUT makes the camera write the full-size photo into mUri, so the result Intent
        // is not read.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/bxs/yyxy/img/cache");
        // Creating mUri only once means every capture overwrites the same file.
        if (mUri == null) {
            mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(cameraIntent, REQ_CAMERA);
    }

    /**
     * 打开相册
     */
    private void loadImgFromAlbum() {
        Intent openAlbumIntent = new Intent();
        // Below API 19 the image is requested with GET_CONTENT, otherwise with PICK; both are
        // limited to images.
        if (Build.VERSION.SDK_INT < 19) {
            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            openAlbumIntent = new Intent(Intent.ACTION_PICK);
        }
        openAlbumIntent.setType("image/*");
        File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/bxs/yyxb/img/cache");
        // The album path also needs mUri, because jiantu2 writes the crop there.
        if (mUri == null) {
            mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
        }
        startActivityForResult(openAlbumIntent, REQ_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera chain: REQ_CAMERA leads to jiantu(mUri), which crops in place, then
        // REQ_CROP_CAMERA. Album chain: REQ_ALBUM resolves a file path, jiantu2 crops into mUri,
        // then REQ_CROP_ALBUM. Both crop results decode mUri and upload it.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            jiantu(mUri);
        } else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Before API 19 the content Uri is resolved to a path through the MediaStore DATA
            // column of the first row; from 19 on, Utils.getPath does the resolving.
            if (Build.VERSION.SDK_INT < 19) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                img_path = actualimagecursor.getString(actual_image_column_index);
            } else {
                img_path = Utils.getInstance().getPath(this, uri);
            }
            System.out.println("------图片真实路径：" + img_path);
            // The resolved path is wrapped as a file Uri to serve as the crop source.
            jiantu2(Uri.fromFile(new File(img_path)));
        } else if (requestCode == REQ_CROP_CAMERA && resultCode == RESULT_OK) {
            if (mUri != null) {
                try {
                    // Decodes the cropped file, which is 200x200 per the crop extras. The bitmap
                    // is recycled after uploadImg returns.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
                    InputStream is = ImageUtil.bitmapToInputStream(bitmap);
                    uploadImg(is);
                    bitmap.recycle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQ_CROP_ALBUM && resultCode == RESULT_OK) {
            // Same as the camera branch, except the stream is kept in the field is.
            if (mUri != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
                    is = ImageUtil.bitmapToInputStream(bitmap);
                    uploadImg(is);
                    bitmap.recycle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked separately from the chain above; the request codes differ, so at most one branch
        // runs. The edit screens return the new value under NICKNAME or PHONE.
        if (requestCode == MODIFYNICKNAME && resultCode == RESULT_OK) {
            String nickname = data.getExtras().getString("NICKNAME");
            tv_Nickname.setText(nickname);
        }
        if (requestCode == MODIFYPHONENUMBER && resultCode == RESULT_OK) {
            String phoneNumber = data.getExtras().getString("PHONE");
            phoneNum.setText(phoneNumber);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(InputStream is) {
        // On code 200, data holds the new avatar URL, which is shown at once; 302 forces a new
        // login, and any other code shows the server's msg as a toast.
        AsyncHttpClientUtil.getInstance(mContext).FixHeadImg(is, new DefaultAsyncCallback(this, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int code = json.getInt("code");
                    if (code == 200) {
                        img_head = json.getString("data");
                        ImageLoader.getInstance().displayImage(img_head, riv_user_head, options);
                    } else if (code == 302) {
                        loginAgain();
                        finish();
                    } else {
                        Toast.makeText(PersonalInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用系统裁剪
     */
    private void jiantu(Uri uri) {
        // Source and output are the same Uri, so the square crop overwrites the camera photo in
        // mUri. The crop is 1:1 at 200x200 JPEG, and return-data is false, so the result is read
        // from the file rather than the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// mUri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);// 是否将数据保留在Bitmap中返回
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQ_CROP_CAMERA);
    }

    /**
     * Same crop settings as jiantu, but the source is the picked file and the output is mUri, so
     * the gallery image is not changed.
     */
    private void jiantu2(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        intent.putExtra("return-data", false);// 是否将数据保留在Bitmap中返回
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQ_CROP_ALBUM);
    }

}
