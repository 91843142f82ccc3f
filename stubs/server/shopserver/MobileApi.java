// Stand-in for the shop's server: module "mobile" (products, periods, draws, other users, recruiting).
package shopserver;

import static shopserver.Api.auth;
import static shopserver.Api.m;

import shopserver.Store.Buy;
import shopserver.Store.Income;
import shopserver.Store.Period;
import shopserver.Store.Product;
import shopserver.Store.RecruitRecord;
import shopserver.Store.User;
import shopserver.Store.Win;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MobileApi {
	private MobileApi() {
	}

	static void register(Map<String, Api.Endpoint> r) {
		r.put("mobile/slides", x -> Reply.list(x.s.slides));
		r.put("mobile/xmdb_column", x -> Reply.list(x.s.columns));
		r.put("mobile/notice", MobileApi::notice);
		r.put("mobile/newproduct", MobileApi::newproduct);
		r.put("mobile/glist", MobileApi::glist);
		r.put("mobile/vipShop", auth((x, u) -> glist(x)));
		r.put("mobile/article", x -> Reply.ok(Api.page("help")));
		r.put("mobile/detail", MobileApi::detail);
		r.put("mobile/buyrecords", MobileApi::buyrecords);
		r.put("mobile/agoshop", MobileApi::agoshop);
		r.put("mobile/content", MobileApi::content);
		r.put("mobile/calResult", MobileApi::calResult);
		r.put("mobile/getURL", x -> Reply.ok(Api.page("lottery")));
		r.put("mobile/tishi", x -> Reply.ok(m("value", x.s.settings.texts.get("tishi_count"))));
		r.put("mobile/search", MobileApi::search);
		r.put("mobile/find", MobileApi::find);
		r.put("mobile/category", x -> Reply.list(x.s.categories));
		r.put("mobile/lottery", MobileApi::lottery);
		r.put("mobile/userlike", MobileApi::userlike);
		r.put("mobile/buyDetail", MobileApi::buyDetail);
		r.put("mobile/buynumber", MobileApi::buynumber);
		r.put("mobile/userindex", MobileApi::userindex);
		r.put("mobile/getUserBuyList", MobileApi::getUserBuyList);
		r.put("mobile/recharge", x -> Reply.ok(m("value", x.s.settings.texts.get("tishi_recharge"))));
		r.put("mobile/zhaomu", auth(MobileApi::zhaomu));
		r.put("mobile/zhaorule", auth((x, u) -> Reply.ok(x.s.settings.recruit_rule)));
		r.put("mobile/td_article", auth((x, u) -> Reply.list(x.s.settings.td_article)));
		r.put("mobile/tdrecord", auth((x, u) -> Api.latest(x, x.s.recruitrecords, rr -> rr.uid == u.uid,
				rr -> m("username", rr.username, "time", Store.secs(rr.time), "money", rr.money))));
		r.put("mobile/tdlist", auth((x, u) -> tdlist(x)));
	}

	/** the latest winners */
	private static Reply notice(Req r) {
		List<Object> list = new ArrayList<>();
		for (Period p : revealedLatestFirst(r.s)) {
			list.add(m("id", p.id, "username", r.s.user(p.winner).username, "qishu", p.qishu, "title",
					p.product.title));
		}
		return Reply.list(list);
	}

	private static List<Period> revealedLatestFirst(Store s) {
		List<Period> list = new ArrayList<>();
		for (Period p : s.periods) {
			if (s.revealed(p)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingLong((Period p) -> p.drawTime).reversed());
		return list;
	}

	private static Reply newproduct(Req r) {
		List<Object> list = new ArrayList<>();
		for (Product g : r.s.products) {
			Period p = r.s.current(g);
			if (g.isnew && p != null) {
				list.add(Api.shop(p));
			}
		}
		return Reply.list(list);
	}

	/** periods on sale: by category (cateid; "999" new products), by search word (in the title or category name), sorted by order */
	private static Reply glist(Req r) {
		String cate = r.get("cateid");
		String search = r.get("search").toLowerCase();
		List<Period> list = new ArrayList<>();
		for (Product g : r.s.products) {
			Period p = r.s.current(g);
			if (p == null) {
				continue;
			}
			if (cate.isEmpty() || cate.equals("0")) {
				if (vip(r.s, g)) {
					continue;
				}
			} else if (cate.equals("999") ? !g.isnew : !cate.equals(g.cateid)) {
				continue;
			}
			if (!g.title.toLowerCase().contains(search) && !r.s.category(g.cateid).get("name").contains(search)) {
				continue;
			}
			list.add(p);
		}
		Comparator<Period> by;
		switch (r.get("order")) {
		case "20": // 进度
			by = Comparator.comparingDouble(p -> -(double) p.sold / p.product.zongrenshu);
			break;
		case "30": // 最新
			by = Comparator.comparingLong(p -> -p.id);
			break;
		case "40": // 总需↑
			by = Comparator.comparingInt(p -> p.product.zongrenshu);
			break;
		case "50": // 总需↓
			by = Comparator.comparingInt(p -> -p.product.zongrenshu);
			break;
		default: // 10 人气
			by = Comparator.comparingInt(p -> -p.sold);
		}
		list.sort(by.thenComparingLong(p -> p.id));
		List<Object> rows = new ArrayList<>();
		for (Period p : list) {
			rows.add(Api.shop(p));
		}
		return Reply.page(rows, r.page());
	}

	/** a product of a VIP category (type "3"), left out of the general lists */
	private static boolean vip(Store s, Product g) {
		return "3".equals(s.category(g.cateid).get("type"));
	}

	/** a period by id, or by sid + qishu */
	private static Period period(Req r) {
		Period p = r.s.period(r.num("id"));
		if (p == null && r.has("sid") && r.has("qishu")) {
			Product g = r.s.product(r.num("sid"));
			p = g == null ? null : Store.find(g.periods, q -> q.qishu == r.num("qishu"));
		}
		return p;
	}

	private static Reply detail(Req r) {
		Store s = r.s;
		Period p = period(r);
		if (p == null) {
			return Reply.fail("商品不存在");
		}
		Product g = p.product;
		User me = r.has("logonuid") ? s.user(r.num("logonuid")) : null;
		boolean done = s.revealed(p);
		User w = done ? s.user(p.winner) : null;
		Period now = s.current(g);
		Map<Long, Integer> sums = new LinkedHashMap<>();
		for (Buy b : p.buys) {
			sums.merge(b.uid, b.num, Integer::sum);
		}
		List<Map.Entry<Long, Integer>> top = new ArrayList<>(sums.entrySet());
		top.sort(Map.Entry.<Long, Integer>comparingByValue().reversed());
		List<Object> people = new ArrayList<>();
		for (Map.Entry<Long, Integer> e : top.subList(0, Math.min(3, top.size()))) {
			User u = s.user(e.getKey());
			people.add(m("uid", u.uid, "img", u.img, "username", u.username, "sum", e.getValue()));
		}
		int mine = me == null ? 0 : s.bought(p, me.uid);
		return Reply.ok(m("id", p.id, "sid", g.sid, "qishu", p.qishu, "title", g.title, "type", s.state(p), "tishi",
				p.fault, "zongrenshu", g.zongrenshu, "canyurenshu", p.sold, "yunjiage", g.yunjiage, "xiangou",
				g.xiangou, "xg_number", s.xgLeft(p, me), "minNumber", g.minNumber, "waittime", Api.waittime(s, p),
				"sale", now == null && !s.ongoing(p) ? "2" : "1", "picarr", g.pics, "img", w == null ? "" : w.img,
				"username", w == null ? "" : w.username, "ip", w == null ? "" : w.user_ip, "uid",
				w == null ? "" : w.uid, "zjgonumber", w == null ? "" : s.bought(p, w.uid), "q_user_code",
				done ? p.winCode : "", "jiexiao_time", done ? p.drawTime : 0, "gonumber", mine == 0 ? "" : mine,
				"goucode", me == null ? "" : s.codes(p, me.uid), "nextid", now == null ? "" : now.id, "nextqishu",
				now == null ? "" : now.qishu, "url", Api.page("rule"), "people", people));
	}

	private static Reply buyrecords(Req r) {
		Period p = r.s.period(r.num("shopid"));
		if (p == null) {
			return Reply.fail("商品不存在");
		}
		return Api.latest(r, p.buys, b -> true, b -> {
			User u = r.s.user(b.uid);
			return m("id", b.id, "uid", u.uid, "uphoto", u.img, "username", u.username, "ip", u.user_ip, "ip1", u.ip1,
					"gonumber", b.num, "time", Store.secs(b.time) + "." + b.time.substring(20));
		});
	}

	/** every period of a product, latest first; count = number of periods */
	private static Reply agoshop(Req r) {
		Store s = r.s;
		Product g = s.product(r.num("sid"));
		if (g == null) {
			return new Reply(400, "商品不存在", "", 0);
		}
		return Api.latest(r, g.periods, p -> true, p -> {
			boolean done = s.revealed(p);
			User w = done ? s.user(p.winner) : null;
			boolean counting = s.state(p).equals("倒计时");
			return m("id", p.id, "status", done ? "1" : "0", "qishu", p.qishu, "q_end_time",
					done || counting ? p.drawTime : "", "jiexiao_time", done ? p.drawTime : s.ongoing(p) ? "0" : "",
					"img", w == null ? "" : w.img, "username", w == null ? "" : w.username, "ip",
					w == null ? "" : w.user_ip, "q_uid", w == null ? "" : w.uid, "q_user_code",
					done ? p.winCode : "", "gonumber", w == null ? "" : s.bought(p, w.uid));
		});
	}

	private static Reply content(Req r) {
		Period p = r.s.period(r.num("shopid"));
		return p == null ? Reply.fail("商品不存在") : Reply.ok(Api.page("goods-" + p.product.sid));
	}

	/** the draw of a period: the sum of the counted purchase times, the lucky number and the counted rows */
	private static Reply calResult(Req r) {
		Store s = r.s;
		Period p = s.period(r.num("shopid"));
		if (p == null) {
			return Reply.fail("商品不存在");
		}
		if (p.fault != null) {
			return Reply.fail(p.fault);
		}
		if (p.drawTime == 0) {
			return Reply.fail("该期商品还未满员");
		}
		boolean done = s.revealed(p);
		List<Object> rows = new ArrayList<>();
		for (Buy b : Api.latestFirst(p.countRows)) {
			rows.add(m("riqi", b.time.substring(0, 10), "shijian", b.time.substring(11), "username",
					s.user(b.uid).username, "shopname", b.period.product.title, "gonumber", b.num));
		}
		return Reply.ok(m("q_counttime", p.countSum, "status", done ? "1" : "0", "q_user_code", done ? p.winCode : "",
				"caipiao_haoma", "0", "caipiao_qishu", p.qishu, "q_content", rows));
	}

	private static Reply search(Req r) {
		List<Object> list = new ArrayList<>();
		for (String w : r.s.hotwords) {
			list.add(m("name", w));
		}
		return Reply.list(list);
	}

	private static Reply find(Req r) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : r.s.columns) {
			list.add(m("thumb", c.get("thumb"), "title", c.get("title"), "erji_title", "去看看"));
		}
		return Reply.list(list);
	}

	/** latest reveals: counting down first, then faults, then revealed (latest first); page p holds pages 1..p */
	private static Reply lottery(Req r) {
		Store s = r.s;
		String cate = r.get("cateid");
		List<Period> ended = new ArrayList<>();
		for (Period p : s.periods) {
			if (!s.ongoing(p) && (cate.isEmpty() || cate.equals("0") || cate.equals(p.product.cateid))) {
				ended.add(p);
			}
		}
		List<String> order = List.of("倒计时", "故障中", "已揭晓");
		ended.sort(Comparator.comparingInt((Period p) -> order.indexOf(s.state(p)))
				.thenComparingLong(p -> s.revealed(p) ? -p.drawTime : p.drawTime));
		List<Object> list = new ArrayList<>();
		for (Period p : ended) {
			list.add(Api.reveal(s, p));
		}
		// the screens replace their list (and restart its countdowns) with every reply: page p holds pages 1..p
		int page = r.page();
		if ((page - 1) * Reply.PAGE_SIZE >= list.size()) {
			return new Reply(400, "暂无数据", new ArrayList<>(), list.size());
		}
		return new Reply(200, "成功", list.subList(0, Math.min(list.size(), page * Reply.PAGE_SIZE)), list.size());
	}

	/** "guess you like": the best-selling periods on sale */
	private static Reply userlike(Req r) {
		List<Period> list = new ArrayList<>();
		for (Product g : r.s.products) {
			Period p = r.s.current(g);
			if (p != null && !vip(r.s, g)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingInt((Period p) -> -p.sold).thenComparingLong(p -> p.id));
		List<Object> rows = new ArrayList<>();
		for (Period p : list.subList(0, Math.min(6, list.size()))) {
			rows.add(Api.shop(p));
		}
		return Reply.list(rows);
	}

	/** one user's purchases in one period */
	private static Reply buyDetail(Req r) {
		Period p = r.s.period(r.num("shopid"));
		if (p == null) {
			return Reply.fail("商品不存在");
		}
		List<Object> list = new ArrayList<>();
		for (Buy b : p.buys) {
			if (b.uid == r.num("yhid")) {
				list.add(m("id", b.id, "gonumber", b.num, "time", Store.secs(b.time), "shopqishu", p.qishu, "shopname",
						p.product.title));
			}
		}
		return list.isEmpty() ? Reply.fail("没有参与记录") : Reply.list(list);
	}

	private static Reply buynumber(Req r) {
		Buy b = Store.find(r.s.buys, x -> x.id == r.num("id"));
		return b == null ? Reply.fail("记录不存在") : Reply.ok(m("shopqishu", b.period.qishu, "shopname",
				b.period.product.title, "gonumber", b.num, "goucode", Store.codes(b)));
	}

	private static Reply userindex(Req r) {
		User u = r.s.user(r.num("yhid"));
		return u == null ? Reply.fail("用户不存在") : Reply.ok(Api.user(u));
	}

	/** another user's records (type 1), wins (2) or bask posts (3) */
	private static Reply getUserBuyList(Req r) {
		Store s = r.s;
		User u = s.user(r.num("yhid"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		List<Object> list = new ArrayList<>();
		switch (r.get("type")) {
		case "2":
			for (Win w : HomeApi.wins(s, u)) {
				list.add(Api.winRecord(s, w));
			}
			break;
		case "3":
			return Api.latest(r, s.baskposts, k -> k.uid == u.uid && k.status.equals("1"),
					k -> Api.bask(s, k, r.num("now_yhid")));
		default:
			for (Period p : s.joined(u.uid)) {
				list.add(Api.record(s, p, u.uid));
			}
		}
		return Reply.page(list, r.page());
	}

	private static Reply zhaomu(Req r, User u) {
		int income = 0;
		for (Income i : r.s.incomes) {
			if (i.uid == u.uid) {
				income += i.money;
			}
		}
		int invited = 0;
		int reward = 0;
		for (RecruitRecord rr : r.s.recruitrecords) {
			if (rr.uid == u.uid) {
				invited++;
				reward += rr.money;
			}
		}
		int packets = 0;
		for (Store.RedPacket p : r.s.redpackets) {
			if (p.uid == u.uid) {
				packets++;
			}
		}
		return Reply.ok(m("baishi", income, "yaoqing", invited, "shouyi", reward, "hongbao", packets));
	}

	/** users ranked by the number of people they invited */
	private static Reply tdlist(Req r) {
		Map<Long, Integer> counts = new LinkedHashMap<>();
		for (RecruitRecord rr : r.s.recruitrecords) {
			counts.merge(rr.uid, 1, Integer::sum);
		}
		List<Map.Entry<Long, Integer>> ranks = new ArrayList<>(counts.entrySet());
		ranks.sort(Map.Entry.<Long, Integer>comparingByValue().reversed());
		List<Object> list = new ArrayList<>();
		for (Map.Entry<Long, Integer> e : ranks) {
			list.add(m("yaoqing", r.s.user(e.getKey()).username, "count", e.getValue()));
		}
		return Reply.list(list);
	}
}
