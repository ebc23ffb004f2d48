/*
 * Helpers for phone contacts. checkEmail tests an address against a regular expression. addContact
 * first asks isExist whether a matching entry is already there, then writes a new raw contact with
 * name, mobile, office phone and email rows in one batch.
 */
package cn.welravia.contacts.tools;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import cn.welravia.wisdom.tools.StringUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 邮箱校验，以及把联系人写入手机通讯录
 */
public class ContactTools {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean checkEmail(String value) {
		return value != null && EMAIL.matcher(value).matches();
	}

	/**
	 * 写入手机通讯录；已存在时不写，返回 false
	 */
	public static boolean addContact(Context ctx, String name, String mobilePhone, String officePhone, String email)
			throws Exception {
		if (isExist(ctx, mobilePhone, officePhone, email, name)) {
			return false;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		// Name rows have no type column, so null and 0 are passed and then ignored by addData.
		addData(ops, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name, null, 0);
		addData(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, mobilePhone, Phone.TYPE, Phone.TYPE_MOBILE);
		addData(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, officePhone, Phone.TYPE, Phone.TYPE_WORK);
		addData(ops, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email, Email.TYPE, Email.TYPE_WORK);
		// applyBatch runs all inserts together; its RemoteException or
		// OperationApplicationException propagates to the caller.
		ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		return true;
	}

	private static void addData(ArrayList<ContentProviderOperation> ops, String mimeType, String column,
			String value, String typeColumn, int type) {
		// Empty values add no data row; for example, a contact without an email gets only name and
		// phone rows.
		if (StringUtil.isEmpty(value)) {
			return;
		}
		// Back reference 0 points at the raw contact inserted first in ops, whose id is only known
		// once the batch runs.
		ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, mimeType)
				.withValue(column, value);
		if (typeColumn != null) {
			b.withValue(typeColumn, type);
		}
		ops.add(b.build());
	}

	/**
	 * 手机通讯录中已有同名联系人，且其号码含本手机号（没有手机号时看办公电话，再没有时看邮箱）
	 */
	public static boolean isExist(Context ctx, String mobilePhone, String phone, String email, String name) {
		String mime = Phone.CONTENT_ITEM_TYPE;
		// One key is chosen: the mobile number, else the office phone, else the email; for
		// example, an empty mobile with office phone 1234 checks phone rows for 1234.
		String value = !StringUtil.isEmpty(mobilePhone) ? mobilePhone : phone;
		if (StringUtil.isEmpty(value)) {
			mime = Email.CONTENT_ITEM_TYPE;
			value = email;
		}
		if (StringUtil.isEmpty(value)) {
			return false;
		}
		// Requires an exact match on MIME type, stored value and display name, so a number stored
		// in another format or under another name is not found.
		Cursor c = ctx.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=? AND " + Data.DATA1 + "=? AND " + Data.DISPLAY_NAME + "=?",
				new String[] { mime, value, name }, null);
		// A null cursor from the provider counts as not found.
		if (c == null) {
			return false;
		}
		try {
			// Returns true when any row matches; the cursor is closed in both cases.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}
}
