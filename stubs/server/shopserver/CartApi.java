// Stand-in for the shop's server: module "cart" (cart check, order, payment from the balance, order result).
package shopserver;

import static shopserver.Api.auth;
import static shopserver.Api.m;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import shopserver.Store.Buy;
import shopserver.Store.Order;
import shopserver.Store.Period;
import shopserver.Store.Product;
import shopserver.Store.RedPacket;
import shopserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartApi {
	private CartApi() {
	}

	static void register(Map<String, Api.Endpoint> r) {
		r.put("cart/cartlist", CartApi::cartlist);
		r.put("cart/pay", auth(CartApi::pay));
		r.put("cart/paysubmit", auth(CartApi::paysubmit));
		r.put("cart/qiantai", auth(CartApi::qiantai));
	}

	/**
	 * One row per id asked, same order: the period, or the product's period now on sale when that one has ended;
	 * shengyurenshu 0 when nothing of it can be bought any more.
	 */
	private static Reply cartlist(Req r) {
		List<Object> list = new ArrayList<>();
		for (String id : r.get("shopid").split(",")) {
			Period p = r.s.period(parse(id));
			if (p != null && !r.s.ongoing(p) && r.s.current(p.product) != null) {
				p = r.s.current(p.product);
			}
			if (p == null) {
				list.add(m("shopid", id.trim(), "title", "", "qishu", "", "thumb", "", "zongrenshu", 0, "shengyurenshu",
						0, "yunjiage", 1, "xiangou", "0", "xg_number", 0));
			} else {
				Map<String, Object> row = Api.shop(p);
				if (!r.s.ongoing(p)) {
					row.put("shengyurenshu", 0);
				}
				list.add(row);
			}
		}
		return Reply.list(list);
	}

	private static long parse(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** the cart parameter [{"shopid","number"}] as period id → shares, or null when it cannot be read */
	private static Map<Long, Integer> items(Req r) {
		Map<Long, Integer> items = new LinkedHashMap<>();
		try {
			for (JsonElement e : JsonParser.parseString(r.get("cart")).getAsJsonArray()) {
				long id = parse(e.getAsJsonObject().get("shopid").getAsString());
				int n = Integer.parseInt(e.getAsJsonObject().get("number").getAsString().trim());
				items.merge(id, n, Integer::sum);
			}
		} catch (RuntimeException e) {
			return null;
		}
		return items;
	}

	/** why the user cannot buy these, or null */
	private static String check(Store s, User u, Map<Long, Integer> items) {
		if (items == null || items.isEmpty()) {
			return "购物车是空的";
		}
		for (Map.Entry<Long, Integer> e : items.entrySet()) {
			Period p = s.period(e.getKey());
			if (p == null) {
				return "商品不存在";
			}
			Product g = p.product;
			String name = "(第" + p.qishu + "期)" + g.title;
			int n = e.getValue();
			if (!s.ongoing(p)) {
				return name + "已满员，请参与最新一期";
			}
			if (n <= 0) {
				return name + "购买人次有误";
			}
			if (n > g.zongrenshu - p.sold) {
				return name + "剩余" + (g.zongrenshu - p.sold) + "人次，请修改购买人次";
			}
			if (g.xiangou == 2 && n > s.xgLeft(p, u)) {
				return name + "每人限购" + g.xg_number + "人次，您还可购买" + s.xgLeft(p, u) + "人次";
			}
			if (g.xiangou == 1 && s.bought(p, u.uid) == 0 && s.xgLeft(p, u) == 0) {
				return name + "每人限购" + g.xg_number + "期";
			}
		}
		return null;
	}

	private static int total(Map<Long, Integer> items) {
		int sum = 0;
		for (int n : items.values()) {
			sum += n;
		}
		return sum;
	}

	/** the order to confirm: total, balance, lines, usable red packets */
	private static Reply pay(Req r, User u) {
		Store s = r.s;
		Map<Long, Integer> items = items(r);
		String why = check(s, u, items);
		if (why != null) {
			return Reply.fail(why);
		}
		int total = total(items);
		List<Object> shop = new ArrayList<>();
		for (Map.Entry<Long, Integer> e : items.entrySet()) {
			Period p = s.period(e.getKey());
			shop.add(m("shopid", p.id, "qishu", p.qishu, "title", p.product.title, "num", e.getValue()));
		}
		List<Object> packets = new ArrayList<>();
		for (RedPacket p : s.redpackets) {
			if (p.uid == u.uid && !p.used && !HomeApi.expired(p) && p.min_goods_amount <= total) {
				packets.add(m("type_id", p.id, "type_money", p.type_money, "type_name", p.type_name, "use_end_date",
						p.end.isEmpty() ? "长期有效" : p.end.substring(0, 10) + "到期"));
			}
		}
		return Reply.ok(m("jiage", total, "money", u.money, "shop", shop, "hongbao", packets));
	}

	/**
	 * Submits the order. pid "" pays now (from the balance, mid "100", after the red packet hid): the shares are
	 * given at once. pid "4" (Alipay) or "10" (WeChat) leaves the order unpaid and answers the payment request.
	 */
	private static Reply paysubmit(Req r, User u) {
		Store s = r.s;
		Map<Long, Integer> items = items(r);
		String why = check(s, u, items);
		if (why != null) {
			return Reply.fail(why);
		}
		Order o = new Order();
		o.key = s.randomKey("D");
		o.uid = u.uid;
		o.pid = r.get("pid");
		int total = total(items);
		RedPacket packet = null;
		if (r.has("hid")) {
			packet = Store.find(s.redpackets, p -> p.uid == u.uid && String.valueOf(p.id).equals(r.get("hid")));
			if (packet == null || packet.used || HomeApi.expired(packet) || packet.min_goods_amount > total) {
				return Reply.fail("该红包不可使用");
			}
		}
		int due = Math.max(0, total - (packet == null ? 0 : packet.type_money));
		boolean balance = r.get("mid").equals("100");
		if (o.pid.equals("4") || o.pid.equals("10")) {
			s.orders.add(o);
			int online = due - (balance ? (int) Math.min(u.money, due) : 0);
			return Reply.ok("订单已提交", Api.payObj(s, o.key, "一元夺宝订单", online, o.pid.equals("10")));
		}
		if (!o.pid.isEmpty()) {
			return Reply.fail("暂不支持该支付方式");
		}
		if (due > 0 && !balance) {
			return Reply.fail("请选择支付方式");
		}
		if (u.money < due) {
			return Reply.fail("余额不足，请先充值");
		}
		u.money -= due;
		if (packet != null) {
			packet.used = true;
		}
		for (Map.Entry<Long, Integer> e : items.entrySet()) {
			o.buys.add(s.buy(u, s.period(e.getKey()), e.getValue()));
		}
		o.paid = true;
		s.orders.add(o);
		return Reply.ok("支付成功", m("obj", m("key", o.key)));
	}

	/** the numbers given by a paid order */
	private static Reply qiantai(Req r, User u) {
		Order o = Store.find(r.s.orders, x -> x.uid == u.uid && x.key.equals(r.get("ordernumber")));
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		if (!o.paid) {
			return Reply.fail("订单未支付");
		}
		List<Object> list = new ArrayList<>();
		for (Buy b : o.buys) {
			list.add(m("shopid", b.period.id, "shopqishu", b.period.qishu, "shopname", b.period.product.title,
					"gonumber", b.num, "goucode", Store.codes(b)));
		}
		return Reply.list(list);
	}
}
