/*
 * Turns a 200 HTTP response into a Bitmap passed to onSuccess, and any other status or a transport
 * failure into onFail. sendResponseMessage buffers the whole body and posts it to mHandler. The
 * handler, on the thread that built this callback, converts the buffered bytes with
 * ImageUtil.InputStreamToBitmap. Both callbacks dismiss the dialog or hide the progress bar given
 * at construction. Unlike the text callbacks, the failure toast includes the reason string.
 */
package cn.fentavex.yyxyg.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.fentavex.yyxyg.app.util.ImageUtil;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class ImgCodeAsyncCallback implements ResponseHandlerInterface
{
	/**
	 * The no-argument constructor ties this handler to the constructing thread's Looper, which is
	 * where the bitmap conversion and the UI work run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what)
			{
			case 0:
				// The cast holds because what 0 is only ever posted with an InputStream.
				onSuccess(ImageUtil.InputStreamToBitmap((InputStream)msg.obj));
				break;
				
			case 1:
				onFail(msg.arg1,String.valueOf(msg.obj));
				break;
			}	
		}	
	};
	
	private Context mContext;
	
	/**
	 * A constructor sets at most one of these; with neither set the callbacks hide nothing.
	 */
	private Dialog mDlg;
	private ProgressBar mBar ;
	
	public ImgCodeAsyncCallback(Context context){
		mContext = context;
	}
	public ImgCodeAsyncCallback(Context context,Dialog dlg){
		mContext = context;
		mDlg= dlg;
	}
	public ImgCodeAsyncCallback(Context context,ProgressBar bar){
		mContext = context;
		mBar= bar;
	}
	
	@Override
	public Header[] getRequestHeaders() {
		// The setters ignore their arguments, so these getters always return null.
		return null;
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Message msg = new Message();
		msg.what=1;
		msg.arg1 = statusCode;
		// This message becomes the reason appended to the toast in onFail.
		msg.obj = error.getMessage();
		mHandler.sendMessage(msg);
	}

	@Override
	public void sendFinishMessage() {
		
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {
		
	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse)
			throws IOException {
		if (httpResponse.getStatusLine()
				.getStatusCode() == 200) {
			HttpEntity httpEntity = httpResponse.getEntity();
			// The whole entity is read into memory first, so the stream handed to the handler
			// thread is a plain byte buffer, not the connection's stream.
			InputStream inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpEntity));
			Message msg = new Message();
			msg.what = 0;
			msg.obj =  inputStream;
			mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1;
			// For example, 404 gives arg1 404 and the fixed error text as the toast's reason.
			msg.arg1 = httpResponse.getStatusLine().getStatusCode();
			msg.obj = "返回数据错误！";
			mHandler.sendMessage(msg);
			return;
		}
	}

	@Override
	public void sendRetryMessage() {
		
	}

	@Override
	public void sendStartMessage() {
		
	}

	/**
	 * Empty: only sendResponseMessage and sendFailureMessage deliver results.
	 */
	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers,
			byte[] responseBody) {
	
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		
	}

	@Override
	public void setRequestURI(URI requestURI) {
		
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		
	}

	public void onSuccess(Bitmap s){
		// The dialog takes precedence; the bar is only checked when no dialog is showing.
		if(null != mDlg && mDlg.isShowing()){
			mDlg.dismiss();
		} else if (null != mBar && mBar.getVisibility()
			== View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}
	}
	public void onFail(int code , String s){
		if (null != mDlg && mDlg.isShowing()){
			mDlg.dismiss();
		} else if (null != mBar && mBar.getVisibility()
			== View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}
		// s is the error's message or the fixed text; an error without a message shows "null",
		// because String.valueOf is applied in the handler.
		Toast.makeText(mContext,"抱歉，访问网络异常，请检查网络连接！原因  ：" 
				+ s, Toast.LENGTH_SHORT).show();
	}
}
