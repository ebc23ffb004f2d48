package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's contacts provider (authority com.android.contacts), which the host
 * device owns and Robolectric does not have. Kept in memory (an in-memory SQLite database per
 * registration), with the tables and URIs an app uses to add a contact and look one up:
 * raw_contacts, data (also data/phones, data/emails), contacts, phone_lookup/NUMBER.
 * Selections and projections are applied by SQLite; the contact's display name is taken from its
 * StructuredName row. Tests and the start command call {@link #register()}.
 */
public class ContactsProviderStub extends ContentProvider {

    private static final String DATA_VIEW = "SELECT d.*, r.contact_id AS contact_id, r.display_name AS display_name,"
            + " r.account_type AS account_type, r.account_name AS account_name FROM data d JOIN raw_contacts r"
            + " ON d.raw_contact_id = r._id";

    private SQLiteDatabase db;

    /** Registers a fresh, empty address book with Robolectric and returns it. */
    public static ContactsProviderStub register() {
        return Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_type TEXT, account_name TEXT, display_name TEXT, deleted INTEGER DEFAULT 0)");
        StringBuilder cols = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            cols.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " is_primary INTEGER DEFAULT 0" + cols + ")");
        db.execSQL("CREATE VIEW view_data AS " + DATA_VIEW);
        db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, display_name,"
                + " (SELECT COUNT(*) > 0 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM raw_contacts r WHERE deleted = 0");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        String table = path(uri, 0);
        if ("raw_contacts".equals(table)) {
            v.remove("aggregation_mode");
            long id = db.insertOrThrow("raw_contacts", null, v);
            ContentValues link = new ContentValues();
            link.put("contact_id", id);
            db.update("raw_contacts", link, "_id = ?", new String[] {String.valueOf(id)});
            return ContentUris.withAppendedId(uri, id);
        }
        if ("data".equals(table)) {
            if ("phones".equals(path(uri, 1))) {
                v.put("mimetype", Phone.CONTENT_ITEM_TYPE);
            }
            long id = db.insertOrThrow("data", null, v);
            if (StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                name.put("display_name", displayName(v));
                db.update("raw_contacts", name, "_id = ?", new String[] {v.getAsString("raw_contact_id")});
            }
            return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
        }
        throw new IllegalArgumentException("unsupported uri " + uri);
    }

    private static String displayName(ContentValues v) {
        String display = v.getAsString(StructuredName.DISPLAY_NAME);
        if (display != null) {
            return display;
        }
        String family = v.getAsString(StructuredName.FAMILY_NAME);
        String given = v.getAsString(StructuredName.GIVEN_NAME);
        return (family == null ? "" : family) + (given == null ? "" : given);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = path(uri, 0);
        String sub = path(uri, 1);
        String where = selection;
        String[] args = selectionArgs;
        String from;
        if ("raw_contacts".equals(table)) {
            from = "raw_contacts";
        } else if ("contacts".equals(table)) {
            from = "view_contacts";
        } else if ("phone_lookup".equals(table)) {
            // The number is the last path segment; matched against the stored numbers.
            from = "(SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type, data3 AS label"
                    + " FROM view_data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "')";
            where = and("number = ?", selection);
            args = prepend(uri.getLastPathSegment(), selectionArgs);
        } else if ("data".equals(table)) {
            from = "view_data";
            if ("phones".equals(sub)) {
                where = and("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'", selection);
            } else if ("emails".equals(sub)) {
                where = and("mimetype = '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'", selection);
            }
        } else {
            throw new IllegalArgumentException("unsupported uri " + uri);
        }
        return db.query(from, projection, where, args, null, null, sortOrder);
    }

    private static String path(Uri uri, int index) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > index ? segments.get(index) : null;
    }

    private static String and(String condition, String selection) {
        return selection == null || selection.isEmpty() ? condition : condition + " AND (" + selection + ")";
    }

    private static String[] prepend(String first, String[] rest) {
        int n = rest == null ? 0 : rest.length;
        String[] all = new String[n + 1];
        all[0] = first;
        if (n > 0) {
            System.arraycopy(rest, 0, all, 1, n);
        }
        return all;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = path(uri, 0);
        return db.update("data".equals(table) ? "data" : "raw_contacts", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = path(uri, 0);
        return db.delete("data".equals(table) ? "data" : "raw_contacts", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
