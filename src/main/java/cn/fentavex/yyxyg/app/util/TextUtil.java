/*
 * Static string helpers: null and empty checks, numeric parsing with fallbacks, rounding and
 * reformatting, and regex checks for a password and a six-digit code.
 */
package cn.fentavex.yyxyg.app.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {

	public static boolean isEmpty(String value) {
		return value == null || "".equals(value)
				|| value.length() == 0;
	}

	public static String getScaleValue(float ft, int scale) {

		int ROUND_HALF_UP = 4; // 最后一位四舍五入

		// 4 equals BigDecimal.ROUND_HALF_UP. The float's exact binary value is what gets rounded,
		// so 2.675f (stored just below 2.675) at scale 2 gives "2.67".
		BigDecimal bd = new BigDecimal(ft);

		return bd.setScale(scale, ROUND_HALF_UP).toString();

	}

	/**
	 * Returns dft for null or unparseable text.
	 */
	public static float toFloat(String val, float dft) {
		if (val != null) {
			try {
				return Float.valueOf(val);
			} catch (Exception e) {
			}
		}
		return dft;
	}

	public static int toInt(String val, int dft) {
		if (val != null) {
			try {
				return Integer.valueOf(val);
			} catch (Exception e) {
			}
		}
		return dft;
	}

	/**
	 * Parses and re-formats with the same pattern. Parsing is lenient, so "2020-02-30" with
	 * yyyy-MM-dd becomes "2020-03-01". On a parse failure the input comes back unchanged.
	 */
	public static String toDate(String f, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		try {
			Date d = sdf.parse(date);
			date = sdf.format(d);
		} catch (Exception e) {
		}
		return date;
	}

	public static String fomat(Object obj) {
		// DecimalFormat rounds half-even to a whole number: 2.5 gives "2", and 3.5 gives "4".
		DecimalFormat df = new DecimalFormat("#");
		String str = df.format(obj);
		return str;
	}
	/**
	 * 校验密码长度为6-10位数字字母组合
	 * @param pwd
	 * @return
	 */
    public static boolean isCheckPwd(String pwd){
        // The lookaheads reject strings that are all digits or all letters: "abc123" passes, and
        // "123456" fails.
        String rex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";
		if(pwd==null){
			return false;
		}else{
			return pwd.matches(rex);
		}

    }
	/**
	 * 校验验证验证码长度为六位数字
	 * @param acode
	 * @return
	 */
	public static boolean isCheckACode(String acode){
		// matches needs the whole string to match, so only exactly six digits pass.
		String rex = "[0-9]{6}";
		if(acode==null){
			return false;
		}else{
			return acode.matches(rex);
		}

	}
}
