/*
 * Lists diary entries from DiaryDbAdapter and routes the user to the other screens. renderListView
 * swaps in a fresh cursor and adapter; it runs on create, after a delete and after any result from
 * a started activity, so the list follows database changes. A row click opens ActivityDisplay, and
 * the menu creates, edits or deletes entries, changes the password or closes this screen. Edit and
 * delete act on the highlighted row. The adapter is opened in onCreate and closed in onDestroy.
 */
package com.android.zjsw;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class ActivityMain extends ListActivity {
	
	private DiaryDbAdapter mDbHelper;
	/**
	 * Cursor behind the list. renderListView replaces it, and editDiary and onListItemClick also
	 * read it to get the body column, which the list rows do not show.
	 */
	private Cursor mDiaryCursor;
	/**
	 * Request codes for startActivityForResult; onActivityResult treats only ACTIVITY_CHANGE
	 * specially.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_CHANGE = 1;
	/**
	 * Ids 1 to 5 counted from Menu.FIRST. The first three form group 0; the last two are added to
	 * group 1 in onPrepareOptionsMenu.
	 */
	private static final int INSERT_ID = Menu.FIRST;
      private static final int CHANGE_ID = Menu.FIRST+1;
      private static final int EXIT_ID = Menu.FIRST+2;
	private static final int DELETE_ID = Menu.FIRST+3;
	private static final int EDIT_ID = Menu.FIRST+4;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_list);
		
		this.mDbHelper = new DiaryDbAdapter(this);
		this.mDbHelper.open();
		renderListView();
	}
	
	public void renderListView() {
		
		Cursor old = this.mDiaryCursor;
		this.mDiaryCursor = this.mDbHelper.getAllNotes();
		
		startManagingCursor(this.mDiaryCursor);
		
		// Only title and created are bound to the row layout, matched by position to the two view
		// ids.
		String[] from = new String[] { "title", "created"};
		int[] to = new int[] { R.id.text1, R.id.created };
    	
		SimpleCursorAdapter notes = 
            new SimpleCursorAdapter(this, R.layout.diary_row, mDiaryCursor, from, to);
        
		setListAdapter(notes);
		// The replaced cursor is released here, so that only the shown one is requeried.
		if (old != null) {
			stopManagingCursor(old);
			old.close();
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
            super.onCreateOptionsMenu(menu);
            menu.add(0, INSERT_ID, 0, R.string.menu_insert).setIcon(R.drawable.m1);
            menu.add(0, CHANGE_ID, 0, R.string.menu_change).setIcon(R.drawable.m2);
            menu.add(0, EXIT_ID, 0, R.string.menu_exit).setIcon(R.drawable.m3);
            return true;
            }
 
	
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);
		// Edit and delete (group 1) appear only when the list is non-empty and a row is
		// highlighted. getSelectedItemId is negative when nothing is selected, so "> 0" means a
		// real row.
		// Removing the group before adding it keeps repeated menu openings from duplicating the
		// entries, and drops them when the list is empty or no row is highlighted any more.
		menu.removeGroup(1);
		boolean result = (this.getListAdapter().getCount() > 0);
		if (result) {
			boolean selected = (this.getListView().getSelectedItemId() > 0);
			if (selected) {
				menu.add(1, EDIT_ID, 1, R.string.edit);
				menu.add(1, DELETE_ID, 1, R.string.menu_delete);
			}
		}
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch(item.getItemId()) {
			case INSERT_ID:
				createDiary();
				return true;
			case CHANGE_ID:
				PasswordChange();
				return true; 
			case EXIT_ID:
				Allfinish();
				return true;
			case DELETE_ID:
				deleteDiary();
				return true;
			case EDIT_ID:
				editDiary();
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void Allfinish(){
		this.finish();
	}
	
	public void editDiary() {
		Intent i = new Intent(this, ActivityDiaryEdit.class);
		// Reads the highlighted row; binding rows and onListItemClick move the cursor elsewhere.
		Cursor c = this.mDiaryCursor;
		c.moveToPosition(this.getListView().getSelectedItemPosition());
		String title = c.getString(c.getColumnIndexOrThrow("title"));
		String body = c.getString(c.getColumnIndexOrThrow("body"));
		long _id = c.getLong(c.getColumnIndexOrThrow("_id"));
		i.putExtra("title", title);
		i.putExtra("body", body);
		i.putExtra("id", _id);
		startActivity(i);
	}

	public void PasswordChange(){
		Intent i=new Intent(this, PasswordNewActivity.class);
		this.startActivityForResult( i , ACTIVITY_CHANGE );
	}

	public void deleteDiary() {
		// getSelectedItemId gives the highlighted row's _id value, because SimpleCursorAdapter
		// reports the cursor's _id column as the item id.
		this.mDbHelper.deleteDiary(this.getListView().getSelectedItemId());
		renderListView();
	}
	
	private void createDiary() {
		// Started for a result, so the list is rebuilt when the editor returns.
		Intent i = new Intent(this, ActivityDiaryEdit.class);
		this.startActivityForResult( i , ACTIVITY_CREATE );
	}

	/**
	 * The id parameter is the row's _id. Title and body come from the cursor moved to the clicked
	 * position, so the display screen needs no query of its own.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Cursor c = this.mDiaryCursor;
		c.moveToPosition(position);
		Intent i = new Intent(this, ActivityDisplay.class);
		i.putExtra("_id", id);
		i.putExtra("title", c.getString(c.getColumnIndexOrThrow("title")));
		i.putExtra("body", c.getString(c.getColumnIndexOrThrow("body")));
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any returning activity, including the editor after a create, triggers the refresh below;
		// only a successful password change also shows a toast.
		if (requestCode == ACTIVITY_CHANGE && resultCode == RESULT_OK) {
			Toast.makeText(this, "更改口令成功", Toast.LENGTH_LONG).show();
		}
		renderListView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mDbHelper.close();
	}
}
