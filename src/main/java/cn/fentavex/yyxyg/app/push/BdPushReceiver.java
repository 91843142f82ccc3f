/*
 * Receives push-service callbacks but acts only when a notification is clicked; every other
 * callback is empty. The click passes the notification's custom content to doRes. doRes reads a
 * shopid from it and starts either the main activity aimed at that shop or the splash screen as a
 * fresh launch.
 */
package cn.fentavex.yyxyg.app.push;

import android.content.Context;
import android.content.Intent;

import cn.fentavex.yyxyg.app.activity.SplashActivity;
import cn.fentavex.yyxyg.app.constants.AppIntent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

public class BdPushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context ctx, int errCode, String appId, String userId,
            String channelId, String requestId) {

    }

    @Override
    public void onDelTags(Context ctx, int errCode, List<String> sucTags,
            List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context ctx, int errCode, List<String> tags,
            String requestId) {

    }

    @Override
    public void onMessage(Context ctx, String message, String customContentString) {

    }

    @Override
    public void onNotificationArrived(Context ctx, String title, String description,
                                      String customContentString) {

    }

    @Override
    public void onNotificationClicked(Context mContext, String title,
            String description, String customContent) {
        try {
            doRes(customContent,mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetTags(Context ctx, int errCode, List<String> sucTags,
            List<String> failTags, String requestId) {

    }

    @Override
    public void onUnbind(Context ctx, int errCode, String requestId) {

    }

    private void doRes(String customContent,Context mContext) throws JSONException {
    	// Stays 0 unless parsing yields a positive id, so any failure falls through to the splash
    	// branch.
    	int shopid = 0;
        try{
        	// Gson returns null for a null string, which makes r.getShopid() throw; that and
        	// malformed JSON are both caught below. For example, {"shopid":12} gives 12, while {}
        	// or {"shopid":-3} leaves 0.
        	RecBean r = new Gson().fromJson(customContent, RecBean.class);
        	if(r.getShopid() > 0){
        		shopid = r.getShopid();
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	if(shopid > 0){
        		Intent nIntent = AppIntent.getMainActivity(mContext);
    			// The id is sent as a String, e.g. 12 becomes "12", together with KEY_ACTION 1.
    			nIntent.putExtra("SHOP_ID", String.valueOf(shopid));
    			// NEW_TASK is needed because the Context given to a receiver is not an Activity.
    			nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
    			nIntent.putExtra("KEY_ACTION", 1);	
    			mContext.startActivity(nIntent);
        	}else{
        		// Mirrors a home-screen launch: MAIN action, LAUNCHER category, NEW_TASK plus
        		// RESET_TASK_IF_NEEDED.
        		Intent nIntent = new Intent(Intent.ACTION_MAIN);
        		nIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        		nIntent.setClass(mContext, SplashActivity.class);
        		nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        		mContext.startActivity(nIntent);
        	}
        }
    }
    /**
     * Gson target; the field name shopid is the JSON key that is read, and a missing key leaves it
     * 0.
     */
    class RecBean{
    	int shopid;

    	public int getShopid() {
    		return shopid;
    	}

    	public void setShopid(int shopid) {
    		this.shopid = shopid;
    	}
    	
    }
}
