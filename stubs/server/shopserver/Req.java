// Stand-in for the shop's server: one call's parameters.
package shopserver;

import java.util.Map;

final class Req {
	final Store s;
	final Map<String, String> params;
	final Map<String, byte[]> files;

	Req(Store s, Map<String, String> params, Map<String, byte[]> files) {
		this.s = s;
		this.params = params;
		this.files = files;
	}

	/** the trimmed parameter, "" when absent */
	String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** the trimmed parameter, or old when it was not sent */
	String or(String name, String old) {
		String v = params.get(name);
		return v == null ? old : v.trim();
	}

	boolean has(String name) {
		return !get(name).isEmpty();
	}

	/** the parameter as a number, -1 when absent or not a number */
	long num(String name) {
		try {
			return Long.parseLong(get(name));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** page number p, 1-based */
	int page() {
		long p = num("p");
		return p < 1 ? 1 : (int) p;
	}

	/** the user of the session yhid + code, or null */
	Store.User user() {
		return s.session(get("yhid"), get("code"));
	}
}
