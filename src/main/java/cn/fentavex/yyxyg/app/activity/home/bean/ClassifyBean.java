package cn.fentavex.yyxyg.app.activity.home.bean;

import cn.fentavex.yyxyg.app.bean.AllShopCateBean;

/**
 * 商品分类：同一接口，字段同 AllShopCateBean
 */
public class ClassifyBean extends AllShopCateBean {
}
