/*
 * Holds two string amounts and lists of nested ShopBean and HongbaoBean entries, all exposed only
 * through getters. Nothing here initialises the lists, so getShop and getHongbao can return null
 * as well as an empty list.
 */
package cn.fentavex.yyxyg.app.activity.order.bean;

import java.util.List;

public class OrderBean {
	private String jiage;
	private String money;
	private List<ShopBean> shop;
	private List<HongbaoBean> hongbao;
	public String getJiage() {
		return jiage;
	}
	public String getMoney() {
		return money;
	}
	public List<ShopBean> getShop() {
		return shop;
	}
	public List<HongbaoBean> getHongbao() {
		return hongbao;
	}

	/**
	 * Static, so entries can be created without an enclosing OrderBean instance.
	 */
	public static class ShopBean {
		private String title;
		private String qishu;
		private String num;
		public String getTitle() {
			return title;
		}
		public String getQishu() {
			return qishu;
		}
		public String getNum() {
			return num;
		}
	}

	public static class HongbaoBean {
		private String type_id;
		private String type_name;
		private String type_money;
		private String use_end_date;
		public String getType_id() {
			return type_id;
		}
		public String getType_name() {
			return type_name;
		}
		public String getType_money() {
			return type_money;
		}
		public String getUse_end_date() {
			return use_end_date;
		}
	}
}
