/*
 * Keeps app settings and a shopping cart in one private SharedPreferences file named by INFO_NAME,
 * committing each change synchronously. The key/value helpers read and write strings, booleans,
 * ints and longs, and the user helpers store and remove the UID and CODE keys. The cart is a Gson
 * JSON array of CarBean kept under CAR_LIST. writeCar and deleteCar decode it, change it,
 * re-encode it and store the entry count under CAR_NUM, while upCar overwrites it from the
 * caller's list. writeCar also uses the IS_REPET key as a scratch flag between its own write and
 * read.
 */
package cn.fentavex.yyxyg.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fentavex.yyxyg.app.activity.user.bean.UserBean;
import cn.fentavex.yyxyg.app.bean.CarBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharedPreferencesUtil {
	/**
	 * A stored boolean that writeCar sets when an id is already in the cart and clears before it
	 * returns.
	 */
	public static final String IS_REPET = "IS_REPET";
	public static final String CAR_LIST = "CAR_LIST";
	private static final String INFO_NAME = "yyxyg.cfg";

	/**
	 * The write helpers return silently on a null context. The read helpers below call context
	 * directly and throw NullPointerException on null.
	 */
	public static void write(Context context, Map<String, String> maps) {
		if (context == null)
			return;
		SharedPreferences userInfo = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		// All entries go into one editor and are saved with a single commit. A null maps throws
		// NullPointerException here.
		Iterator<String> it = maps.keySet().iterator();

		while (it.hasNext()) {
			String key = it.next();
			editor.putString(key, maps.get(key));
		}
		editor.commit();
	}

	public static void write(Context context, String key, String value) {
		if (context == null)
			return;
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * write makes a null context harmless, but d must not be null.
	 */
	public static void writeUser(Context context, UserBean d) {
		write(context, "UID", d.getUid());
		write(context, "CODE", d.getCode());
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		if (context == null)
			return;
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void writeInt(Context context, String key, int value) {
		if (context == null)
			return;
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void writeLong(Context context, String key, long value) {
		if (context == null)
			return;
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static String read(Context context, String key) {
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return cfg.getString(key, null);
	}

	public static boolean readBoolean(Context context, String key) {
		return readBoolean(context, key, false);
	}

	public static boolean readBoolean(Context context, String key,
			boolean defValue) {
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return cfg.getBoolean(key, defValue);
	}

	public static int readInt(Context context, String key, int defValue) {
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return cfg.getInt(key, defValue);
	}

	public static long readLong(Context context, String key, long defValue) {
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return cfg.getLong(key, defValue);
	}

	/**
	 * Adds num units of product id to the cart. An entry with the same id has its count increased;
	 * otherwise a new entry with num and state is appended. Example: with cart [{id "7", num
	 * "2"}], writeCar(ctx, "7", "3", s) leaves one entry with num "5" and CAR_NUM 1. Both num
	 * strings must parse as int.
	 */
	public static void writeCar(Context context, String id, String num,
			String state) {
		if (context == null)
			return;
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);

		List<CarBean> mData = new ArrayList<CarBean>();// 购物车商品集合

		// 从SharedPreferences中读取购物车数据
		String data = readCar(context, CAR_LIST);
		System.out.println("------------读取data ："+data);
		// A missing or empty CAR_LIST starts from an empty list.
		if (data != null && !data.equals("")) {

			Gson gson = new Gson();
			Type type = new TypeToken<List<CarBean>>() {
			}.getType();

			mData = gson.fromJson(data, type);
		}

		if (mData.size() != 0) {
			// 已在购物车中的商品累加数量
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).getId().equals(id)) {
					mData.get(i)
							.setNum(
									String.valueOf((Integer.parseInt(mData.get(
											i).getNum())+Integer.parseInt(num))));
					// The match is recorded in preferences and read back below. The flag is reset
					// to false on both paths so the next call starts clear.
					writeBoolean(context, IS_REPET, true);
				}
			}

			if (!readBoolean(context, IS_REPET)) {
				CarBean bean = new CarBean();
				bean.setId(id);
				bean.setNum(num);
				bean.setState(state);
				mData.add(bean);
				writeBoolean(context, IS_REPET, false);
			} else {
				writeBoolean(context, IS_REPET, false);
			}
		} else {
			CarBean bean = new CarBean();
			bean.setId(id);
			bean.setNum(num);
			bean.setState(state);
			mData.add(bean);
		}
		// CAR_NUM counts the entries in the list, not the sum of their quantities.
		writeInt(context,"CAR_NUM",mData.size());

		Gson gson2 = new Gson();
		String value = gson2.toJson(mData);
		System.out.println("----------存 ："+value.trim());


		SharedPreferences.Editor editor = cfg.edit();
		editor.putString(CAR_LIST,value.trim());
		editor.commit();
	}

	/**
	 * Passing null to putString removes the key, so read returns null afterwards.
	 */
	public static void clearUser(Context context) {
		write(context, "UID", null);
		write(context, "CODE", null);
	}

	/**
	 * Same lookup as read. The cart methods pass CAR_LIST as the key.
	 */
	public static String readCar(Context context, String key) {
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return cfg.getString(key, null);
	}
	/**
	 * 更新购物车
	 * @param context
	 * @param list
	 */
	public static void upCar(Context context, List<CarBean> list) {

		// Replaces the stored cart with list as given. CAR_NUM is left as it was, and context is
		// not null-checked.
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);

		List<CarBean> mData = new ArrayList<CarBean>();// 购物车商品集合

		mData = list;
		Gson gson2 = new Gson();
		String value = gson2.toJson(mData);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putString(CAR_LIST, value.trim());
		editor.commit();
		System.out.println("------------更新存："+value);
	}
	
	public static void deleteCar(Context context, String id) {
		if (context == null)
			return;
		SharedPreferences cfg = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);

		List<CarBean> mData = new ArrayList<CarBean>();// 购物车商品集合

		// 从SharedPreferences中读取购物车数据
		String data = readCar(context, CAR_LIST);
		System.out.println("------------删除时读取data ："+data);
		if (data != null && !data.equals("")) {

			Gson gson = new Gson();
			Type type = new TypeToken<List<CarBean>>() {
			}.getType();

			mData = gson.fromJson(data, type);
		}

		// An entry is removed by index when its id equals id.
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId().equals(id)) {
				mData.remove(i);
			}
		}
		// The count is taken after removal, so CAR_NUM matches the list being stored.
		writeInt(context,"CAR_NUM",mData.size());

		Gson gson2 = new Gson();
		String value = gson2.toJson(mData);
		System.out.println("----------删除后存 ："+value.trim());


		SharedPreferences.Editor editor = cfg.edit();
		editor.putString(CAR_LIST,value.trim());
		editor.commit();
	}
}
