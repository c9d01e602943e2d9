/*
 * Lists the device contacts by display name. Tapping one looks up its phone numbers and writes
 * "[name]number;" under "number" in the get_number file, where TimerActivity.onCreate reads and
 * clears it. It then opens DiaryTabActivity and finishes. A failure while loading only shows a
 * toast and leaves the list without an adapter.
 */
package com.android.zjsw;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class liebiao extends ListActivity {
	private SimpleCursorAdapter sadapter;
	private long PhoneID;
	private String[] name;
	private int[] to;

	String get="get_number";
	String num = "number";
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("联系人列表");

		try {
			Cursor c = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null);
			// The activity manages this cursor over its lifecycle, so it is not closed here.
			startManagingCursor(c);
			// Maps the DISPLAY_NAME column to the row_entry view in each list row.
			name = new String[] { ContactsContract.Contacts.DISPLAY_NAME};
			to = new int[] { R.id.row_entry};
			sadapter = new SimpleCursorAdapter(this, R.layout.list, c, name, to);
			setListAdapter(sadapter);
		} catch (Exception e) {
			Toast.makeText(this, "联系人读取错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String strPhoneNumber = null;
		// The adapter returns its cursor moved to the tapped position.
		Cursor c = (Cursor) sadapter.getItem(position);
		PhoneID = c.getLong(c.getColumnIndex(ContactsContract.Contacts._ID));
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,	PhoneID);
		ContentResolver cr = getContentResolver(); 
		Cursor cursor = cr.query(uri, null, null, null, null); 
		cursor.moveToFirst(); 
		int nameFieldColumnIndex = cursor .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME); 
		String name = cursor.getString(nameFieldColumnIndex); 
		String contactId = cursor.getString(cursor.getColumnIndex( android.provider.BaseColumns._ID )); 
		Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null); 
		// With several numbers only the last is kept: numbers 111 then 222 give 222.
		while (phone.moveToNext()) { 
			strPhoneNumber = phone
					.getString(phone .getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER)); 
		} 
		phone.close();
		
		// Form "[name]number;"; a contact with no number adds nothing.
		String string = strPhoneNumber == null ? "" : "[" + name + "]" + strPhoneNumber + ";";
		cursor.close(); // 关闭资源
		this.setTitle(string); // 设置标题栏

		SharedPreferences sp = getSharedPreferences(get, MODE_PRIVATE); 
		// This overwrites any earlier pick, so only one contact carries over per round trip.
		sp.edit().putString(num, string).commit(); 
		Intent i = new Intent(this,DiaryTabActivity.class);
		startActivity(i);
		finish();
	}
}
