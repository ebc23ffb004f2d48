package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's contacts provider (authority com.android.contacts), which the host
 * device owns and Robolectric does not have. Kept in memory (an in-memory SQLite database per
 * registration) with what the app uses: adding a raw contact with its data rows, and querying the
 * data rows with the contact's display name (taken from its StructuredName row).
 * Tests and the start command call {@link #register()}.
 */
public class ContactsProviderStub extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a fresh, empty address book with Robolectric and returns it. */
    public static ContactsProviderStub register() {
        return Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account_type TEXT, account_name TEXT, display_name TEXT)");
        StringBuilder cols = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            cols.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT"
                + cols + ")");
        db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.display_name AS display_name FROM data d"
                + " JOIN raw_contacts r ON d.raw_contact_id = r._id");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        if ("raw_contacts".equals(table)) {
            return ContentUris.withAppendedId(uri, db.insertOrThrow("raw_contacts", null, values));
        }
        if ("data".equals(table)) {
            long id = db.insertOrThrow("data", null, values);
            if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                name.put("display_name", values.getAsString(StructuredName.DISPLAY_NAME));
                db.update("raw_contacts", name, "_id = ?", new String[] {values.getAsString("raw_contact_id")});
            }
            return ContentUris.withAppendedId(uri, id);
        }
        throw new IllegalArgumentException("unsupported uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"data".equals(uri.getPathSegments().get(0))) {
            throw new IllegalArgumentException("unsupported uri " + uri);
        }
        return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
