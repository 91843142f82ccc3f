// Stand-in for the shop's server: module "home" (the user's own data: profile, records, wins, addresses,
// red packets, points, sign-in, recharge, wishes, feedback, sharing, and the site's pages).
package shopserver;

import static shopserver.Api.auth;
import static shopserver.Api.m;

import shopserver.Store.Address;
import shopserver.Store.Exchange;
import shopserver.Store.PacketCode;
import shopserver.Store.Period;
import shopserver.Store.Product;
import shopserver.Store.Recharge;
import shopserver.Store.RedPacket;
import shopserver.Store.User;
import shopserver.Store.Win;
import shopserver.Store.Wish;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {
	private HomeApi() {
	}

	static void register(Map<String, Api.Endpoint> r) {
		r.put("home/myhome", auth((x, u) -> Reply.ok(Api.user(u))));
		r.put("home/nickname", auth(HomeApi::nickname));
		r.put("home/phone", auth(HomeApi::phone));
		r.put("home/editPhone", auth(HomeApi::editPhone));
		r.put("home/editPhoto", auth(HomeApi::editPhoto));
		r.put("home/modification", auth(HomeApi::modification));
		r.put("home/site", auth(HomeApi::site));
		r.put("home/remove", auth(HomeApi::remove));
		r.put("home/peisong", auth(HomeApi::peisong));
		r.put("home/accomplish", auth(HomeApi::accomplish));
		r.put("home/myBuyList", auth(HomeApi::myBuyList));
		r.put("home/orderlist", auth(HomeApi::orderlist));
		r.put("home/version", HomeApi::version);
		r.put("home/tongzhi", auth((x, u) -> Reply.ok(Api.page("tongzhi"))));
		r.put("home/getUserRecharge", auth((x, u) -> Api.latest(x, x.s.recharges, c -> c.uid == u.uid,
				c -> m("id", c.id, "code", c.code, "money", c.money, "pay_type", c.pay_type, "time", Store.secs(c.time),
						"status", c.status))));
		r.put("home/hongbao", auth(HomeApi::hongbao));
		r.put("home/get_hongbao", auth(HomeApi::getHongbao));
		r.put("home/gethongbao", auth(HomeApi::exchangePacket));
		r.put("home/getjifen", auth(HomeApi::getjifen));
		r.put("home/duihuan", x -> Reply.ok(m("value", x.s.settings.score_value)));
		r.put("home/record", auth((x, u) -> Api.latest(x, x.s.exchanges, e -> e.uid == u.uid,
				e -> m("addtime", Store.secs(e.time), "type", e.type, "money", e.money))));
		r.put("home/dj_qiandao", auth(HomeApi::signInfo));
		r.put("home/tishi", x -> Reply.ok(m("value", x.s.settings.texts.get("tishi_sign"))));
		r.put("home/qiandao", auth(HomeApi::signIn));
		r.put("home/new_bag", auth(HomeApi::newBag));
		r.put("home/about", HomeApi::about);
		r.put("home/service", x -> Reply.ok(Api.page("service")));
		r.put("home/setup", x -> Reply.list(x.s.settings.setup));
		r.put("home/feedback", HomeApi::feedback);
		r.put("home/wish", auth((x, u) -> Api.latest(x, x.s.wishes, w -> w.uid == u.uid,
				w -> m("id", w.id, "title", w.title, "content", w.content, "time", Store.secs(w.time)))));
		r.put("home/addwish", auth(HomeApi::addwish));
		r.put("home/share", HomeApi::share);
		r.put("home/detaile_share", HomeApi::detailShare);
		r.put("home/addTuiGuang", HomeApi::addTuiGuang);
		r.put("home/shareList", auth((x, u) -> Api.latest(x, x.s.incomes, i -> i.uid == u.uid,
				i -> m("title", i.title, "time", Store.secs(i.time), "money", i.money))));
		r.put("home/userrecharge", auth((x, u) -> Reply.list(x.s.settings.pay_list)));
		r.put("home/addmoney", auth(HomeApi::addmoney));
		r.put("home/appcalback", auth(HomeApi::appcalback));
	}

	// ---- profile ----

	private static Reply nickname(Req r, User u) {
		String name = r.get("username");
		if (name.isEmpty()) {
			return Reply.fail("昵称不能为空");
		}
		if (name.length() > 16) {
			return Reply.fail("昵称不能超过16个字");
		}
		u.username = name;
		return Reply.done("昵称修改成功");
	}

	/** SMS code to a new number */
	private static Reply phone(Req r, User u) {
		String mobile = r.get("mobile");
		if (!UserApi.mobileOk(mobile)) {
			return Reply.fail("请输入正确的手机号");
		}
		if (mobile.equals(u.mobile)) {
			return Reply.fail("新手机号与原手机号相同");
		}
		if (r.s.userByMobile(mobile) != null) {
			return Reply.fail("该手机号已被使用");
		}
		r.s.sendSms(mobile);
		return Reply.done("验证码已发送");
	}

	private static Reply editPhone(Req r, User u) {
		String mobile = r.get("mobile");
		if (r.s.userByMobile(mobile) != null) {
			return Reply.fail("该手机号已被使用");
		}
		if (!r.s.checkSms(mobile, r.get("yzm"))) {
			return Reply.fail("验证码错误");
		}
		u.mobile = mobile;
		return Reply.done("手机号修改成功");
	}

	private static Reply editPhoto(Req r, User u) {
		if (r.files.get("img") == null) {
			return Reply.fail("请选择图片");
		}
		u.img = Api.IMAGES + r.s.upload("avatar-" + u.uid + "-" + r.s.next() + ".png", r.files.get("img"));
		return Reply.ok("头像修改成功", u.img);
	}

	/** "1" when the app's version is the latest or newer, else the seed's kind of update with its newurl */
	private static Reply version(Req r) {
		Map<String, String> v = r.s.settings.version;
		String[] app = r.get("version").split("\\."), latest = v.get("version").split("\\.");
		for (int i = 0; i < Math.max(app.length, latest.length); i++) {
			int d = Long.compare(number(app, i), number(latest, i));
			if (d != 0) {
				return d > 0 ? Reply.ok(m("renew", "1")) : Reply.ok(m("renew", v.get("renew"), "newurl", v.get("newurl")));
			}
		}
		return Reply.ok(m("renew", "1"));
	}

	/** the i-th part as a number, 0 when absent or not a number */
	private static long number(String[] parts, int i) {
		try {
			return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- delivery infos ----

	private static Map<String, Object> address(Address a) {
		return m("id", a.id, "status", a.status, "sheng", a.sheng, "shi", a.shi, "xian", a.xian, "jiedao", a.jiedao,
				"shouhuoren", a.shouhuoren, "mobile", a.mobile, "moren", a.moren, "qq", a.qq, "remark", a.remark,
				"game_name", a.game_name, "game_number", a.game_number, "game_zone", a.game_zone, "game_nickname",
				a.game_nickname);
	}

	private static Address own(Req r, User u, long id) {
		Address a = Api.address(r.s, id);
		return a != null && a.uid == u.uid ? a : null;
	}

	/** new (type "2") or edited (type "1") delivery info of kind status: 1 physical, 2 phone top-up, 3 game */
	private static Reply modification(Req r, User u) {
		Address a;
		if (r.get("type").equals("1")) {
			a = own(r, u, r.num("id"));
			if (a == null) {
				return Reply.fail("地址不存在");
			}
		} else {
			a = new Address();
			a.status = r.has("status") ? r.get("status") : "1";
			if (!a.status.matches("[123]")) {
				return Reply.fail("地址类型有误");
			}
		}
		if (!UserApi.mobileOk(r.or("mobile", a.mobile))) {
			return Reply.fail("请填写正确的手机号码");
		}
		if (a.status.equals("1") && (r.or("shouhuoren", a.shouhuoren).isEmpty() || r.or("jiedao", a.jiedao).isEmpty())) {
			return Reply.fail("请填写收货人和详细地址");
		}
		if (a.status.equals("3") && (r.or("game_name", a.game_name).isEmpty() || r.or("game_number", a.game_number).isEmpty())) {
			return Reply.fail("请填写游戏名称和游戏账号");
		}
		a.mobile = r.or("mobile", a.mobile);
		a.sheng = r.or("sheng", a.sheng);
		a.shi = r.or("shi", a.shi);
		a.xian = r.or("xian", a.xian);
		a.jiedao = r.or("jiedao", a.jiedao);
		a.shouhuoren = r.or("shouhuoren", a.shouhuoren);
		a.qq = r.or("qq", a.qq);
		a.remark = r.or("remark", a.remark);
		a.game_name = r.or("game_name", a.game_name);
		a.game_number = r.or("game_number", a.game_number);
		a.game_zone = r.or("game_zone", a.game_zone);
		a.game_nickname = r.or("game_nickname", a.game_nickname);
		a.moren = r.or("moren", a.moren).equals("Y") ? "Y" : "N";
		if (a.moren.equals("Y")) {
			for (Address o : r.s.addresses) {
				if (o.uid == u.uid && o.status.equals(a.status) && o != a) {
					o.moren = "N";
				}
			}
		}
		if (a.id == 0) {
			a.id = r.s.next();
			a.uid = u.uid;
			r.s.addresses.add(a);
		}
		return Reply.done("保存成功");
	}

	/** one delivery info (id), or the user's list (of kind status) */
	private static Reply site(Req r, User u) {
		if (r.has("id")) {
			Address a = own(r, u, r.num("id"));
			return a == null ? Reply.fail("地址不存在") : Reply.ok(address(a));
		}
		List<Object> list = new ArrayList<>();
		for (Address a : r.s.addresses) {
			if (a.uid == u.uid && (!r.has("status") || a.status.equals(r.get("status")))) {
				list.add(address(a));
			}
		}
		return Reply.list(list);
	}

	private static Reply remove(Req r, User u) {
		Address a = own(r, u, r.num("id"));
		if (a == null) {
			return Reply.fail("地址不存在");
		}
		r.s.addresses.remove(a);
		return Reply.done("删除成功");
	}

	// ---- records and wins ----

	private static Reply myBuyList(Req r, User u) {
		Store s = r.s;
		List<Period> all = s.joined(u.uid);
		List<Object> list = new ArrayList<>();
		int revealed = 0;
		String type = r.get("type");
		for (Period p : all) {
			boolean done = s.revealed(p);
			if (done) {
				revealed++;
			}
			// type "2" in progress, "3" revealed, otherwise all
			if (type.equals("2") ? !done : !type.equals("3") || done) {
				list.add(Api.record(s, p, u.uid));
			}
		}
		List<Object> part = Reply.slice(list, r.page());
		Map<String, Object> data = m("list", part, "count",
				m("all", all.size(), "jinxing", all.size() - revealed, "jiexiao", revealed));
		// the first page carries the counts the screen's tabs show, even when there is no record
		return part.isEmpty() && r.page() > 1 ? new Reply(400, "暂无数据", data, null) : Reply.ok(data);
	}

	/** the user's wins of revealed periods, latest first */
	static List<Win> wins(Store s, User u) {
		List<Win> list = new ArrayList<>();
		for (Win w : s.wins) {
			if (w.uid == u.uid && s.revealed(s.period(w.period))) {
				list.add(w);
			}
		}
		list.sort(Comparator.comparingLong((Win w) -> s.period(w.period).drawTime).reversed());
		return list;
	}

	private static Win ownWin(Req r, User u) {
		return Store.find(wins(r.s, u), w -> w.id == r.num("id"));
	}

	/** the user's wins (or the one of id) */
	private static Reply orderlist(Req r, User u) {
		List<Object> list = new ArrayList<>();
		for (Win w : wins(r.s, u)) {
			if (!r.has("id") || w.id == r.num("id")) {
				list.add(Api.winRecord(r.s, w));
			}
		}
		List<Object> part = Reply.slice(list, r.has("id") ? 1 : r.page());
		Map<String, Object> data = m("list", part, "count", list.size());
		return part.isEmpty() ? new Reply(400, "暂无数据", data, null) : Reply.ok(data);
	}

	/** delivery info (siteid) for a win (id) */
	private static Reply peisong(Req r, User u) {
		Win w = ownWin(r, u);
		Address a = own(r, u, r.num("siteid"));
		if (w == null || a == null) {
			return Reply.fail(w == null ? "中奖记录不存在" : "地址不存在");
		}
		if (!a.status.equals(r.s.period(w.period).product.kind)) {
			return Reply.fail("请选择与奖品相符的收货信息");
		}
		if (!w.status.equals("1") && !w.status.equals("2")) {
			return Reply.fail("奖品已发货，不能修改收货信息");
		}
		w.site = a.id;
		w.status = "2";
		w.dizhi_time = Store.now();
		return Reply.done("收货信息提交成功");
	}

	/** confirm receipt of a win */
	private static Reply accomplish(Req r, User u) {
		Win w = ownWin(r, u);
		if (w == null) {
			return Reply.fail("中奖记录不存在");
		}
		if (!w.status.equals("3")) {
			return Reply.fail(w.status.equals("4") ? "已经确认收货" : "奖品尚未发货");
		}
		w.status = "4";
		w.wancheng_time = Store.now();
		return Reply.done("确认收货成功");
	}

	// ---- red packets, points, sign-in ----

	static boolean expired(RedPacket p) {
		return !p.end.isEmpty() && Store.secs(p.end) < Store.nowSec();
	}

	/** status "1" usable, "2" used or expired */
	private static Reply hongbao(Req r, User u) {
		List<Object> list = new ArrayList<>();
		for (RedPacket p : r.s.redpackets) {
			boolean usable = !p.used && !expired(p);
			if (p.uid == u.uid && usable == !r.get("status").equals("2")) {
				list.add(m("id", p.id, "type_name", p.type_name, "type_money", p.type_money, "min_goods_amount",
						p.min_goods_amount, "use_start_date", Api.secs(p.start), "use_end_date", Api.secs(p.end),
						"isuse", p.used ? "1" : "0", "type", !p.used && expired(p) ? "1" : "0"));
			}
		}
		return Reply.page(list, r.page());
	}

	static RedPacket give(Store s, User u, PacketCode kind) {
		RedPacket p = new RedPacket();
		p.id = s.next();
		p.uid = u.uid;
		p.type_name = kind.type_name;
		p.type_money = kind.type_money;
		p.min_goods_amount = kind.min_goods_amount;
		p.start = Store.now();
		p.end = Store.timeOf(Store.nowSec() + kind.days * 86400L);
		s.redpackets.add(p);
		return p;
	}

	private static boolean recharged(Store s, User u) {
		for (Recharge c : s.recharges) {
			if (c.uid == u.uid && c.status.equals("1")) {
				return true;
			}
		}
		return false;
	}

	/** the new-user tasks: read about us, sign in, share, recharge; then claim */
	private static Reply newBag(Req r, User u) {
		return Reply.ok(m("about", flag(u.about), "qiandao", flag(u.sign_all > 0), "tuiguang", flag(u.tuiguang),
				"addmoney", flag(recharged(r.s, u)), "lingqu", flag(u.lingqu)));
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** claims the new-user red packet once the four tasks are done */
	private static Reply getHongbao(Req r, User u) {
		if (u.lingqu) {
			return Reply.fail("新手红包已经领取过了");
		}
		if (!u.about || u.sign_all == 0 || !u.tuiguang || !recharged(r.s, u)) {
			return Reply.fail("完成新手任务后才能领取红包");
		}
		RedPacket p = give(r.s, u, r.s.settings.new_user_packet);
		u.lingqu = true;
		return Reply.ok("领取成功", m("type_name", p.type_name, "type_money", p.type_money));
	}

	/** red packet for an exchange code */
	private static Reply exchangePacket(Req r, User u) {
		if (!r.has("number")) {
			return Reply.fail("请输入兑换码");
		}
		for (PacketCode c : r.s.packetcodes) {
			if (c.number.equalsIgnoreCase(r.get("number"))) {
				if (c.used) {
					return Reply.fail("兑换码已被使用");
				}
				c.used = true;
				give(r.s, u, c);
				return Reply.done("兑换成功，获得" + c.type_name);
			}
		}
		return Reply.fail("兑换码无效");
	}

	/** points → coins at settings.score_value points a coin */
	private static Reply getjifen(Req r, User u) {
		int value = r.s.settings.score_value;
		long points = r.num("jifen");
		if (points <= 0 || points % value != 0) {
			return Reply.fail("兑换积分有误");
		}
		if (points > u.score) {
			return Reply.fail("积分不足，当前积分" + u.score);
		}
		u.score -= points;
		u.money += points / value;
		Exchange e = new Exchange();
		e.uid = u.uid;
		e.time = Store.now();
		e.type = "积分兑换";
		e.money = (int) (points / value);
		r.s.exchanges.add(e);
		return Reply.done("兑换成功，获得" + e.money + "夺宝币");
	}

	private static String yesterday() {
		return LocalDate.now(Store.ZONE).minusDays(1).toString();
	}

	private static Reply signInfo(Req r, User u) {
		boolean today = u.last_sign.equals(Store.today());
		int streak = today || u.last_sign.equals(yesterday()) ? u.continuous : 0;
		return Reply.ok(m("integral", u.score, "proportion", r.s.settings.score_value + ":1", "continuous", streak,
				"status", flag(today)));
	}

	private static Reply signIn(Req r, User u) {
		String today = Store.today();
		if (u.last_sign.equals(today)) {
			return Reply.fail("今天已经签到过了");
		}
		u.continuous = u.last_sign.equals(yesterday()) ? u.continuous + 1 : 1;
		u.last_sign = today;
		u.sign_all++;
		u.score += r.s.settings.sign_points;
		return Reply.done("签到成功，获得" + r.s.settings.sign_points + "积分");
	}

	// ---- pages, sharing, wishes, feedback ----

	private static Reply about(Req r) {
		User u = r.s.user(r.num("yhid"));
		if (u != null) {
			u.about = true;
		}
		return Reply.ok(Api.page("about"));
	}

	private static Reply feedback(Req r) {
		if (!r.get("type").matches("[123]")) {
			return Reply.fail("请选择反馈类型");
		}
		if (!UserApi.mobileOk(r.get("mobile"))) {
			return Reply.fail("请输入正确的手机号");
		}
		if (r.get("content").length() < 5) {
			return Reply.fail("反馈内容不能少于5个字");
		}
		Store.Feedback f = new Store.Feedback();
		f.type = r.get("type");
		f.mobile = r.get("mobile");
		f.content = r.get("content");
		r.s.feedback.add(f);
		return Reply.done("感谢您的反馈，我们会尽快处理");
	}

	private static Reply addwish(Req r, User u) {
		if (!r.has("title")) {
			return Reply.fail("请填写心愿商品");
		}
		if (!r.has("content")) {
			return Reply.fail("请填写心愿说明");
		}
		Wish w = new Wish();
		w.id = r.s.next();
		w.uid = u.uid;
		w.title = r.get("title");
		w.content = r.get("content");
		w.time = Store.now();
		r.s.wishes.add(w);
		return Reply.done("心愿添加成功");
	}

	/** the promotion text; the link carries the sharer's id as referrer */
	private static Reply share(Req r) {
		Map<String, String> sh = r.s.settings.share;
		String url = sh.get("url") + (r.has("yhid") ? "?tid=" + r.get("yhid") : "");
		return Reply.ok(m("title", sh.get("title"), "url", url, "content", sh.get("content"), "imgurl",
				sh.get("imgurl"), "shouyi", sh.get("shouyi")));
	}

	private static Reply detailShare(Req r) {
		Product g = r.s.product(r.num("sid"));
		if (g == null) {
			return Reply.fail("商品不存在");
		}
		return Reply.ok(m("title", g.title, "url", Api.page("goods-" + g.sid), "content",
				"一元就有机会获得" + g.title + "，快来参与吧！", "imgurl", g.thumb));
	}

	private static Reply addTuiGuang(Req r) {
		User u = r.s.user(r.num("yhid"));
		if (u != null && r.get("status").equals("1")) {
			u.tuiguang = true;
		}
		return Reply.done("成功");
	}

	// ---- recharge ----

	/** an unpaid recharge order, to be paid with Alipay (zhifu alipay) or WeChat (app_wxpay) */
	private static Reply addmoney(Req r, User u) {
		long money = r.num("money");
		if (money <= 0 || money > 100000) {
			return Reply.fail("请输入正确的充值金额");
		}
		String payName = null;
		for (Map<String, String> p : r.s.settings.pay_list) {
			if (p.get("pay_class").equals(r.get("zhifu"))) {
				payName = p.get("pay_name");
			}
		}
		if (payName == null) {
			return Reply.fail("请选择支付方式");
		}
		Recharge c = new Recharge();
		c.id = r.s.next();
		c.uid = u.uid;
		c.code = r.s.randomKey("C");
		c.money = (int) money;
		c.pay_type = payName;
		c.time = Store.now();
		r.s.recharges.add(c);
		return Reply.ok("充值订单已生成",
				Api.payObj(r.s, c.code, "夺宝币充值", c.money, r.get("zhifu").equals("app_wxpay")));
	}

	/** the pay outcome of a recharge order: status 1 paid (adds the money), 0 failed */
	private static Reply appcalback(Req r, User u) {
		Recharge c = Store.find(r.s.recharges, x -> x.uid == u.uid && x.code.equals(r.get("order")));
		if (c == null) {
			return Reply.fail("充值订单不存在");
		}
		if (c.status.equals("1")) {
			return Reply.done("充值成功");
		}
		if (!r.get("status").equals("1")) {
			return Reply.fail("充值失败");
		}
		c.status = "1";
		u.money += c.money;
		return Reply.done("充值成功，" + c.money + "夺宝币已到账");
	}
}
