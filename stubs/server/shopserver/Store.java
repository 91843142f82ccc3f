// Stand-in for the shop's server: its data. Loaded from stubs/seed.json, then changed by what the app writes.
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Store {
	public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	public static final long FIRST_CODE = 10000001;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter TIME_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	static final int DRAW_ROWS = 50;
	private static final SecureRandom RANDOM = new SecureRandom();

	public static class Settings {
		/** home/version: the latest version; renew, the kind of update an older app gets ("2" optional, "3" forced); newurl */
		public Map<String, String> version = new LinkedHashMap<>();
		/** seconds between a period selling out and its reveal */
		public int countdown = 180;
		public int sign_points = 10;
		/** points per coin */
		public int score_value = 100;
		/** hint texts: tishi_count, tishi_sign, tishi_recharge */
		public Map<String, String> texts = new HashMap<>();
		public Map<String, String> share = new LinkedHashMap<>();
		public Map<String, String> recruit_rule = new LinkedHashMap<>();
		public PacketCode new_user_packet;
		public List<Map<String, String>> pay_list = new ArrayList<>();
		public List<Map<String, String>> setup = new ArrayList<>();
		public List<Map<String, String>> td_article = new ArrayList<>();
	}

	public static class User {
		public long uid, tid;
		public String mobile = "", password = "", username = "", img = "", user_ip = "", ip1 = "", openid = "";
		public long money, score;
		public int continuous, sign_all;
		public String last_sign = "";
		public boolean about, tuiguang, lingqu;
	}

	public static class Product {
		public long sid;
		public String title = "", cateid = "", thumb = "", content = "";
		public List<String> pics = new ArrayList<>();
		public int zongrenshu, yunjiage = 1, minNumber = 1, xiangou, xg_number, maxqishu = 100;
		/** what the winner is asked for: "1" a postal address, "2" a phone top-up account, "3" a game account */
		public String kind = "1";
		public boolean isnew;
		public List<Period> periods = new ArrayList<>();
	}

	public static class Period {
		public long id;
		public int qishu;
		/** set: the draw failed (故障中), with this hint */
		public String fault;
		/** seed only: a sold-out period still counting down this many seconds after loading */
		public int waittime;
		public List<Buy> buys = new ArrayList<>();
		public transient Product product;
		public transient int sold;
		/** Unix seconds of the reveal; 0 until sold out */
		public transient long drawTime;
		public transient long winCode, winner, countSum;
		public transient List<Buy> countRows = new ArrayList<>();
	}

	public static class Buy {
		public long id, uid;
		public int num;
		/** yyyy-MM-dd HH:mm:ss.SSS */
		public String time;
		public transient long firstCode;
		public transient Period period;
	}

	public static class Comment {
		public long uid;
		public String content = "", time = "";
	}

	public static class Bask {
		public long sd_id, period, uid;
		public String title = "", content = "", time = "", status = "1";
		public List<String> photos = new ArrayList<>();
		public List<Long> likes = new ArrayList<>();
		public List<Comment> comments = new ArrayList<>();
	}

	public static class Address {
		public long id, uid;
		/** "1" physical, "2" phone top-up, "3" game */
		public String status = "1";
		public String sheng = "", shi = "", xian = "", jiedao = "", shouhuoren = "", mobile = "", moren = "N", qq = "",
				remark = "", game_name = "", game_number = "", game_zone = "", game_nickname = "";
	}

	public static class Win {
		public long id, period, uid, site;
		/** "1" waiting for delivery info, "2" info given, "3" sent, "4" received */
		public String status = "1";
		public String company = "", company_code = "", paifa_time = "", wancheng_time = "", sdwc_time = "",
				dizhi_time = "", remark = "";
	}

	public static class RedPacket {
		public long id, uid;
		public String type_name = "", start = "", end = "";
		public int type_money, min_goods_amount;
		public boolean used;
	}

	public static class PacketCode {
		public String number = "", type_name = "";
		public int type_money, min_goods_amount, days = 30;
		public boolean used;
	}

	public static class Recharge {
		public long id, uid;
		public String code = "", pay_type = "", time = "";
		public int money;
		/** "1" paid, "0" unpaid */
		public String status = "0";
	}

	public static class Exchange {
		public long uid;
		public String time = "", type = "";
		public int money;
	}

	public static class Income {
		public long uid;
		public String title = "", time = "";
		public int money;
	}

	public static class Wish {
		public long id, uid;
		public String title = "", content = "", time = "";
	}

	public static class RecruitRecord {
		public long uid;
		public String username = "", time = "";
		public int money;
	}

	public static class Feedback {
		public String type = "", mobile = "", content = "";
	}

	public static class Order {
		public String key = "", pid = "";
		public long uid;
		public boolean paid;
		public List<Buy> buys = new ArrayList<>();
	}

	public static class Page {
		public String title = "", body = "";
	}

	public Settings settings = new Settings();
	public List<User> users = new ArrayList<>();
	public List<Map<String, String>> categories = new ArrayList<>();
	public List<Map<String, String>> columns = new ArrayList<>();
	public List<Map<String, String>> slides = new ArrayList<>();
	public List<String> hotwords = new ArrayList<>();
	public List<Product> products = new ArrayList<>();
	public List<Bask> baskposts = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<Win> wins = new ArrayList<>();
	public List<RedPacket> redpackets = new ArrayList<>();
	public List<PacketCode> packetcodes = new ArrayList<>();
	public List<Recharge> recharges = new ArrayList<>();
	public List<Exchange> exchanges = new ArrayList<>();
	public List<Income> incomes = new ArrayList<>();
	public List<Wish> wishes = new ArrayList<>();
	public List<RecruitRecord> recruitrecords = new ArrayList<>();
	public Map<String, Page> pages = new HashMap<>();

	public transient List<Feedback> feedback = new ArrayList<>();
	public transient List<Order> orders = new ArrayList<>();
	public transient List<Period> periods = new ArrayList<>();
	/** every purchase, oldest first */
	public transient List<Buy> buys = new ArrayList<>();
	/** session code → uid */
	public transient Map<String, Long> sessions = new HashMap<>();
	/** mobile → last SMS code sent */
	public transient Map<String, String> sms = new HashMap<>();
	/** uploaded pictures: path on the images host → bytes */
	public transient Map<String, byte[]> uploads = new HashMap<>();
	/** mobiles that passed user/_checkcode and may set a new password */
	public transient Set<String> verified = new HashSet<>();
	private transient long seq = 10000;

	public static Store load(Path seed) {
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			Store s = new Gson().fromJson(in, Store.class);
			s.init();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + seed, e);
		}
	}

	private void init() {
		for (Product g : products) {
			for (Period p : g.periods) {
				p.product = g;
				periods.add(p);
				for (Buy b : p.buys) {
					b.period = p;
					buys.add(b);
				}
			}
		}
		buys.sort(Comparator.comparing(b -> b.time));
		for (Buy b : buys) {
			b.id = next();
			b.firstCode = FIRST_CODE + b.period.sold;
			b.period.sold += b.num;
		}
		long now = nowSec();
		for (Buy b : new ArrayList<>(buys)) {
			Period p = b.period;
			if (p.sold >= p.product.zongrenshu && p.drawTime == 0 && last(p) == b) {
				draw(p, b, p.waittime > 0 ? now + p.waittime : secs(b.time) + settings.countdown);
			}
		}
		for (Bask k : baskposts) {
			if (k.uid == 0) {
				k.uid = period(k.period).winner;
			}
		}
	}

	public synchronized long next() {
		return ++seq;
	}

	/** keeps an uploaded picture; its path on the images host */
	public synchronized String upload(String name, byte[] bytes) {
		String path = "uploads/" + name;
		uploads.put(path, bytes);
		return path;
	}

	// ---- time ----

	public static long nowSec() {
		return System.currentTimeMillis() / 1000;
	}

	public static String now() {
		return LocalDateTime.now(ZONE).format(TIME);
	}

	public static String nowMs() {
		return LocalDateTime.now(ZONE).format(TIME_MS);
	}

	public static String today() {
		return LocalDate.now(ZONE).toString();
	}

	/** Unix seconds of a stored time ("" → 0) */
	public static long secs(String t) {
		if (t == null || t.isEmpty()) {
			return 0;
		}
		LocalDateTime d = LocalDateTime.parse(t, t.length() > 19 ? TIME_MS : TIME);
		return d.atZone(ZONE).toEpochSecond();
	}

	static String timeOf(long secs) {
		return Instant.ofEpochSecond(secs).atZone(ZONE).format(TIME);
	}

	// ---- look-ups ----

	static <T> T find(List<T> list, Predicate<T> test) {
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	public User user(long uid) {
		return find(users, u -> u.uid == uid);
	}

	public User userByMobile(String mobile) {
		return find(users, u -> !u.mobile.isEmpty() && u.mobile.equals(mobile));
	}

	public Product product(long sid) {
		return find(products, g -> g.sid == sid);
	}

	public Period period(long id) {
		return find(periods, p -> p.id == id);
	}

	public Bask bask(long id) {
		return find(baskposts, k -> k.sd_id == id);
	}

	public Win win(long period) {
		return find(wins, w -> w.period == period);
	}

	public Map<String, String> category(String cateid) {
		return find(categories, c -> c.get("cateid").equals(cateid));
	}

	// ---- periods ----

	/** 进行中, 倒计时, 已揭晓 or 故障中 */
	public String state(Period p) {
		if (p.fault != null) {
			return "故障中";
		}
		if (p.sold < p.product.zongrenshu) {
			return "进行中";
		}
		return nowSec() < p.drawTime ? "倒计时" : "已揭晓";
	}

	public boolean ongoing(Period p) {
		return state(p).equals("进行中");
	}

	public boolean revealed(Period p) {
		return state(p).equals("已揭晓");
	}

	/** the product's period now on sale, or null */
	public Period current(Product g) {
		Period p = g.periods.get(g.periods.size() - 1);
		return ongoing(p) ? p : null;
	}

	public Buy last(Period p) {
		Buy last = null;
		for (Buy b : p.buys) {
			if (last == null || b.time.compareTo(last.time) >= 0) {
				last = b;
			}
		}
		return last;
	}

	public int bought(Period p, long uid) {
		int n = 0;
		for (Buy b : p.buys) {
			if (b.uid == uid) {
				n += b.num;
			}
		}
		return n;
	}

	/** how many more the user may buy: shares of this period (xiangou 2) or periods of the product (xiangou 1) */
	public int xgLeft(Period p, User u) {
		Product g = p.product;
		if (u == null) {
			return g.xg_number;
		}
		if (g.xiangou == 2) {
			return Math.max(0, g.xg_number - bought(p, u.uid));
		}
		if (g.xiangou == 1) {
			int n = 0;
			for (Period q : g.periods) {
				if (bought(q, u.uid) > 0) {
					n++;
				}
			}
			return Math.max(0, g.xg_number - n);
		}
		return g.xg_number;
	}

	/** the periods the user took part in, latest purchase first */
	public List<Period> joined(long uid) {
		List<Period> list = new ArrayList<>();
		for (int i = buys.size() - 1; i >= 0; i--) {
			Buy b = buys.get(i);
			if (b.uid == uid && !list.contains(b.period)) {
				list.add(b.period);
			}
		}
		return list;
	}

	public String codes(Period p, long uid) {
		StringBuilder sb = new StringBuilder();
		for (Buy b : p.buys) {
			if (b.uid == uid) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(codes(b));
			}
		}
		return sb.toString();
	}

	public static String codes(Buy b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.num; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(b.firstCode + i);
		}
		return sb.toString();
	}

	/** Gives the user the period's next share numbers; the last share sells the period out, which draws it. */
	public Buy buy(User u, Period p, int num) {
		Buy b = new Buy();
		b.id = next();
		b.uid = u.uid;
		b.num = num;
		b.time = nowMs();
		b.period = p;
		b.firstCode = FIRST_CODE + p.sold;
		p.sold += num;
		p.buys.add(b);
		buys.add(b);
		if (p.sold >= p.product.zongrenshu) {
			draw(p, b, secs(b.time) + settings.countdown);
			openNext(p.product);
		}
		return b;
	}

	/**
	 * The draw: the times (HHmmssSSS) of the shop's last 50 purchases up to the one that sold the period out are
	 * summed; the sum modulo the period's shares, plus 10000001, is the lucky number.
	 */
	void draw(Period p, Buy lastBuy, long drawTime) {
		p.drawTime = drawTime;
		if (p.fault != null) {
			return;
		}
		int end = buys.indexOf(lastBuy);
		p.countRows = new ArrayList<>(buys.subList(Math.max(0, end + 1 - DRAW_ROWS), end + 1));
		p.countSum = 0;
		for (Buy b : p.countRows) {
			p.countSum += Long.parseLong(b.time.substring(11).replace(":", "").replace(".", ""));
		}
		p.winCode = p.countSum % p.product.zongrenshu + FIRST_CODE;
		for (Buy b : p.buys) {
			if (p.winCode >= b.firstCode && p.winCode < b.firstCode + b.num) {
				p.winner = b.uid;
			}
		}
		Win w = win(p.id);
		if (w == null) {
			w = new Win();
			w.period = p.id;
			wins.add(w);
		}
		if (w.id == 0) {
			w.id = next();
		}
		w.uid = p.winner;
	}

	void openNext(Product g) {
		Period lastPeriod = g.periods.get(g.periods.size() - 1);
		if (lastPeriod.qishu >= g.maxqishu) {
			return;
		}
		Period p = new Period();
		p.id = next();
		p.qishu = lastPeriod.qishu + 1;
		p.product = g;
		g.periods.add(p);
		periods.add(p);
	}

	// ---- sessions and SMS ----

	/** Opens a session for the user and returns its code (the app's MyApp.code). */
	public String login(User u) {
		String code = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(u.uid);
		sessions.put(code, u.uid);
		return code;
	}

	/** The user of session (yhid, code), or null. */
	public User session(String yhid, String code) {
		Long uid = code == null ? null : sessions.get(code);
		if (uid == null || !String.valueOf(uid).equals(yhid)) {
			return null;
		}
		return user(uid);
	}

	public String sendSms(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms.put(mobile, code);
		System.out.println("SMS code for " + mobile + ": " + code);
		return code;
	}

	/** Checks and uses up the SMS code last sent to the mobile. */
	public boolean checkSms(String mobile, String code) {
		if (code == null || code.isEmpty() || !code.equals(sms.get(mobile))) {
			return false;
		}
		sms.remove(mobile);
		return true;
	}

	public String randomKey(String prefix) {
		return prefix + LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + next();
	}
}
