/*
 * Read-only record of scalar strings plus two lists: picarr of plain strings and people of nested
 * PeopleBean entries. Every field has a getter and none is assigned in the class, so any field,
 * including both lists, reads as null until populated from outside. Every scalar is a String, so
 * callers must parse any number before comparing or computing with it.
 */
package cn.fentavex.yyxyg.app.activity.shop.bean;

import java.util.List;

public class ShopDetailsBean {
	private String id;
	private String sid;
	private String qishu;
	private String title;
	private String type;
	private String tishi;
	private String zongrenshu;
	private String canyurenshu;
	private String yunjiage;
	private String xiangou;
	private String xg_number;
	private String minNumber;
	private String waittime;
	private String sale;
	/**
	 * Callers must handle both an empty and a null list; the order is whatever order the list was
	 * supplied in.
	 */
	private List<String> picarr;
	private String img;
	private String username;
	private String ip;
	private String uid;
	private String zjgonumber;
	private String jiexiao_time;
	private String q_user_code;
	private String gonumber;
	private String goucode;
	private String nextid;
	private String nextqishu;
	private String url;
	private List<PeopleBean> people;
	public String getId() {
		return id;
	}
	public String getSid() {
		return sid;
	}
	public String getQishu() {
		return qishu;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getTishi() {
		return tishi;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public String getCanyurenshu() {
		return canyurenshu;
	}
	public String getYunjiage() {
		return yunjiage;
	}
	public String getXiangou() {
		return xiangou;
	}
	public String getXg_number() {
		return xg_number;
	}
	public String getMinNumber() {
		return minNumber;
	}
	public String getWaittime() {
		return waittime;
	}
	public String getSale() {
		return sale;
	}
	public List<String> getPicarr() {
		return picarr;
	}
	public String getImg() {
		return img;
	}
	public String getUsername() {
		return username;
	}
	public String getIp() {
		return ip;
	}
	public String getUid() {
		return uid;
	}
	public String getZjgonumber() {
		return zjgonumber;
	}
	public String getJiexiao_time() {
		return jiexiao_time;
	}
	public String getQ_user_code() {
		return q_user_code;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getGoucode() {
		return goucode;
	}
	public String getNextid() {
		return nextid;
	}
	public String getNextqishu() {
		return nextqishu;
	}
	public String getUrl() {
		return url;
	}
	public List<PeopleBean> getPeople() {
		return people;
	}

	/**
	 * Static nested entry of the people list with four strings. sum is a String as well, not a
	 * number.
	 */
	public static class PeopleBean {
		private String uid;
		private String img;
		private String username;
		private String sum;
		public String getUid() {
			return uid;
		}
		public String getImg() {
			return img;
		}
		public String getUsername() {
			return username;
		}
		public String getSum() {
			return sum;
		}
	}
}
