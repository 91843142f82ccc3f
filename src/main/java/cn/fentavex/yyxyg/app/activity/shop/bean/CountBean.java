/*
 * Holds five string fields and a list of nested QContentBean entries, each carrying three strings.
 * Only getters exist, so getQ_content can return null when nothing has populated it, and callers
 * must check for that before iterating.
 */
package cn.fentavex.yyxyg.app.activity.shop.bean;

import java.util.List;

public class CountBean {
	private String q_counttime;
	private String status;
	private String q_user_code;
	private String caipiao_haoma;
	private String caipiao_qishu;
	private List<QContentBean> q_content;
	public String getQ_counttime() {
		return q_counttime;
	}
	public String getStatus() {
		return status;
	}
	public String getQ_user_code() {
		return q_user_code;
	}
	public String getCaipiao_haoma() {
		return caipiao_haoma;
	}
	public String getCaipiao_qishu() {
		return caipiao_qishu;
	}
	public List<QContentBean> getQ_content() {
		return q_content;
	}

	public static class QContentBean {
		private String riqi;
		private String shijian;
		private String username;
		public String getRiqi() {
			return riqi;
		}
		public String getShijian() {
			return shijian;
		}
		public String getUsername() {
			return username;
		}
	}
}
