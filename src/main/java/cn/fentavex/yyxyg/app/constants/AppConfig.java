/*
 * Fixes which Fragment class backs each bottom tab of the main screen, in tab order.
 */
package cn.fentavex.yyxyg.app.constants;

import android.support.v4.app.Fragment;

import cn.fentavex.yyxyg.app.fragment.BaskFragment;
import cn.fentavex.yyxyg.app.fragment.HomeFragment;
import cn.fentavex.yyxyg.app.fragment.ListFragment;
import cn.fentavex.yyxyg.app.fragment.NewFragment;
import cn.fentavex.yyxyg.app.fragment.UserFragment;

/**
 * A raw Class array with the unchecked warning suppressed is used because Java cannot create an
 * array of Class<? extends Fragment> directly. final fixes the array reference, not its slots.
 */
public class AppConfig {

	/**
	 * 主界面底部五个标签对应的页面：首页、最新揭晓、晒单、购物车、我的
	 */
	@SuppressWarnings("unchecked")
	public static final Class<? extends Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] { HomeFragment.class,
			NewFragment.class, BaskFragment.class, ListFragment.class, UserFragment.class };
}
