package cn.fentavex.yyxyg.app.activity.order.bean;

import cn.fentavex.yyxyg.app.activity.user.bean.IndianaNumberBean;

/**
 * 支付结果中每个商品获得的夺宝号码：字段同 IndianaNumberBean
 */
public class OrderResultBean extends IndianaNumberBean {
}
