/*
 * Wraps one shared AsyncHttpClient so each screen calls a named method per shop-server endpoint
 * instead of building requests itself. Callers get the object through getInstance and then call a
 * load or submit method. That method builds RequestParams from its arguments and, for
 * session-bound endpoints, from MyApp.uid and MyApp.code as read at call time, then sends a GET or
 * POST to a fixed URL. Every request is asynchronous: the method returns at once and the response
 * is delivered to the DefaultAsyncCallback or DefaultAsyncCallbackShare handler passed in. Because
 * the client and its cookie store are static, every request shares the same cookies.
 */
package cn.fentavex.yyxyg.app.net;

import android.content.Context;

import cn.fentavex.yyxyg.app.MyApp;
import cn.fentavex.yyxyg.app.dialog.LoadingDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

/**
 * Holds no per-request state. Each method builds a fresh RequestParams, so concurrent calls do not
 * share parameter objects.
 */
public class AsyncHttpClientUtil {

	
	/**
	 * Singleton handed out by getInstance. It is built on the first call and reused afterwards.
	 */
	private static AsyncHttpClientUtil instance;
	/**
	 * Static and shared by every request. It is assigned only inside the constructor, under a null
	 * check, so once created it keeps its cookie store for the life of the process.
	 */
	private static AsyncHttpClient client;
	/**
	 * Assigned only in the constructor call that also creates client, so it holds the context from
	 * the first getInstance call. cancelRequests passes it to the library.
	 */
	private Context mContext;
	private LoadingDialog mLoadingDialog;
	/**
	 * Builds the instance on the first call and returns the same one afterwards. On later calls
	 * the context argument is ignored, because neither check sees a null.
	 */
	public static AsyncHttpClientUtil getInstance(Context context) {
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}

		return instance;
	}

	/**
	 * Private, so getInstance is the only way in. The shared client is created only when it does
	 * not exist yet, which keeps one cookie store for all requests.
	 */
	private AsyncHttpClientUtil(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
			// PersistentCookieStore keeps cookies in the app's shared preferences. Cookies the
			// server sets are therefore sent on later requests, even after the app restarts.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			mContext = context;
		}

	}

	public void cancelRequests(){
		// Asks the library to cancel the requests it has registered for the stored context. The
		// true flag lets requests already running be interrupted, and their handlers then get a
		// cancel rather than a response.
		client.cancelRequests(mContext, true);
	}
	
	// -----------------------首页---------------------
	
	/**加载广告**/
	public void loadAds(DefaultAsyncCallback callback) {

		// This and the next two loaders use GET with no parameters. The rest of the class uses
		// POST.
		client.get("http://www.shop.example/?/app/mobile/slides", callback);
	}
	
	/**加载分类**/
	public void loadCates(DefaultAsyncCallback callback) {

		client.get("http://www.shop.example/?/app/mobile/xmdb_column", callback);
	}

	/**跑马灯**/
	public void loadMsg(DefaultAsyncCallback callback) {

		client.get("http://www.shop.example/?/app/mobile/notice", callback);
	}
	
	/**新品推荐**/
	public void LoadNewShopRecommend(DefaultAsyncCallbackShare callback) {

		// POST with no RequestParams, so the request carries no form fields.
		client.post("http://www.shop.example/?/app/mobile/newproduct", callback);
	}
	
	// 商品列表
	public void loadShopList(String Order, String p, DefaultAsyncCallback callback) {

		// Order and p are sent as given, unconverted. Callers pass the sort key and page number
		// already as strings.
		RequestParams par = new RequestParams();
		par.put("order", Order);
		par.put("p", p);
		// Writes the parameter set to standard output before sending. Most methods below do the
		// same for debugging.
		System.out.println("-------商品列表par ："+par);
		client.post("http://www.shop.example/?/app/mobile/glist", par, callback);
	}
	
	
	
	// 新手必看
	public void loadQuestion(DefaultAsyncCallback callback) {

		client.post("http://www.shop.example/?/app/mobile/article", callback);
	}
	
	// 商品详情
	public void loadShopDetails(String id, String prizeId, String qishu, String sid,String biaoshi , DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		par.put("id", id);
		// Each optional key is added only when its argument is non-null, so the server receives
		// just the identifiers the caller has. For example, a call with only id and sid set sends
		// id, sid and, if logged in, logonuid.
		if (prizeId != null) {
			par.put("yhid", prizeId);
		}
		if (biaoshi != null) {
			par.put("biaoshi", biaoshi);
		}
		if (sid != null) {
			par.put("sid", sid);
		}
		if (qishu != null) {
			par.put("qishu", qishu);
		}
		// The session id goes under logonuid here, not under yhid as in most other methods, and
		// only when MyApp.uid is non-null.
		if(MyApp.uid != null){
			par.put("logonuid", MyApp.uid);
		}
		
		System.out.println("----------商品详情par："+par);
		client.post("http://www.shop.example/?/app/mobile/detail", par, callback);

	}
	
	/**参与记录**/
	public void loadAllRecord(String shopid, int p, DefaultAsyncCallback callback) {
		
		RequestParams par = new RequestParams();
		par.put("shopid", shopid);
		// The int page is turned into text before sending. For example, p = 3 becomes the field
		// p=3.
		par.put("p", String.valueOf(p));
		System.out.println("-----------所有参与记录par："+par);
		client.post("http://www.shop.example/?/app/mobile/buyrecords", par, callback);
	}

	/**往期回顾**/
	public void loadBefore(String sid, String p, DefaultAsyncCallback callback) {
		
		RequestParams par = new RequestParams();
		par.put("sid", sid);
		par.put("p", p);
		System.out.println("-----------往期揭晓par："+par);
		client.post("http://www.shop.example/?/app/mobile/agoshop", par, callback);
	}

	
	
	// -----------------------找宝---------------------
	
	/**热门搜索**/
	public void loadHotSearch(DefaultAsyncCallback callback) {

		client.post("http://www.shop.example/?/app/mobile/search", callback);
	}

	/**发现页数据**/
	public void loadFind(DefaultAsyncCallback callback) {

		client.post("http://www.shop.example/?/app/mobile/find", callback);
	}

	
	// -----------------------晒单---------------------
	
	// 晒单列表
	public void loadBaskList(int p, String sid,
			DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		par.put("p", String.valueOf(p));
		// yhid is optional here, so the list also loads when nobody is logged in.
		if (MyApp.uid != null) {
			par.put("yhid", MyApp.uid);
		}
		// A non-null sid switches the endpoint to sp_shaidan and adds sid, listing shares for one
		// item. A null sid lists all shares from shaidan.
		if (sid != null) {
			par.put("sid", sid);
			client.post("http://www.shop.example/?/app/shaidan/sp_shaidan", par, callback);
		} else {
			client.post("http://www.shop.example/?/app/shaidan/shaidan", par, callback);
		}
		
		// Runs after the post has been queued. Because the request is asynchronous, this line
		// usually prints before any response arrives.
		System.out.println("-----------晒单分享par ："+par);
	}
	
	
	/**晒单详情**/
	public void loadBaskDetails(String id, DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		// The share id goes under sd_id. yhid is added only for a logged-in user, as in
		// loadBaskList.
		par.put("sd_id", id);
		if (MyApp.uid != null) {
			par.put("yhid", MyApp.uid);
		}
		System.out.println("-----------晒单详情par ："+par);
		client.post("http://www.shop.example/?/app/shaidan/detail", par, callback);
	}
	
	/**晒单评论列表**/
	public void loadBaskComment(String sdId, int p,
			DefaultAsyncCallbackShare callback) {

		RequestParams par = new RequestParams();
		par.put("sd_id", sdId);
		// Comment pages are counted by the int p, converted to text as in loadAllRecord.
		par.put("p", String.valueOf(p));
		System.out.println("-----------晒单评论列表par ："+par);
		client.post("http://www.shop.example/?/app/shaidan/comment", par, callback);
	}
	
	/**晒单添加评论**/
	public void loadBaskAddComment(String sdId, String content,
			DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		par.put("sd_id", sdId);
		// MyApp.uid and MyApp.code are put without a null check, so this call depends on a session
		// already being set in MyApp.
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		par.put("content", content);
		System.out.println("-----------晒单添加评论par ："+par);
		client.post("http://www.shop.example/?/app/shaidan/addcomment", par, callback);
	}
	
	/**晒单点赞**/
	public void loadBaskParise(String sdId, DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		par.put("sd_id", sdId);
		// Sends the same session pair as loadBaskAddComment, plus the share id, to the like
		// endpoint.
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		System.out.println("-----------晒单点赞par ："+par);
		client.post("http://www.shop.example/?/app/shaidan/dian_zan", par, callback);
	}

	
	// -----------------------我的---------------------

	/**发送验证**/
	public void SendSMS(String mobile,DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		// Only the mobile number is sent. The password-change flow below uses different endpoints
		// for its code messages.
		par.put("mobile", mobile);
		System.out.println("------------发送验证par："+par);
		client.post("http://www.shop.example/?/app/user/sendCode", par, callback);

	}

	/**注册**/
	public void reg(String phone, String password, String name, String acode, String recommend,
			DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		// name and recommend must be non-null, because equals is called on them. An empty string
		// leaves out nickname or tid entirely, while any other value is sent.
		if (!name.equals("")) {
			par.put("nickname", name);
		}
		par.put("mobile", phone);
		par.put("password", password);	
		// The verification code typed by the user goes under code. This is the same key that
		// session-bound calls use for MyApp.code.
		par.put("code", acode);
		if (!recommend.equals("")) {
			par.put("tid", recommend);
		}
		client.post("http://www.shop.example/?/app/user/addUser", par, callback);
	}
	
	/**登录**/
	public void login(String loginName, String password, DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		// The login name is sent under mobile. The session values the app later reads from MyApp
		// are not set here.
		par.put("mobile", loginName);
		par.put("password", password);
		client.post("http://www.shop.example/?/app/user/userLogin", par, callback);

	}
	
	/**注销登录**/
	public void logout(String uid,String cookieCode,DefaultAsyncCallback callback){
		// Unlike most session calls, the id and code come in as arguments instead of being read
		// from MyApp.
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", cookieCode);
		client.post("http://www.shop.example/?/app/user/cook_end", params, callback);
	}
	
	/**修改，检查号码**/
	public void sendSMSfind(String phone,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Sends the phone number to findpass. sendSMScode below sends the same single field to
		// send_code.
		par.put("mobile", phone);
		System.out.println("-----------修改，检查号码par："+par);
		client.post("http://www.shop.example/?/app/user/findpass", par, callback);
	}
	
	/**修改，发验证码**/
	public void sendSMScode(String phone,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("mobile", phone);
		System.out.println("-----------修改，发验证码par："+par);
		client.post("http://www.shop.example/?/app/user/send_code", par, callback);
	}
	
	/**修改，检查验证码**/
	public void CheckCode(String phone,String acode,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("mobile", phone);
		// The entered code goes under yzm, as in ModifyPhoneNum.
		par.put("yzm", acode);
		System.out.println("---------------检测验证码par："+par);
		client.post("http://www.shop.example/?/app/user/_checkcode", par, callback);
	}
	
	/**修改，修改密码**/
	public void fixPwd(String phone,String password,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("mobile", phone);
		// The new password goes under pass, not password as in reg and login.
		par.put("pass", password);
		client.post("http://www.shop.example/?/app/user/editpass", par, callback);
	}
	
	/**修改昵称**/
	public void modifyNickName(String nickname,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// The new nickname goes under username, together with the session pair.
		par.put("username", nickname);
		client.post("http://www.shop.example/?/app/home/nickname", par, callback);
	}
	
	/**修改手机号码发送验证码**/
	public void ModifyPhoneNumSendCode(String phonenumber,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// The new number is sent with the current session. ModifyPhoneNum then repeats it along
		// with the code under yzm.
		par.put("mobile", phonenumber);
		System.out.println("-----------修改手机号码 发送验证码"+par);
		client.post("http://www.shop.example/?/app/home/phone", par, callback);
	}
	
	/**修改手机号码**/
	public void ModifyPhoneNum(String phonenumber,String acode,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		par.put("mobile", phonenumber);
		par.put("yzm", acode);
		System.out.println("-----------修改手机号码"+par);
		client.post("http://www.shop.example/?/app/home/editPhone", par, callback);
	}
	
	/**我的晒单**/
	public void MyBaskList(int pgnm,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// The page number pgnm is converted to text and sent as p.
		par.put("p", String.valueOf(pgnm));
		client.post("http://www.shop.example/?/app/home/myShaidan", par, callback);
	}
	
	/**修改用户头像**/
	public void FixHeadImg(InputStream is,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Putting an InputStream makes the library send a multipart upload. The stream is read
		// when the body is written, which happens after this method returns, so it must stay
		// readable until then.
		par.put("img", is);
		System.out.println("----------修改头像："+par);
		client.post("http://www.shop.example/?/app/home/editPhoto", par, callback);
	}
	/**上传图片**/
	public void UpLoadImg(InputStream is,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Same upload as FixHeadImg, but without session fields.
		par.put("img", is);
		System.out.println("----------上传图片："+par);
		client.post("http://www.shop.example/?/app/home/uploadimg", par, callback);
	}
	/**保存/修改 地址**/
	public void SaveAddress(String Adname,String Adnumber,String Adaddress ,String province ,String city ,String area, String remark,String isDefalAd ,String type,String id,String status,DefaultAsyncCallback callback){
		// Maps each argument to the server's field name, for example province to sheng, Adname to
		// shouhuoren and isDefalAd to moren. Every value is sent as given. The same endpoint also
		// serves LoadBeanShouHuoInfo at the end of the class.
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		par.put("sheng", province);
		par.put("shi", city);
		par.put("xian", area);
		par.put("shouhuoren", Adname);
		par.put("mobile", Adnumber);
		par.put("jiedao", Adaddress);
		par.put("moren", isDefalAd);
		par.put("type", type);
		par.put("id", id);
		par.put("status", status);
		par.put("remark", remark);
		System.out.println("----------保存/修改 par:"+par);
		client.post("http://www.shop.example/?/app/home/modification", par, callback);
	}
	
	
	/**夺宝的记录**/
	public void IndianaList(String type,int pgnm,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// type selects which record list the server returns. It is passed through unchanged, next
		// to the page p.
		par.put("type", type);
		par.put("p", String.valueOf(pgnm));
		System.out.println("----------夺宝记录"+par);
		client.post("http://www.shop.example/?/app/home/myBuyList", par, callback);
	}
	
	// -----------------------分类---------------------
	
	public void loadSearchList(String search, int pgnm,
			DefaultAsyncCallback callback) {

		RequestParams par = new RequestParams();
		// Uses the same glist endpoint as loadShopList and loadClassifyList, but filters by search
		// instead of order or cateid.
		par.put("search", search);
		par.put("p", String.valueOf(pgnm));
		System.out.println("----------搜索词par:"+par);
		client.post("http://www.shop.example/?/app/mobile/glist", par, callback);
	}
	
	// 分类商品
	public void loadClassifyList(String cateid, int pgnm,String type,
			DefaultAsyncCallback callback) {
		RequestParams par = new RequestParams();
		par.put("cateid", cateid);
		par.put("p", String.valueOf(pgnm));
		// Printed before the type branch below, so the output never shows the session fields added
		// for type 3.
		System.out.println("----------分类列表par："+par);

		// Only type "3" goes to vipShop with the session pair attached. Any other value, including
		// null, lists the category from glist without session fields. The constant-first equals
		// keeps a null type from throwing.
		if ("3".equals(type)) {
			par.put("yhid", MyApp.uid);
			par.put("code", MyApp.code);
			client.post("http://www.shop.example/?/app/mobile/vipShop", par, callback);
		} else {
			client.post("http://www.shop.example/?/app/mobile/glist", par, callback);
		}
	}
	
	/**分类**/
	public void loadClassify(DefaultAsyncCallback callback) {
		// No parameters, the category tree is the same for every user.
		client.post("http://www.shop.example/?/app/mobile/category", callback);
	}

	
	// -----------------------用户中心---------------------
	
	
	/**个人资料**/
	public void LoadInfo( DefaultAsyncCallback callback){
		
		RequestParams par = new RequestParams();
		// Sends only the session pair, and the server resolves the profile from it.
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		System.out.println("----------个人资料par"+par);
		client.post("http://www.shop.example/?/app/home/myhome", par, callback);
	}

	
	/**夺宝详情**/
	public void LoadIndanaDetailData(String shop_id,String user_id,String ta, DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("shopid", shop_id);
		// ta must be non-null. With "1", the record of the given user_id is loaded. Any other
		// value loads the current user's record through MyApp.uid, and user_id is ignored.
		if (ta.equals("1")) {
			par.put("yhid", user_id);
		} else {
			par.put("yhid", MyApp.uid);
		}
		
		System.out.println("-----------夺宝详情par"+par);
		client.post("http://www.shop.example/?/app/mobile/buyDetail", par, callback);
	}
	/**根据详情ID加载号码**/
	public void LoadIndanaNumberData(String id, DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Looks up numbers by the detail record id, not by shop id.
		par.put("id", id);
		System.out.println("-------夺宝号码par"+par);
		client.post("http://www.shop.example/?/app/mobile/buynumber", par, callback);
	}
	
	/**中奖纪录**/
	public void LoadWinRecord(int p,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Page numbers start wherever the caller counts from. They are sent unchanged as text.
		par.put("p", String.valueOf(p));
		System.out.println("-------中奖纪录par"+par);
		client.post("http://www.shop.example/?/app/home/orderlist", par, callback);
	}
	
	/**中奖纪录详情**/
	public void LoadWinRecordDetails(String id, DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Goes to the same orderlist endpoint as LoadWinRecord. The only difference is that id is
		// sent instead of p.
		par.put("id", id);
		System.out.println("----++++中奖纪录详情par"+par);
		client.post("http://www.shop.example/?/app/home/orderlist", par, callback);
	}
	
	
	
	/**升级**/
	public void LoadVersion(String version ,DefaultAsyncCallback callback){
		
		RequestParams par = new RequestParams();
		par.put("version", version);
		// type is always the fixed value "1" next to the caller's version string.
		par.put("type", "1");
		System.out.println("----------升级par："+par);
		client.post("http://www.shop.example/?/app/home/version", par, callback);
	}

	
	/**个人中心**/
	public void LoadUserCenter(String id,String type,int pgnm,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Sends the viewer under now_yhid and the profile owner under yhid, so the server can tell
		// whose list is being viewed and by whom.
		par.put("now_yhid", MyApp.uid);
		par.put("yhid", id);
		par.put("type", type);
		par.put("p", String.valueOf(pgnm));
		System.out.println("----------个人中心par："+par);
		client.post("http://www.shop.example/?/app/mobile/getUserBuyList", par, callback);
	}
	
	/**最新揭晓**/
	public void LoadNew(String p,String cateID,DefaultAsyncCallbackShare callback){
		
		RequestParams par = new RequestParams();
		// cateid is sent only when a category is chosen. A null cateID leaves it out.
		if (cateID != null) {
			par.put("cateid", cateID);
		}
		par.put("p", p);
		System.out.println("----------最新揭晓par："+par);
		client.post("http://www.shop.example/?/app/mobile/lottery", par, callback);
	}
	
	/**猜你喜欢**/
	public void LoadGuess(DefaultAsyncCallbackShare callback){
		client.post("http://www.shop.example/?/app/mobile/userlike", callback);
	}
	
	
	
	/**购物车清单页**/
	public void LoadCarList(String shopid,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Only the shop id is sent. The session pair is added later, at checkout in
		// LoadCarJiesuan.
		par.put("shopid", shopid);
		System.out.println("----------购物车清单页par："+par);
		client.post("http://www.shop.example/?/app/cart/cartlist", par, callback);
	}
	
	
	
	
	/**通知**/
	public void loadInfo(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Same name as LoadInfo apart from case, but it hits tongzhi with the session pair.
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/home/tongzhi", par, callback);
	}
	
	/**收货地址列表**/
	public void LoadAddress(String id, String status,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// id and status are passed through unchanged, next to the session pair.
		par.put("id", id);
		par.put("status", status);
		System.out.println("----------地址列表"+par);
		client.post("http://www.shop.example/?/app/home/site", par, callback);
	}
	
	
	/**删除地址**/
	public void DeleteAddress(String id,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Deletes by address id for the current session's user.
		par.put("id", id);
		System.out.println("----------删除地址"+par);
		client.post("http://www.shop.example/?/app/home/remove", par, callback);
	}

	
	/**充值记录**/
	public void LoadRechargeRecord(int p,DefaultAsyncCallback callback){
		
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		par.put("p", String.valueOf(p));
		System.out.println("----------充值记录par："+par);
		client.post("http://www.shop.example/?/app/home/getUserRecharge", par, callback);
	}
	
	
	/**我的红包**/
	public void LoadMyPacketInfo(String type,int pgnm,DefaultAsyncCallback callback){
		
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// The caller's type value is sent under the key status, not type.
		par.put("status", type);
		par.put("p", String.valueOf(pgnm));
		
		System.out.println("-----我的红包"+par);
		client.post("http://www.shop.example/?/app/home/hongbao", par, callback);
	}
	
	
	/**图文详情**/
	public void LoadContentDet(String id,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// The id argument goes under shopid.
		par.put("shopid", id);
		System.out.println("--------图文详情par:"+par);
		client.post("http://www.shop.example/?/app/mobile/content", par, callback);
	}
	
	
	/**别人的个人中心par**/
	public void LoadUserCenterInfo(String id,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// The id argument goes under yhid in place of MyApp.uid, and no session code is sent, so
		// another user's page can be loaded.
		par.put("yhid", id);
		System.out.println("---------------别人的个人中心par："+par);
		client.post("http://www.shop.example/?/app/mobile/userindex", par, callback);
	}
	
	/**兑换积分par**/
	public void LoadExchangScore(String score,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// score is sent as text under jifen, unconverted.
		par.put("jifen", score);
		System.out.println("------------兑换积分par："+par);
		client.post("http://www.shop.example/?/app/home/getjifen", par, callback);
	}
	
	/**兑换红包par**/
	public void LoadExchangeRedBeg(String exchangeNum,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// The requested amount goes under number.
		par.put("number", exchangeNum);
		System.out.println("------------兑换红包par："+par);
		client.post("http://www.shop.example/?/app/home/gethongbao", par, callback);
	}
	
	/**我的兑换par**/
	public void LoadMyExchangRecord(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		System.out.println("++++++我的兑换par"+par);
		client.post("http://www.shop.example/?/app/home/record", par, callback);
	}
	
	/**关于par**/
	public void loadAbout(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Only yhid is sent, and no session code.
		par.put("yhid", MyApp.uid);
		client.post("http://www.shop.example/?/app/home/about", par, callback);
	}
	
	/**计算详情par**/
	public void LoadCount(String shopid,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("shopid", shopid);
		System.out.println("---------计算详情par："+par);
		client.post("http://www.shop.example/?/app/mobile/calResult", par, callback);
	}
	
	/**开奖地址par**/
	public void loadOpenPirze(DefaultAsyncCallback callback){
		// No parameters. The response handler receives whatever the server returns for getURL.
		client.post("http://www.shop.example/?/app/mobile/getURL", callback);
	}
	
	/**请求分享内容**/
	public void loadGeneralizeShare(DefaultAsyncCallbackShare callback) {
		RequestParams par = new RequestParams();
		// Sends yhid alone, without code, and the response goes to a DefaultAsyncCallbackShare
		// handler.
		par.put("yhid", MyApp.uid);
		client.post("http://www.shop.example/?/app/home/share", par, callback);
	}
	
	/**上传收货信息**/
	public void UpLoadShouHuoInfo(String site_id,String record_id,DefaultAsyncCallback callback) {
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// record_id goes under id and site_id under siteid, so the argument order differs from the
		// field order.
		par.put("id", record_id);
		par.put("siteid",site_id);
		System.out.println("++++++确定地址par"+par);
		client.post("http://www.shop.example/?/app/home/peisong", par, callback);
	}
	
	/**确定收货par**/
	public void LoadAccomplishOrder(String record_id,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Identifies the record by id, with the session pair.
		par.put("id", record_id);
		client.post("http://www.shop.example/?/app/home/accomplish", par, callback);
	}
	
	/**发表晒单par**/
	public void SubmitShareBask(String id,String imgPath,String shopID,String title,String content,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// imgPath goes under fileurl_tmp as a string, not as a file upload. The image itself is
		// sent separately through UpLoadImg.
		par.put("fileurl_tmp", imgPath);
		par.put("shopid", shopID);
		par.put("title", title);
		par.put("content", content);
		par.put("id", id);
		System.out.println("++++++添加晒单par"+par);
		client.post("http://www.shop.example/?/app/home/singleinsert", par, callback);
	}
	
	
	/**购物车清单结算par**/
	public void LoadCarJiesuan(String shopinfo,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// shopinfo is sent unchanged under cart. Its format is whatever the caller assembled.
		par.put("cart", shopinfo);
		System.out.println("----------购物清单结算par："+par);
		client.post("http://www.shop.example/?/app/cart/pay", par, callback);
	}
	
	/**结算支付提交par**/
	public void loadOrderSubmit(String shopinfo,String hongbaoID,String payID,String moneyID,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		par.put("cart", shopinfo);
		// The red-packet, payment and money choices go under hid, pid and mid next to the same
		// cart string that LoadCarJiesuan sent.
		par.put("hid", hongbaoID);
		par.put("pid", payID);
		par.put("mid", moneyID);
		System.out.println("----------结算支付提交par："+par);
		client.post("http://www.shop.example/?/app/cart/paysubmit", par, callback);
	}
	
	/**订单提交回调par**/
	public void loadCallBack(String ordernumber, int status,String shopid,String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Sends the order number and shop id under ordernumber and id with the session pair.
		par.put("ordernumber", ordernumber);
		par.put("id", shopid);
		System.out.println("----------订单提交回调par："+par);
		client.post("http://www.shop.example/?/app/cart/qiantai", par, callback);
	}

	/**充值支付列表par**/
	public void loadRechargePayList( DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		System.out.println("-----------充值支付列表par ："+par);
		client.post("http://www.shop.example/?/app/home/userrecharge", par, callback);
	}
	
	/**充值支付列表提示par**/
	public void loadRechargePayListTishi( DefaultAsyncCallbackShare callback){
		// An empty RequestParams is posted, so the request carries no form fields, the same as a
		// call without params.
		RequestParams par = new RequestParams();
		System.out.println("-----------充值支付列表par ："+par);
		client.post("http://www.shop.example/?/app/mobile/recharge", par, callback);
	}
	
	/**充值提交par**/
	public void loadRechargeSubmit( String money,String zhifu,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// money and zhifu are sent as given strings with the session pair.
		par.put("money", money);
		par.put("zhifu", zhifu);
		System.out.println("----------充值提交par："+par);
		client.post("http://www.shop.example/?/app/home/addmoney", par, callback);
	}
	
	
	/**充值提交回调par**/
	public void loadRechargeCallBack(String ordernumber, int status, DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// The order number goes under order, not ordernumber as in loadCallBack. The int status is
		// converted to text, so for example 1 is sent as "1".
		par.put("order", ordernumber);
		par.put("status", String.valueOf(status));
		System.out.println("----------充值提交回调par："+par);
		client.post("http://www.shop.example/?/app/home/appcalback", par, callback);
	}
	
	/**兑换par**/
	public void LoadScoreValue(DefaultAsyncCallback callback){
		// No parameters. Note that LoadExchangScore and LoadExchangeRedBeg post to other
		// endpoints.
		client.post("http://www.shop.example/?/app/home/duihuan", callback);
	}
	
	/**我的收益par**/
	public void loadMyIncome(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/home/shareList", par, callback);
	}
	
	
	/**第三方登录**/
	public void ThirdLogin(String openid, String uid, String nickname, String profileImage, int loginType,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// The uid argument here is the caller's value under key uid. It is separate from
		// MyApp.uid, which is not read. loginType is converted from int to text.
		par.put("openid", openid);
		par.put("uid", uid);
		par.put("nickname", nickname);
		par.put("profileImage", profileImage);
		par.put("loginType", String.valueOf(loginType));
		System.out.println("---------第三方登录par："+par);
		client.post("http://www.shop.example/?/app/user/callback", par, callback);
	}
	
	/**每日签到**/
	public void LoadSignOnInfo(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// This fetches sign-in info. LoadSignOn below posts the actual sign-in with a
		// caller-chosen type.
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/home/dj_qiandao", par, callback);
	}
	
	/**每日签到提示**/
	public void LoadSignOnVlaue(DefaultAsyncCallbackShare callback){
		RequestParams par = new RequestParams();
		// Sends only the fixed type "1", with no session fields.
		par.put("type", "1");
		client.post("http://www.shop.example/?/app/home/tishi", par, callback);
	}
	
	/**每日签到请求**/
	public void LoadSignOn(String type,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// type is passed through unchanged with the session pair.
		par.put("type", type);
		System.out.println("每日签到par："+par);
		client.post("http://www.shop.example/?/app/home/qiandao", par, callback);
	}
	
	
	/**领取注册赠送红包**/
	public void loadNewBag(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/home/new_bag", par, callback);
	}
	
	/**上报分享结果**/
	public void loadShareSuccess(String status,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		// Reports the share outcome with yhid and the caller's status string, without code.
		par.put("status", status);
		System.out.println("分享是否成功par："+par);
		client.post("http://www.shop.example/?/app/home/addTuiGuang", par, callback);
	}
	
	/**招募**/
	public void loadRecruit(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// This and the next three recruit calls send the same session pair and differ only in
		// endpoint, with tdrecord adding the page p.
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/mobile/zhaomu", par, callback);
	}
	
	/**招募规则文章**/
	public void loadRecruitRuleMessage(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/mobile/td_article", par, callback);
	}
	
	
	/**招募规则**/
	public void loadRecruitRule(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/mobile/zhaorule", par, callback);
	}
	
	/**招募记录**/
	public void loadRecruitRecord(int p,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		par.put("p", String.valueOf(p));
		client.post("http://www.shop.example/?/app/mobile/tdrecord", par, callback);
	}
	
	/**招募排行**/
	public void loadRecruitRanking(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/mobile/tdlist", par, callback);
	}
	
	/**获得红包**/
	public void loadGetHongbao(DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		client.post("http://www.shop.example/?/app/home/get_hongbao", par, callback);
	}
	
	/**更多设置**/
	public void loadSetInfo(DefaultAsyncCallback callback){
		// Both this and loadServiceContract post with no parameters.
		client.post("http://www.shop.example/?/app/home/setup", callback);
	}
	/**意见反馈**/
	public void loadFeedBack(String type ,String mobile,String content,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Does not depend on a session. The caller supplies the contact mobile.
		par.put("type", type);
		par.put("mobile", mobile);	
		par.put("content", content);
		System.out.println("---------意见反馈par："+par);
		client.post("http://www.shop.example/?/app/home/feedback", par, callback);
	}
	
	/**服务条约**/
	public void loadServiceContract(DefaultAsyncCallback callback){
		client.post("http://www.shop.example/?/app/home/service", callback);
	}
	
	/**心愿清单**/
	public void loadWishList(int p,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// Paged by the int p, converted to text as elsewhere.
		par.put("p", String.valueOf(p));
		System.out.println("---------心愿清单par："+par);
		client.post("http://www.shop.example/?/app/home/wish", par, callback);
	}
	
	/**添加心愿**/
	public void loadAddWish(String title, String content,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		par.put("yhid", MyApp.uid);
		par.put("code", MyApp.code);
		// title and content are sent as given with the session pair.
		par.put("title", title);
		par.put("content", content);
		System.out.println("---------添加心愿par："+par);
		client.post("http://www.shop.example/?/app/home/addwish", par, callback);
	}
	
	/**计算详情提示**/
	public void loadComputeDetailTishi( DefaultAsyncCallbackShare callback){
		// An empty parameter set, as in loadRechargePayListTishi, but posted to the mobile tishi
		// endpoint.
		RequestParams par = new RequestParams();
		System.out.println("-----------计算详情提示par ："+par);
		client.post("http://www.shop.example/?/app/mobile/tishi", par, callback);
	}
	
	
	
	
	
	/**加载商品详情分享par**/
	public void loadShare(String sid,DefaultAsyncCallback callback){
		RequestParams par = new RequestParams();
		// Sends yhid without code, so this works with only the uid set.
		par.put("yhid", MyApp.uid);
		par.put("sid", sid);
		System.out.println("---------商品详情分享par："+par);
		client.post("http://www.shop.example/?/app/home/detaile_share", par, callback);
	}
	
	/**发送收货信息par**/
	public void  LoadBeanShouHuoInfo(String dizhiID,String sheng,String shi,String xian,String shouhuoren,String mobile,String jiedao,String moren,String type, String status, String qq, String game_name, String game_number, String game_zone, String game_nickname,String remark, DefaultAsyncCallback callback){
		// Posts to the same modification endpoint as SaveAddress, with the same address field
		// names. It adds qq and the game_ fields and takes the address id as dizhiID. Every
		// argument is sent unchanged, in the order of the field list.
		RequestParams par = new RequestParams();
		par.put("code", MyApp.code);
		par.put("yhid", MyApp.uid);
		par.put("id", dizhiID);
		par.put("sheng", sheng);
		par.put("shi", shi);
		par.put("xian", xian);
		par.put("shouhuoren", shouhuoren);
		par.put("mobile", mobile);
		par.put("jiedao", jiedao);
		par.put("moren", moren);
		par.put("type", type);
		par.put("status", status);
		par.put("qq", qq);
		par.put("game_name", game_name);
		par.put("game_number", game_number);
		par.put("game_zone", game_zone);
		par.put("game_nickname", game_nickname);
		par.put("remark", remark);
		System.out.println("商品收货信息par："+par);
		client.post("http://www.shop.example/?/app/home/modification", par, callback);
	}
	
}
