/*
 * Provides null-safe emptiness and all-digit checks, and turns a name into upper-case, toneless
 * pinyin. The shared FORMAT is configured once in the static block and reused by every
 * getUpperPinyin call.
 */
package cn.welravia.wisdom.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * This is shared by all calls. It is set only in the static block below and never changed
	 * after that.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as V, so readings stay within plain Latin letters.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isDigitsOnly(String s) {
		// Null and the empty string both count as not digits-only.
		if (isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The upper-case pinyin of a name: each Chinese character gives its (first) reading, any
	 * other character is kept upper-cased. "张三" gives "ZHANGSAN".
	 */
	public static String getUpperPinyin(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				// A failed lookup is logged, and the character is then handled by the upper-casing
				// branch below.
				Log.e(e.getMessage(), e);
			}
			// A non-Chinese character has no readings, so "Tom" gives "TOM". Digits and spaces
			// pass through unchanged.
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
