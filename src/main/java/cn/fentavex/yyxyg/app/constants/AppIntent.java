/*
 * A central factory for explicit Intents to the app's screens. Each static method takes a Context
 * and returns a new Intent whose component is one Activity class, with no action, data, extras or
 * flags. Any extras must be added to the returned intent before it is started. The class fixes
 * which class each screen maps to, but none of the parameters. The methods share no state and can
 * be called in any order.
 */
package cn.fentavex.yyxyg.app.constants;

import android.content.Context;
import android.content.Intent;

import cn.fentavex.yyxyg.app.MainActivity;
import cn.fentavex.yyxyg.app.activity.InnerWebActivity;
import cn.fentavex.yyxyg.app.activity.LoginActivity;
import cn.fentavex.yyxyg.app.activity.SlideActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskCommentActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskDetailsActivity;
import cn.fentavex.yyxyg.app.activity.bask.BaskListActivity;
import cn.fentavex.yyxyg.app.activity.home.ClassifyActivity;
import cn.fentavex.yyxyg.app.activity.home.ClassifyListActivity;
import cn.fentavex.yyxyg.app.activity.home.NewRedEnvelopeActivity;
import cn.fentavex.yyxyg.app.activity.home.RecruitApprenticeActivity;
import cn.fentavex.yyxyg.app.activity.home.SearchActivity;
import cn.fentavex.yyxyg.app.activity.home.SearchResultListActivity;
import cn.fentavex.yyxyg.app.activity.order.OrderActivity;
import cn.fentavex.yyxyg.app.activity.order.OrderResultActivity;
import cn.fentavex.yyxyg.app.activity.shop.BeforeActivity;
import cn.fentavex.yyxyg.app.activity.shop.CountActivity;
import cn.fentavex.yyxyg.app.activity.shop.ShopDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.AddWishActivity;
import cn.fentavex.yyxyg.app.activity.user.AddressManagerActivity;
import cn.fentavex.yyxyg.app.activity.user.AddressManagerInfoActivity;
import cn.fentavex.yyxyg.app.activity.user.ChooseAddressActivity;
import cn.fentavex.yyxyg.app.activity.user.ExchangeRedPaketActivity;
import cn.fentavex.yyxyg.app.activity.user.FindPwd1Activity;
import cn.fentavex.yyxyg.app.activity.user.FindPwd2Activity;
import cn.fentavex.yyxyg.app.activity.user.FindPwd3Activity;
import cn.fentavex.yyxyg.app.activity.user.GeneralizeActivity;
import cn.fentavex.yyxyg.app.activity.user.GeneralizeShareActivity;
import cn.fentavex.yyxyg.app.activity.user.GiveSuggestionActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaDetailsActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaNumberActivity;
import cn.fentavex.yyxyg.app.activity.user.IndianaRecordActivity;
import cn.fentavex.yyxyg.app.activity.user.ModifyNickNameActivity;
import cn.fentavex.yyxyg.app.activity.user.ModifyPhoneNumberActivity;
import cn.fentavex.yyxyg.app.activity.user.MyBaskListActivity;
import cn.fentavex.yyxyg.app.activity.user.MyExchaneActivity;
import cn.fentavex.yyxyg.app.activity.user.MyIncomeActivity;
import cn.fentavex.yyxyg.app.activity.user.MyRedPacketActivity;
import cn.fentavex.yyxyg.app.activity.user.MyScoreActivity;
import cn.fentavex.yyxyg.app.activity.user.PersonalInfoActivity;
import cn.fentavex.yyxyg.app.activity.user.RechargeActivity;
import cn.fentavex.yyxyg.app.activity.user.RechargeRecordActivity;
import cn.fentavex.yyxyg.app.activity.user.RegActivity;
import cn.fentavex.yyxyg.app.activity.user.RegPhoneActivity;
import cn.fentavex.yyxyg.app.activity.user.ScoreExchangActivity;
import cn.fentavex.yyxyg.app.activity.user.SetItemActivity;
import cn.fentavex.yyxyg.app.activity.user.SubmitBaskActivity;
import cn.fentavex.yyxyg.app.activity.user.UserCenterActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningDetailActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningInfoGameActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningInfoMobileActivity;
import cn.fentavex.yyxyg.app.activity.user.WinningRecordActivity;
import cn.fentavex.yyxyg.app.activity.user.WishListActivity;
import cn.fentavex.yyxyg.app.widget.scrollimgiew.ScrollImgActivity;

/**
 * 各界面的跳转意图
 */
public class AppIntent {

	/**
	 * Intent(Context, Class) reads only the context's package name into a ComponentName. The
	 * returned intent therefore keeps no reference to the context, and passing an Activity does
	 * not tie that Activity to the intent.
	 */
	public static Intent getAddWishActivity(Context context) {
		return new Intent(context, AddWishActivity.class);
	}

	/**
	 * Each call builds a fresh Intent, so extras added to one result never appear in another, even
	 * for the same screen.
	 */
	public static Intent getAddressManagerActivity(Context context) {
		return new Intent(context, AddressManagerActivity.class);
	}

	/**
	 * If the target class is not declared in the manifest, startActivity with this intent throws
	 * ActivityNotFoundException. Building the intent does not check this.
	 */
	public static Intent getAddressManagerInfoActivity(Context context) {
		return new Intent(context, AddressManagerInfoActivity.class);
	}

	public static Intent getBaskCommentActivity(Context context) {
		return new Intent(context, BaskCommentActivity.class);
	}

	/**
	 * Without a flag such as FLAG_ACTIVITY_SINGLE_TOP, repeated starts of a standard-launch-mode
	 * screen each stack a new instance.
	 */
	public static Intent getBaskDetailsActivity(Context context) {
		return new Intent(context, BaskDetailsActivity.class);
	}

	public static Intent getBaskListActivity(Context context) {
		return new Intent(context, BaskListActivity.class);
	}

	/**
	 * Each method is named get plus the target's simple class name, spelling included, so
	 * searching for a class name finds the method that opens it.
	 */
	public static Intent getBeforeActivity(Context context) {
		return new Intent(context, BeforeActivity.class);
	}

	public static Intent getClassifyActivity(Context context) {
		return new Intent(context, ClassifyActivity.class);
	}

	/**
	 * No method here returns null or checks its argument. A null context makes the Intent
	 * constructor throw NullPointerException while it reads the package name.
	 */
	public static Intent getClassifyListActivity(Context context) {
		return new Intent(context, ClassifyListActivity.class);
	}

	public static Intent getCountActivity(Context context) {
		return new Intent(context, CountActivity.class);
	}

	public static Intent getExchangeRedPaketActivity(Context context) {
		return new Intent(context, ExchangeRedPaketActivity.class);
	}

	/**
	 * The three password steps are separate classes with separate methods, and nothing here links
	 * one step to the next.
	 */
	public static Intent getFindPwd1Activity(Context context) {
		return new Intent(context, FindPwd1Activity.class);
	}

	public static Intent getFindPwd2Activity(Context context) {
		return new Intent(context, FindPwd2Activity.class);
	}

	public static Intent getFindPwd3Activity(Context context) {
		return new Intent(context, FindPwd3Activity.class);
	}

	public static Intent getGeneralizeActivity(Context context) {
		return new Intent(context, GeneralizeActivity.class);
	}

	public static Intent getGeneralizeShareActivity(Context context) {
		return new Intent(context, GeneralizeShareActivity.class);
	}

	public static Intent getGiveSuggestionActivity(Context context) {
		return new Intent(context, GiveSuggestionActivity.class);
	}

	public static Intent getIndianaDetailsActivity(Context context) {
		return new Intent(context, IndianaDetailsActivity.class);
	}

	public static Intent getIndianaNumberActivity(Context context) {
		return new Intent(context, IndianaNumberActivity.class);
	}

	public static Intent getIndianaRecordActivity(Context context) {
		return new Intent(context, IndianaRecordActivity.class);
	}

	/**
	 * No data URI is set, so getIntent().getData() in the target returns null unless the caller
	 * sets one.
	 */
	public static Intent getInnerWebActivity(Context context) {
		return new Intent(context, InnerWebActivity.class);
	}

	/**
	 * Can also be passed to startActivityForResult. The result then returns through
	 * onActivityResult only to the Activity or Fragment that made the call.
	 */
	public static Intent getLoginActivity(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/**
	 * No flags are set, so whether this reopens an existing MainActivity or stacks a new one
	 * depends only on the launch mode the manifest gives it.
	 */
	public static Intent getMainActivity(Context context) {
		return new Intent(context, MainActivity.class);
	}

	public static Intent getModifyNickNameActivity(Context context) {
		return new Intent(context, ModifyNickNameActivity.class);
	}

	public static Intent getModifyPhoneNumberActivity(Context context) {
		return new Intent(context, ModifyPhoneNumberActivity.class);
	}

	public static Intent getMyBaskListActivity(Context context) {
		return new Intent(context, MyBaskListActivity.class);
	}

	public static Intent getMyExchaneActivity(Context context) {
		return new Intent(context, MyExchaneActivity.class);
	}

	public static Intent getMyIncomeActivity(Context context) {
		return new Intent(context, MyIncomeActivity.class);
	}

	public static Intent getMyRedPacketActivity(Context context) {
		return new Intent(context, MyRedPacketActivity.class);
	}

	public static Intent getMyScoreActivity(Context context) {
		return new Intent(context, MyScoreActivity.class);
	}

	public static Intent getNewRedEnvelopeActivity(Context context) {
		return new Intent(context, NewRedEnvelopeActivity.class);
	}

	public static Intent getOrderActivity(Context context) {
		return new Intent(context, OrderActivity.class);
	}

	public static Intent getOrderResultActivity(Context context) {
		return new Intent(context, OrderResultActivity.class);
	}

	public static Intent getPersonalInfoActivity(Context context) {
		return new Intent(context, PersonalInfoActivity.class);
	}

	public static Intent getRechargeActivity(Context context) {
		return new Intent(context, RechargeActivity.class);
	}

	public static Intent getRechargeRecordActivity(Context context) {
		return new Intent(context, RechargeRecordActivity.class);
	}

	public static Intent getRecruitApprenticeActivity(Context context) {
		return new Intent(context, RecruitApprenticeActivity.class);
	}

	public static Intent getRegActivity(Context context) {
		return new Intent(context, RegActivity.class);
	}

	public static Intent getRegPhoneActivity(Context context) {
		return new Intent(context, RegPhoneActivity.class);
	}

	public static Intent getScoreExchangActivity(Context context) {
		return new Intent(context, ScoreExchangActivity.class);
	}

	/**
	 * The target class is in the widget.scrollimgiew package, while every other target is under
	 * activity or the app root package.
	 */
	public static Intent getScrollImgActivity(Context context) {
		return new Intent(context, ScrollImgActivity.class);
	}

	public static Intent getSearchActivity(Context context) {
		return new Intent(context, SearchActivity.class);
	}

	/**
	 * With no extras, getStringExtra in the target returns null and getIntExtra returns its
	 * default for any key until the caller adds values.
	 */
	public static Intent getSearchResultListActivity(Context context) {
		return new Intent(context, SearchResultListActivity.class);
	}

	public static Intent getSetItemActivity(Context context) {
		return new Intent(context, SetItemActivity.class);
	}

	/**
	 * Starting any of these intents from a non-Activity Context, such as the application context,
	 * requires adding FLAG_ACTIVITY_NEW_TASK, since none of them sets it.
	 */
	public static Intent getShopDetailsActivity(Context context) {
		return new Intent(context, ShopDetailsActivity.class);
	}

	public static Intent getSlideActivity(Context context) {
		return new Intent(context, SlideActivity.class);
	}

	public static Intent getUserCenterActivity(Context context) {
		return new Intent(context, UserCenterActivity.class);
	}

	public static Intent getWinningDetailActivity(Context context) {
		return new Intent(context, WinningDetailActivity.class);
	}

	public static Intent getWinningInfoGameActivity(Context context) {
		return new Intent(context, WinningInfoGameActivity.class);
	}

	public static Intent getWinningInfoMobileActivity(Context context) {
		return new Intent(context, WinningInfoMobileActivity.class);
	}

	public static Intent getWinningRecordActivity(Context context) {
		return new Intent(context, WinningRecordActivity.class);
	}

	/**
	 * These intents name an explicit component, so they never resolve to another app's activity.
	 */
	public static Intent getWishListActivity(Context context) {
		return new Intent(context, WishListActivity.class);
	}

	/**
	 * The methods above are sorted by target class name. This one and the next sit outside that
	 * order at the end.
	 */
	public static Intent getChooseAddressActivity(Context context) {
		return new Intent(context, ChooseAddressActivity.class);
	}

	public static Intent getSubmitBaskActivity(Context context) {
		return new Intent(context, SubmitBaskActivity.class);
	}
}
