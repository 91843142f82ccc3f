// Stand-in for the shop's server: module "user" (register, log in and out, SMS codes, find password).
package shopserver;

import shopserver.Store.RecruitRecord;
import shopserver.Store.User;

import java.util.Map;

final class UserApi {
	static final String DEFAULT_AVATAR = Api.SITE + "img/avatar.png";

	private UserApi() {
	}

	static void register(Map<String, Api.Endpoint> r) {
		r.put("user/sendCode", UserApi::sendCode);
		r.put("user/addUser", UserApi::addUser);
		r.put("user/userLogin", UserApi::userLogin);
		r.put("user/callback", UserApi::callback);
		r.put("user/cook_end", UserApi::cookEnd);
		r.put("user/findpass", UserApi::findpass);
		r.put("user/send_code", UserApi::sendCodeFind);
		r.put("user/_checkcode", UserApi::checkcode);
		r.put("user/editpass", UserApi::editpass);
	}

	static boolean mobileOk(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	/** SMS code for registering */
	private static Reply sendCode(Req r) {
		String mobile = r.get("mobile");
		if (!mobileOk(mobile)) {
			return Reply.fail("请输入正确的手机号");
		}
		if (r.s.userByMobile(mobile) != null) {
			return Reply.fail("该手机号已注册");
		}
		r.s.sendSms(mobile);
		return Reply.done("验证码已发送");
	}

	private static Reply addUser(Req r) {
		Store s = r.s;
		String mobile = r.get("mobile");
		if (!r.has("mobile") || !r.has("password") || !r.has("code")) {
			return Reply.fail("请填写手机号、密码和验证码");
		}
		if (!mobileOk(mobile)) {
			return Reply.fail("请输入正确的手机号");
		}
		if (s.userByMobile(mobile) != null) {
			return Reply.fail("该手机号已注册");
		}
		if (!s.checkSms(mobile, r.get("code"))) {
			return Reply.fail("验证码错误");
		}
		User u = newUser(s, r.has("nickname") ? r.get("nickname") : mobile.substring(0, 3) + "****" + mobile.substring(7));
		u.mobile = mobile;
		u.password = r.get("password");
		User inviter = s.user(r.num("tid"));
		if (inviter != null) {
			u.tid = inviter.uid;
			RecruitRecord rr = new RecruitRecord();
			rr.uid = inviter.uid;
			rr.username = u.username;
			rr.time = Store.now();
			s.recruitrecords.add(rr);
		}
		return Reply.done("注册成功");
	}

	private static User newUser(Store s, String name) {
		User u = new User();
		u.uid = s.next();
		u.username = name;
		u.img = DEFAULT_AVATAR;
		u.user_ip = "本地";
		u.ip1 = "127.0.0.1";
		s.users.add(u);
		return u;
	}

	private static Reply userLogin(Req r) {
		if (!r.has("mobile") || !r.has("password")) {
			return Reply.fail("请输入手机号和密码");
		}
		User u = r.s.userByMobile(r.get("mobile"));
		if (u == null) {
			return Reply.fail("该手机号未注册");
		}
		if (!u.password.equals(r.get("password"))) {
			return Reply.fail("密码错误");
		}
		return loggedIn(r.s, u);
	}

	static Reply loggedIn(Store s, User u) {
		Map<String, Object> data = Api.user(u);
		data.put("code", s.login(u));
		return Reply.ok("登录成功", data);
	}

	/** QQ (loginType 1) or WeChat (2): the account of that openid, made on first use */
	private static Reply callback(Req r) {
		Store s = r.s;
		if (!r.has("openid")) {
			return Reply.fail("授权失败");
		}
		String openid = r.get("loginType") + ":" + r.get("openid");
		User known = Store.find(s.users, u -> u.openid.equals(openid));
		if (known != null) {
			return loggedIn(s, known);
		}
		User u = newUser(s, r.has("nickname") ? r.get("nickname") : "夺宝用户");
		u.openid = openid;
		if (r.has("profileImage")) {
			u.img = r.get("profileImage");
		}
		return loggedIn(s, u);
	}

	private static Reply cookEnd(Req r) {
		r.s.sessions.remove(r.get("code"));
		return Reply.done("已退出登录");
	}

	/** find password, step 1: is the number registered */
	private static Reply findpass(Req r) {
		if (!mobileOk(r.get("mobile"))) {
			return Reply.fail("请输入正确的手机号");
		}
		if (r.s.userByMobile(r.get("mobile")) == null) {
			return Reply.fail("该手机号未注册");
		}
		return Reply.done("手机号验证通过");
	}

	/** SMS code for finding the password */
	private static Reply sendCodeFind(Req r) {
		if (r.s.userByMobile(r.get("mobile")) == null) {
			return Reply.fail("该手机号未注册");
		}
		r.s.sendSms(r.get("mobile"));
		return Reply.done("验证码已发送");
	}

	private static Reply checkcode(Req r) {
		if (!r.has("yzm")) {
			return Reply.fail("请输入验证码");
		}
		if (!r.s.checkSms(r.get("mobile"), r.get("yzm"))) {
			return Reply.fail("验证码错误");
		}
		r.s.verified.add(r.get("mobile"));
		return Reply.done("验证成功");
	}

	private static Reply editpass(Req r) {
		User u = r.s.userByMobile(r.get("mobile"));
		if (u == null) {
			return Reply.fail("该手机号未注册");
		}
		if (!r.has("pass")) {
			return Reply.fail("密码不能为空");
		}
		if (!r.s.verified.remove(u.mobile)) {
			return Reply.fail("请先验证手机号");
		}
		u.password = r.get("pass");
		return Reply.done("密码修改成功，请重新登录");
	}
}
