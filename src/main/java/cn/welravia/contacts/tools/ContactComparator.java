/*
 * Orders contacts by full name under Chinese collation rules, and as a side effect caches each
 * compared contact's uppercase pinyin initial.
 */
package cn.welravia.contacts.tools;

import cn.welravia.contacts.entity.ContactEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ContactComparator implements Comparator<ContactEntity>{

	private Collator cmp = Collator.getInstance(Locale.CHINESE);
	@Override
	public int compare(ContactEntity lhs, ContactEntity rhs) {
		// 设置拼音字符串
		setPinYin(lhs);
		setPinYin(rhs);
		// 按中文排序规则比较姓名
		return cmp.compare(lhs.getName(), rhs.getName());
	}
	
	/** 
	 * 设置拼音 
	 * @param item 需要设置的item对象 
	 */ 
	private void setPinYin(ContactEntity item) {
		if (item.userNamePinyin == null) {
			// Only the first character of the name is converted, so an empty name throws here; a
			// character with no pinyin, such as a Latin letter, gets "#".
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(item.getName().charAt(0));
			if (pinyin == null) {
				item.userNamePinyin = "#";
			} else {
				item.userNamePinyin = String.valueOf(pinyin[0].toUpperCase().charAt(0));
			}
		}
	}
}
