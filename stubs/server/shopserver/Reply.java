// Stand-in for the shop's server: a reply {code, msg, data, count}.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
	static final int PAGE_SIZE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int code;
	final String msg;
	final Object data;
	final Object count;

	Reply(int code, String msg, Object data, Object count) {
		this.code = code;
		this.msg = msg;
		this.data = data == null ? "" : data;
		this.count = count;
	}

	static Reply ok(Object data) {
		return new Reply(200, "成功", data, null);
	}

	static Reply ok(String msg, Object data) {
		return new Reply(200, msg, data, null);
	}

	static Reply done(String msg) {
		return new Reply(200, msg, "", null);
	}

	static Reply fail(String msg) {
		return new Reply(400, msg, "", null);
	}

	static Reply relogin() {
		return new Reply(302, "登录已失效，请重新登录", "", null);
	}

	/** the whole list, with its count */
	static Reply list(List<?> all) {
		return new Reply(200, "成功", all, all.size());
	}

	/** page p of the list, with the total count; an empty page is "no (more) data" (code 400) */
	static Reply page(List<?> all, int p) {
		List<?> part = slice(all, p);
		if (part.isEmpty()) {
			return new Reply(400, "暂无数据", part, all.size());
		}
		return new Reply(200, "成功", part, all.size());
	}

	static <T> List<T> slice(List<T> all, int p) {
		int from = (p - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	String json() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("data", data);
		if (count != null) {
			m.put("count", count);
		}
		return GSON.toJson(m);
	}
}
