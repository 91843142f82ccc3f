// Stand-in for the shop's server: bask posts (winners' showcase): module "shaidan" and the user's own posts.
package shopserver;

import static shopserver.Api.auth;
import static shopserver.Api.m;

import shopserver.Store.Bask;
import shopserver.Store.Comment;
import shopserver.Store.Period;
import shopserver.Store.User;
import shopserver.Store.Win;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BaskApi {
	private BaskApi() {
	}

	static void register(Map<String, Api.Endpoint> r) {
		r.put("shaidan/shaidan", BaskApi::list);
		r.put("shaidan/sp_shaidan", BaskApi::list);
		r.put("shaidan/detail", BaskApi::detail);
		r.put("shaidan/comment", BaskApi::comments);
		r.put("shaidan/addcomment", auth(BaskApi::addcomment));
		r.put("shaidan/dian_zan", auth(BaskApi::like));
		r.put("home/myShaidan", auth(BaskApi::mine));
		r.put("home/singleinsert", auth(BaskApi::submit));
		r.put("home/uploadimg", BaskApi::upload);
	}

	/** approved posts, latest first; of one product when sid is given */
	private static Reply list(Req r) {
		return Api.latest(r, r.s.baskposts,
				k -> k.status.equals("1") && (!r.has("sid") || r.s.period(k.period).product.sid == r.num("sid")),
				k -> Api.bask(r.s, k, r.num("yhid")));
	}

	private static Map<String, Object> comment(Store s, Comment c) {
		User u = s.user(c.uid);
		return m("sdhf_userid", u.uid, "sdhf_username", u.username, "sdhf_content", c.content, "sdhf_img", u.img,
				"sdhf_time", Store.secs(c.time));
	}

	private static List<Object> comments(Store s, Bask k) {
		List<Object> list = new ArrayList<>();
		for (Comment c : Api.latestFirst(k.comments)) {
			list.add(comment(s, c));
		}
		return list;
	}

	/** a post with its latest five comments */
	private static Reply detail(Req r) {
		Store s = r.s;
		Bask k = s.bask(r.num("sd_id"));
		if (k == null) {
			return Reply.fail("晒单不存在");
		}
		Period p = s.period(k.period);
		User u = s.user(k.uid);
		List<Object> huifu = comments(s, k);
		Map<String, Object> shaidan = m("sd_id", k.sd_id, "sd_userid", u.uid, "sd_type",
				k.likes.contains(r.num("yhid")) ? "1" : "0", "sd_title", k.title, "sd_shopid", p.id, "sd_time",
				Store.secs(k.time), "sd_content", k.content, "status", k.status, "gonumber", s.bought(p, u.uid),
				"zan_number", k.likes.size(), "pinglun_number", k.comments.size(), "sd_photolist", k.photos,
				"username", u.username, "imgurl", u.img, "fxurl", Api.page("goods-" + p.product.sid), "thumb",
				p.product.thumb, "q_end_time", p.drawTime, "q_user_code", p.winCode, "title",
				"(第" + p.qishu + "期)" + p.product.title);
		return Reply.ok(m("shaidan", shaidan, "huifu", huifu.subList(0, Math.min(5, huifu.size()))));
	}

	private static Reply comments(Req r) {
		Bask k = r.s.bask(r.num("sd_id"));
		if (k == null) {
			return Reply.fail("晒单不存在");
		}
		return Reply.page(comments(r.s, k), r.page());
	}

	private static Reply addcomment(Req r, User u) {
		Bask k = r.s.bask(r.num("sd_id"));
		if (k == null) {
			return Reply.fail("晒单不存在");
		}
		if (r.get("content").length() < 2) {
			return Reply.fail("评论内容不能少于2个字");
		}
		Comment c = new Comment();
		c.uid = u.uid;
		c.content = r.get("content");
		c.time = Store.now();
		k.comments.add(c);
		return Reply.done("评论成功");
	}

	private static Reply like(Req r, User u) {
		Bask k = r.s.bask(r.num("sd_id"));
		if (k == null) {
			return Reply.fail("晒单不存在");
		}
		if (k.likes.contains(u.uid)) {
			return Reply.fail("您已经点过赞");
		}
		k.likes.add(u.uid);
		return Reply.done("点赞成功");
	}

	/** the user's posts, under review ("0") or approved ("1"), latest first */
	private static Reply mine(Req r, User u) {
		return Api.latest(r, r.s.baskposts, k -> k.uid == u.uid, k -> {
			Period p = r.s.period(k.period);
			return m("sd_id", k.sd_id, "status", k.status, "thumb", k.photos.isEmpty() ? p.product.thumb : k.photos.get(0),
					"sd_title", k.title, "sd_time", Store.secs(k.time), "title", "(第" + p.qishu + "期)" + p.product.title,
					"sd_content", k.content);
		});
	}

	/** a new post about a won period (shopid), photos in fileurl_tmp joined by ";"; it waits for review */
	private static Reply submit(Req r, User u) {
		Store s = r.s;
		Period p = s.period(r.num("shopid"));
		Win w = p == null ? null : s.win(p.id);
		if (w == null || w.uid != u.uid || !s.revealed(p)) {
			return Reply.fail("您没有获得该商品，不能晒单");
		}
		if (Store.find(s.baskposts, k -> k.period == p.id) != null) {
			return Reply.fail("该商品已经晒过单了");
		}
		if (!r.has("title")) {
			return Reply.fail("请填写晒单标题");
		}
		if (!r.has("content")) {
			return Reply.fail("请填写晒单内容");
		}
		Bask k = new Bask();
		k.sd_id = s.next();
		k.period = p.id;
		k.uid = u.uid;
		k.title = r.get("title");
		k.content = r.get("content");
		k.time = Store.now();
		k.status = "0";
		for (String img : r.get("fileurl_tmp").split(";")) {
			if (!img.trim().isEmpty()) {
				k.photos.add(img.contains("http:") ? img.trim() : Api.IMAGES + img.trim());
			}
		}
		s.baskposts.add(k);
		w.sdwc_time = k.time;
		return Reply.done("晒单提交成功，请等待审核");
	}

	/** an uploaded photo, kept on the images host; the answer is its relative path */
	private static Reply upload(Req r) {
		if (r.files.get("img") == null) {
			return Reply.fail("请选择图片");
		}
		return Reply.ok("上传成功", m("imgurl", r.s.upload(Store.today().replace("-", "") + "/" + r.s.next() + ".png",
				r.files.get("img"))));
	}
}
