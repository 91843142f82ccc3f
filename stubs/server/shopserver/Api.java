// Stand-in for the shop's server: the routes and the reply records shared by several endpoints.
package shopserver;

import shopserver.Store.Address;
import shopserver.Store.Bask;
import shopserver.Store.Period;
import shopserver.Store.Product;
import shopserver.Store.User;
import shopserver.Store.Win;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {
	static final String SITE = "http://www.shop.example/";
	static final String IMAGES = "http://www.shop-images.example/?/";

	interface Endpoint {
		Reply call(Req r);
	}

	interface UserEndpoint {
		Reply call(Req r, User u);
	}

	private static final Map<String, Endpoint> ROUTES = new HashMap<>();

	static {
		MobileApi.register(ROUTES);
		UserApi.register(ROUTES);
		HomeApi.register(ROUTES);
		CartApi.register(ROUTES);
		BaskApi.register(ROUTES);
	}

	private Api() {
	}

	/** the reply of module/action, or null for an unknown route */
	static Reply call(String route, Req r) {
		Endpoint e = ROUTES.get(route);
		return e == null ? null : e.call(r);
	}

	/** an endpoint that needs the session yhid + code; without one it answers 302 */
	static Endpoint auth(UserEndpoint e) {
		return r -> {
			User u = r.user();
			return u == null ? Reply.relogin() : e.call(r, u);
		};
	}

	static String page(String name) {
		return SITE + "page/" + name;
	}

	/** a JSON object from key/value pairs; null values are sent as "" */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	/** a stored time as Unix seconds, "" when unset */
	static Object secs(String time) {
		return time == null || time.isEmpty() ? "" : Store.secs(time);
	}

	/** a period on sale: HomeShopBean, ListBean and the "guess you like" NewBean */
	static Map<String, Object> shop(Period p) {
		Product g = p.product;
		return m("id", p.id, "shopid", p.id, "sid", g.sid, "qishu", p.qishu, "title", g.title, "thumb", g.thumb,
				"xiangou", g.xiangou, "yunjiage", g.yunjiage, "zongrenshu", g.zongrenshu, "canyurenshu", p.sold,
				"shengyurenshu", g.zongrenshu - p.sold, "minNumber", g.minNumber, "xg_number", g.xg_number);
	}

	/** a period that sold out: NewBean type "0" counting down, "1" revealed, "2" fault */
	static Map<String, Object> reveal(Store s, Period p) {
		Product g = p.product;
		String state = s.state(p);
		boolean done = state.equals("已揭晓");
		User w = done ? s.user(p.winner) : null;
		String type = state.equals("倒计时") ? "0" : done ? "1" : "2";
		return m("id", p.id, "sid", g.sid, "qishu", p.qishu, "title", g.title, "thumb", g.thumb, "xiangou",
				g.xiangou, "yunjiage", g.yunjiage, "zongrenshu", g.zongrenshu, "canyurenshu", g.zongrenshu, "type",
				type, "waittime", waittime(s, p), "tishi", p.fault, "uid", w == null ? "" : w.uid, "username",
				w == null ? "" : w.username, "img", w == null ? "" : w.img, "gonumber",
				w == null ? "" : s.bought(p, w.uid), "q_user_code", done ? p.winCode : "", "jiexiao_time",
				done ? p.drawTime : 0);
	}

	static long waittime(Store s, Period p) {
		return s.state(p).equals("倒计时") ? Math.max(0, p.drawTime - Store.nowSec()) : 0;
	}

	/** one period as a row of someone's participation records (IndianaRecordBean, UserIndianaRecordBean) */
	static Map<String, Object> record(Store s, Period p, long uid) {
		Product g = p.product;
		boolean done = s.revealed(p);
		User w = done ? s.user(p.winner) : null;
		return m("shopid", p.id, "sid", g.sid, "q_uid", w == null ? "" : w.uid, "type", done ? "1" : "0", "qishu",
				p.qishu, "shopname", g.title, "thumb", g.thumb, "zongrenshu", g.zongrenshu, "canyurenshu", p.sold,
				"gonumber", s.bought(p, uid), "yunjiage", g.yunjiage, "xiangou", g.xiangou, "jiexiao_time",
				done ? p.drawTime : 0, "q_end_time", p.drawTime > 0 ? p.drawTime : "", "username",
				w == null ? "" : w.username, "number", w == null ? "" : s.bought(p, w.uid), "q_user_code",
				done ? p.winCode : "", "img", w == null ? "" : w.img);
	}

	/** WinningRecordBean, with the delivery info chosen for it; status is the kind of info the prize needs */
	static Map<String, Object> winRecord(Store s, Win w) {
		Period p = s.period(w.period);
		Product g = p.product;
		Address a = address(s, w.site);
		if (a == null) {
			a = new Address();
		}
		return m("id", w.id, "shopid", p.id, "shopname", g.title, "shopqishu", p.qishu, "zongrenshu", g.zongrenshu,
				"huode", p.winCode, "gonumber", s.bought(p, w.uid), "time", p.drawTime, "uphoto", g.thumb, "isget",
				w.status.equals("4") ? "1" : "0", "yunjiage", g.yunjiage, "xiangou", g.xiangou, "status", g.kind,
				"company", w.company, "company_code", w.company_code, "shouhuoren", a.shouhuoren, "qianshou",
				w.status.equals("4") ? "已签收" : "", "dizhi", a.sheng + a.shi + a.xian + a.jiedao, "mobile", a.mobile,
				"qq", a.qq, "game_name", a.game_name, "game_number", a.game_number, "game_zone", a.game_zone,
				"game_nickname", a.game_nickname, "remark", a.remark, "ad_remark", w.remark, "paifa_time",
				secs(w.paifa_time), "wancheng_time", secs(w.wancheng_time), "sdwc_time", secs(w.sdwc_time),
				"dizhi_time", secs(w.dizhi_time), "count", 1);
	}

	static Address address(Store s, long id) {
		return Store.find(s.addresses, a -> a.id == id);
	}

	/** page p of the records that pass keep, latest first, each made a row */
	static <T> Reply latest(Req r, List<T> all, Predicate<T> keep, Function<T, Object> row) {
		List<Object> list = new ArrayList<>();
		for (T t : latestFirst(all)) {
			if (keep.test(t)) {
				list.add(row.apply(t));
			}
		}
		return Reply.page(list, r.page());
	}

	/** a copy of the list, last first */
	static <T> List<T> latestFirst(List<T> list) {
		List<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	/** BaskListBean, as seen by the viewer (sd_type "1" = the viewer liked it) */
	static Map<String, Object> bask(Store s, Bask k, long viewer) {
		Period p = s.period(k.period);
		Period now = s.current(p.product);
		User u = s.user(k.uid);
		return m("sd_id", k.sd_id, "sd_type", k.likes.contains(viewer) ? "1" : "0", "sd_title", k.title, "sd_time",
				Store.secs(k.time), "img", u.img, "username", u.username, "uid", u.uid, "title", p.product.title,
				"qishu", p.qishu, "sd_content", k.content, "sd_photolist", k.photos, "zan_number", k.likes.size(),
				"pinglun_number", k.comments.size(), "shopid", now == null ? "" : now.id);
	}

	/** UserBean */
	static Map<String, Object> user(User u) {
		return m("uid", u.uid, "username", u.username, "mobile", u.mobile, "img", u.img, "money", u.money, "score",
				u.score, "sign_in_time_all", u.sign_all, "is_perfect",
				u.username.isEmpty() || u.mobile.isEmpty() ? "0" : "1", "user_ip", u.user_ip);
	}

	/** alipayObj / weChatObj of OrderPayBean for an order to be paid online */
	static Map<String, Object> payObj(Store s, String key, String subject, int fee, boolean wechat) {
		Map<String, Object> data = m("obj", m("key", key));
		if (wechat) {
			data.put("weChatObj", m("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid",
					"wx" + key, "package", "Sign=WXPay", "noncestr", Long.toHexString(s.next() * 7919),
					"timestamp", Store.nowSec(), "sign", Integer.toHexString((key + fee).hashCode()).toUpperCase()));
		} else {
			data.put("alipayObj", m("partner", "2088000000000000", "seller_id", "pay@shop.example", "subject",
					subject, "body", subject, "total_fee", fee + ".00", "notify_url",
					SITE + "?/app/home/notify", "out_trade_no", key, "rsa_private", ""));
		}
		return data;
	}
}
