// Stand-in for the phone's contacts provider: a small SQLite table of the contacts put into it,
// answering the queries that liebiao makes. Registered under ContactsContract.AUTHORITY by the
// launcher stand-in and by the tests that need it.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table contacts (_id integer primary key, display_name text)");
		db.execSQL("create table phones (_id integer primary key, contact_id integer, data1 text)");
		return true;
	}

	private String table(Uri uri) {
		return uri.equals(Phone.CONTENT_URI) ? "phones" : "contacts";
	}

	/** Contacts.CONTENT_URI with display_name, or Phone.CONTENT_URI with contact_id and data1. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (uri.getPathSegments().size() == 2 && !uri.equals(Phone.CONTENT_URI)) {
			selection = "_id = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every URI, unlike the platform contacts provider, which returns
		// a MIME type for the URIs it serves.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// update and delete change nothing here and always return 0.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
