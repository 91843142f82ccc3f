/*
 * Robolectric tests for the account flows against the test shop server. They cover the me tab
 * logged out and logged in; password, QQ and WeChat login; registration with an SMS code; password
 * recovery; changing the avatar through camera, album and crop; nickname and phone changes; and a
 * session the server drops. Each test drives screens through ShopTestBase helpers and checks both
 * the views and the server's Store. writePng, output and changeAvatar answer as the system camera,
 * album and crop screens.
 */
package cn.fentavex.yyxyg.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import cn.fentavex.yyxyg.app.activity.LoginActivity;
import cn.fentavex.yyxyg.app.activity.user.FindPwd1Activity;
import cn.fentavex.yyxyg.app.activity.user.FindPwd2Activity;
import cn.fentavex.yyxyg.app.activity.user.FindPwd3Activity;
import cn.fentavex.yyxyg.app.activity.user.ModifyNickNameActivity;
import cn.fentavex.yyxyg.app.activity.user.ModifyPhoneNumberActivity;
import cn.fentavex.yyxyg.app.activity.user.PersonalInfoActivity;
import cn.fentavex.yyxyg.app.activity.user.RegActivity;
import cn.fentavex.yyxyg.app.activity.user.RegPhoneActivity;
import cn.fentavex.yyxyg.app.util.ImageUtil;
import cn.fentavex.yyxyg.app.util.SharedPreferencesUtil;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Store;

public class AccountTest extends ShopTestBase {

	/**
	 * While logged out, every gated row of the me tab opens the login and the avatar only toasts.
	 * A login then returns with KEY_ACTION 4, stores uid 1, and the tab shows account 1's profile
	 * from the server.
	 */
	@Test
	public void meTabLoggedOutSendsEachRowToLoginThenShowsTheServersProfile() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.Btn_tab_my);
		assertTrue(shown(main).contains("马上登录"));
		assertFalse(shown(main).contains("余额"));
		// Each of these rows needs a login while logged out, so every click must start
		// LoginActivity.
		int[] gated = { R.id.user_tab_search, R.id.user_tab_prize, R.id.user_tab_list, R.id.user_tab_redbag,
				R.id.user_tab_recharge, R.id.user_tab_address, R.id.user_tab_expand, R.id.ll_my_score };
		for (int id : gated) {
			click(main, id);
			started(main, LoginActivity.class);
		}
		click(main, R.id.user_head_icon);
		assertEquals("请先登录", toast());
		click(main, R.id.user_login);

		LoginActivity login = next(main);
		// Pausing and stopping the main screen matches it going behind the login, so the later
		// restart replays the real return path.
		c.pause().stop();
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.login_login);
		waitFor(() -> "登录成功".equals(toast()));
		Intent back = started(login);
		assertEquals(4, back.getIntExtra("KEY_ACTION", -1));
		assertEquals("1", MyApp.uid);
		assertEquals("1", SharedPreferencesUtil.read(login, "UID"));
		// The intent the login starts is fed to the main screen through newIntent, as the system
		// would deliver it.
		c.restart().newIntent(back).resume();
		waitForText(main, "夺宝达人");
		String header = shown(main);
		// Account 1 is seeded with a balance of 500 coins, a count of 320 and a 15-day sign-in
		// streak, and its profile needs no completion prompt.
		assertTrue(header.contains("余额：500夺宝币"));
		assertTrue(header.contains("(320)"));
		assertTrue(header.contains("签到 15 天"));
		assertTrue(header.contains("充值"));
		assertFalse(header.contains("请完善个人资料"));
	}

	/**
	 * Once logged in, each me-tab row starts its own screen, and the red packet row passes
	 * Alert_Dialog "0".
	 */
	@Test
	public void meTabRowsOpenTheirScreensWhenLoggedIn() {
		login(1);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_my);
		waitForText(main, "夺宝达人");
		click(main, R.id.user_tab_redbag);
		Intent red = started(main);
		assertEquals("0", red.getStringExtra("Alert_Dialog"));
		// screens and ids are parallel arrays: entry i of ids must open the activity named by
		// entry i of screens, matched on the end of its class name. Both arrays must keep the same
		// length and order.
		String[] screens = { "IndianaRecordActivity", "WinningRecordActivity", "MyBaskListActivity",
				"RechargeRecordActivity", "AddressManagerActivity", "GeneralizeActivity", "MyScoreActivity",
				"SetItemActivity", "PersonalInfoActivity", "RechargeActivity" };
		int[] ids = { R.id.user_tab_search, R.id.user_tab_prize, R.id.user_tab_list, R.id.user_tab_recharge,
				R.id.user_tab_address, R.id.user_tab_expand, R.id.ll_my_score, R.id.user_function,
				R.id.user_head_icon, R.id.user_login };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertTrue(started(main).getComponent().getClassName().endsWith("." + screens[i]));
		}
	}

	/**
	 * A rejected password shows the server's message in a dialog, leaves uid null and starts no
	 * other screen.
	 */
	@Test
	public void aWrongPasswordShowsTheServersMessageInTheDialog() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.login_login);
		waitFor(() -> dialogText().contains("密码错误"));
		assertNull(MyApp.uid);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * The first QQ login creates a server user named after the platform account, whose profile
	 * then asks to be completed. A later QQ login, after a WeChat one, maps back to the same uid.
	 */
	@Test
	public void qqAndWechatLogInThroughTheirPlatformAccounts() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.iv_qq_login);
		waitFor(() -> MyApp.uid != null);
		Store.User qq = ShopServer.data().user(Long.parseLong(MyApp.uid));
		assertEquals("QQ用户1001", qq.username);
		assertEquals("登录成功", toast());
		assertEquals(4, started(login).getIntExtra("KEY_ACTION", -1));
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_my);
		waitForText(main, "QQ用户1001");
		assertTrue(shown(main).contains("请完善个人资料"));

		LoginActivity again = launch(LoginActivity.class);
		// uid is cleared before each platform login, so waitFor sees the new login and not the
		// previous one.
		MyApp.uid = null;
		click(again, R.id.iv_wechat_login);
		waitFor(() -> MyApp.uid != null);
		assertEquals("Wechat用户1001", ShopServer.data().user(Long.parseLong(MyApp.uid)).username);
		MyApp.uid = null;
		click(again, R.id.iv_qq_login);
		waitFor(() -> MyApp.uid != null);
		assertEquals(String.valueOf(qq.uid), MyApp.uid);
	}

	/**
	 * Registration refuses a phone number already registered, then gives a new number a 90-second
	 * resend countdown. The code is checked first in the app for its format, the password for its
	 * pattern, and then the code on the server, before the account logs in by itself.
	 */
	@Test
	public void registerWithTheSmsCodeThenLogInAutomatically() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_register);
		assertTrue(login.isFinishing());
		RegPhoneActivity regPhone = next(login);
		type(regPhone, R.id.EditText_phone, "13800000001");
		click(regPhone, R.id.Btn_reg);
		waitFor(() -> "该手机号已注册".equals(toast()));
		type(regPhone, R.id.EditText_phone, "13900000009");
		click(regPhone, R.id.Btn_reg);
		RegActivity reg = next(regPhone);
		assertTrue(shown(reg).contains("13900000009"));
		assertTrue(shown(reg).contains("90秒后重发"));
		assertFalse(reg.findViewById(R.id.Btn_acode).isEnabled());
		// After 89 more one-second steps the resend button is enabled again and reads 发送验证码.
		for (int s = 0; s < 89; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		assertTrue(reg.findViewById(R.id.Btn_acode).isEnabled());
		assertTrue(shown(reg).contains("发送验证码"));
		// first keeps the code from the first send; the resend produces code, which is the one
		// that must be typed.
		String first = ShopServer.smsCode("13900000009");
		click(reg, R.id.Btn_acode);
		waitFor(() -> !reg.findViewById(R.id.Btn_acode).isEnabled());
		String code = ShopServer.smsCode("13900000009");

		type(reg, R.id.EditText_acode, "12");
		type(reg, R.id.EditText_password, "abc123");
		// The toast for a two-digit code is read at once, without waitFor, because the app checks
		// it before sending any request.
		click(reg, R.id.Btn_reg);
		assertEquals("请输入正确的验证码！", toast());
		type(reg, R.id.EditText_acode, code);
		type(reg, R.id.EditText_password, "abcdef");
		click(reg, R.id.Btn_reg);
		// abcdef is letters only, so it fails the password pattern.
		assertEquals("输入的密码格式不正确", toast());
		// A six-digit code other than the first one passes the app's checks but the server refuses
		// it, hence the waitFor.
		type(reg, R.id.EditText_acode, first.equals("000000") ? "111111" : "000000");
		type(reg, R.id.EditText_password, "abc123");
		click(reg, R.id.Btn_reg);
		waitFor(() -> "验证码错误".equals(toast()));

		type(reg, R.id.EditText_acode, code);
		type(reg, R.id.EditText_name, "新来的");
		// The recommender entry "2" ends up as the new user's tid.
		type(reg, R.id.EditText_recommend, "2");
		click(reg, R.id.Btn_reg);
		waitFor(reg::isFinishing);
		assertEquals("登录成功", toast());
		Store.User u = ShopServer.data().userByMobile("13900000009");
		assertEquals("新来的", u.username);
		assertEquals(2, u.tid);
		assertEquals(String.valueOf(u.uid), MyApp.uid);
	}

	/**
	 * Recovery goes through the phone, the code and a new password. An unregistered phone and a
	 * wrong code are refused by the server, and afterwards the new password logs user 2 in.
	 */
	@Test
	public void findPasswordChecksThePhoneAndCodeThenTheNewPasswordLogsIn() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_forget);
		FindPwd1Activity find1 = next(login);
		type(find1, R.id.EditText_phone, "13912345678");
		click(find1, R.id.Btn_submit);
		waitFor(() -> "该手机号未注册".equals(toast()));
		type(find1, R.id.EditText_phone, "13800000002");
		click(find1, R.id.Btn_submit);
		FindPwd2Activity find2 = next(find1);
		String code = ShopServer.smsCode("13800000002");
		type(find2, R.id.EditText_acode, code.equals("000000") ? "111111" : "000000");
		click(find2, R.id.Btn_submit);
		waitFor(() -> "验证码错误".equals(toast()));
		type(find2, R.id.EditText_acode, code);
		click(find2, R.id.Btn_submit);
		FindPwd3Activity find3 = next(find2);
		type(find3, R.id.EditText_pwd, "xyz789");
		click(find3, R.id.Btn_submit);
		waitFor(find3::isFinishing);
		assertEquals("密码修改成功，请重新登录", toast());
		LoginActivity relogin = next(find3);
		type(relogin, R.id.login_name, "13800000002");
		type(relogin, R.id.login_password, "xyz789");
		click(relogin, R.id.login_login);
		waitFor(() -> "2".equals(MyApp.uid));
	}

	/**
	 * Writes a blank RGB PNG of size by size pixels. The parent folders are created first because
	 * a camera or crop output path can point into a folder that does not exist yet.
	 */
	static void writePng(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/**
	 * Camera and crop intents carry their target file as a Uri in EXTRA_OUTPUT.
	 */
	static File output(Intent intent) {
		return new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	static byte[] changeAvatar(PersonalInfoActivity info, int source) throws IOException {
		// Shortcut for a crop that is confirmed.
		return changeAvatar(info, source, Activity.RESULT_OK);
	}

	/**
	 * picks a photo from the camera or the album and crops it, answering as the system camera, album and crop do
	 * (the crop screen with cropResult); returns the bytes the app makes of the cropped picture to upload, or null
	 * when the crop was cancelled
	 */
	static byte[] changeAvatar(PersonalInfoActivity info, int source, int cropResult) throws IOException {
		click(info, R.id.iv_head);
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		Intent picked = null;
		// The camera answers by writing to the requested output file and returning no data intent.
		// The album instead returns the picked file's Uri.
		if (source == R.id.tv_camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
			writePng(output(pick.intent), 400);
		} else {
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			File photo = new File(info.getCacheDir(), "album.png");
			writePng(photo, 400);
			picked = new Intent().setData(Uri.fromFile(photo));
		}
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must ask for an output 200 pixels wide, which is the size written below.
		assertEquals(200, crop.intent.getIntExtra("outputX", 0));
		if (cropResult != Activity.RESULT_OK) {
			shadowOf(info).receiveResult(crop.intent, cropResult, null);
			return null;
		}
		writePng(output(crop.intent), 200);
		// The expected bytes go through the same ImageUtil conversion of the cropped file, so they
		// can be compared byte for byte with what the server receives.
		byte[] cropped = ImageUtil.bitmapToInputStream(BitmapFactory.decodeFile(output(crop.intent).getPath())).readAllBytes();
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		return cropped;
	}

	/**
	 * A camera avatar changes the server's image, and the bytes behind the new URL equal the
	 * cropped picture. An album avatar then changes it again, while the name and phone still show.
	 */
	@Test
	public void theAvatarFromCameraOrAlbumIsCroppedAndUploaded() throws IOException {
		login(1);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_my);
		waitForText(main, "夺宝达人");
		click(main, R.id.user_head_icon);
		PersonalInfoActivity info = next(main);
		waitForText(info, "13800000001");
		assertTrue(shown(info).contains("夺宝达人"));
		String seed = ShopServer.data().user(1).img;
		byte[] cropped = changeAvatar(info, R.id.tv_camera);
		waitFor(() -> !ShopServer.data().user(1).img.equals(seed));
		String camera = ShopServer.data().user(1).img;
		// BaseImageDownloader fetches the URL the way the image loader library does.
		try (InputStream shown = new BaseImageDownloader(info).getStream(camera, null)) {
			assertArrayEquals(cropped, shown.readAllBytes());
		}
		changeAvatar(info, R.id.tv_album);
		waitFor(() -> !ShopServer.data().user(1).img.equals(camera));
		assertTrue(shown(info).contains("夺宝达人"));
		assertTrue(shown(info).contains("13800000001"));
	}

	/**
	 * Two cancelled crops, one from the camera and one from the album, followed by one confirmed
	 * crop must leave exactly one upload on the server: the confirmed picture.
	 */
	@Test
	public void aCancelledCropUploadsNoPicture() throws IOException {
		login(1);
		PersonalInfoActivity info = launch(PersonalInfoActivity.class);
		waitForText(info, "夺宝达人");
		changeAvatar(info, R.id.tv_camera, Activity.RESULT_CANCELED);
		changeAvatar(info, R.id.tv_album, Activity.RESULT_CANCELED);
		byte[] cropped = changeAvatar(info, R.id.tv_album);
		// the app's requests go one at a time: once the cropped picture is in, any upload sent before it is too
		Store store = ShopServer.data();
		waitFor(() -> {
			synchronized (store) {
				return store.uploads.values().stream().anyMatch(b -> Arrays.equals(b, cropped));
			}
		});
		assertEquals(1, store.uploads.size());
	}

	/**
	 * Nickname and phone edits each save on the server and show on the personal info screen when
	 * their result comes back, and the avatar set first stays unchanged.
	 */
	@Test
	public void theNicknameAndPhoneScreensSaveAndThePersonalInfoShowsTheirResult() throws IOException {
		login(1);
		PersonalInfoActivity info = launch(PersonalInfoActivity.class);
		waitForText(info, "夺宝达人");
		changeAvatar(info, R.id.tv_camera);
		waitFor(() -> ShopServer.data().user(1).img.contains("avatar-1-"));
		String avatar = ShopServer.data().user(1).img;

		click(info, R.id.tv_nickname);
		IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
		// Robolectric only records a started intent, so the screen is launched from that intent
		// and its result is passed back with receiveResult.
		ModifyNickNameActivity nick = launch(open.intent);
		type(nick, R.id.et_nickname, "幸运儿");
		click(nick, R.id.Nav_right_function);
		waitFor(nick::isFinishing);
		assertEquals("昵称修改成功", toast());
		shadowOf(info).receiveResult(open.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertTrue(shown(info).contains("幸运儿"));
		assertEquals("幸运儿", ShopServer.data().user(1).username);

		click(info, R.id.tv_phone_number);
		open = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("13800000001", open.intent.getStringExtra("PHONE_NUMBER"));
		ModifyPhoneNumberActivity phone = launch(open.intent);
		type(phone, R.id.et_phone_number, "13800000001");
		click(phone, R.id.tv_get_security_code);
		// Entering the number already bound is refused in a dialog before any code is sent.
		assertTrue(dialogText().contains("新手机号与当前绑定的手机号相同"));
		ShadowDialog.getLatestDialog().dismiss();
		type(phone, R.id.et_phone_number, "13900000001");
		click(phone, R.id.tv_get_security_code);
		waitFor(() -> "验证码已发送".equals(toast()));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// One second after sending, the countdown label shows 60.
		assertTrue(shown(phone).contains("正在获取（60）"));
		type(phone, R.id.et_security_code, ShopServer.smsCode("13900000001"));
		click(phone, R.id.Nav_right_function);
		waitFor(phone::isFinishing);
		assertEquals("手机号修改成功", toast());
		shadowOf(info).receiveResult(open.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		assertTrue(shown(info).contains("13900000001"));
		assertEquals("13900000001", ShopServer.data().user(1).mobile);
		assertEquals(avatar, ShopServer.data().user(1).img);
	}

	/**
	 * A session the server no longer knows logs the app out: opening the me tab clears uid and the
	 * saved UID and opens the login.
	 */
	@Test
	public void aSessionTheServerNoLongerKnowsOpensTheLogin() {
		loginAs("1", "stale");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.Btn_tab_my);
		waitFor(() -> MyApp.uid == null);
		started(main, LoginActivity.class);
		assertNull(SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "UID"));
	}
}
