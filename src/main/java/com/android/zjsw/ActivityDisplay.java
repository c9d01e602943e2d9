/*
 * Shows one diary entry whose title, body and row id arrive as intent extras, and offers an
 * options menu to act on it. Edit forwards the three values to ActivityDiaryEdit and closes this
 * screen; send hands title and body to DiarySendActivity; delete removes the row through
 * DiaryDbAdapter and closes with RESULT_OK. The adapter is opened in onCreate and closed in
 * onDestroy, so the menu actions depend on it staying open between those two calls.
 */
package com.android.zjsw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class ActivityDisplay extends Activity {
	
	public ActivityMain main;
	public DiaryDbAdapter db;

	/**
	 * The ids are built from Menu.FIRST so the three actions stay distinct within this screen's
	 * menu.
	 */
	private static final int EDIT_ID= Menu.FIRST;
	private static final int SEND_ID= Menu.FIRST+1;
	private static final int DELETE_ID = Menu.FIRST+2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_display);
	    
		Bundle bundle = this.getIntent().getExtras();
		String title = bundle.getString("title");
		String body = bundle.getString("body");
	    
	    TextView tv = (TextView)findViewById(R.id.display);
		tv.setText(body);
		setTitle(title);
	    
	    this.db = new DiaryDbAdapter(this);
		this.db.open();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.db.close();
	}
	
	
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, EDIT_ID, 0, R.string.editname).setIcon(R.drawable.m4);
		menu.add(0, SEND_ID, 0, R.string.send_id).setIcon(R.drawable.m5);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete).setIcon(R.drawable.m6);
		return super.onCreateOptionsMenu(menu);
	}	


	/**
	 * Every branch reads the values again from the launching intent's extras, so the entry acted
	 * on is identified only by what ActivityMain put there.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch(item.getItemId()) {
			case EDIT_ID:
				editDiary();
				return true;
			case SEND_ID:
			    Bundle bundle = this.getIntent().getExtras();
			    String send_title = bundle.getString("title");
			    String send_body = bundle.getString("body");
			    Intent sendIntent=new Intent(this, DiarySendActivity.class);
			    sendIntent.putExtra("send_title",send_title );
			    sendIntent.putExtra("send_body",send_body );
				startActivity(sendIntent);
				return true;
			case DELETE_ID:
				Bundle b = this.getIntent().getExtras();
			    // Deletion is by row id alone; title and body play no part in finding the row.
			    long _id = b.getLong("_id");
				db.deleteDiary(_id);
				Intent deleteIntent = new Intent(this, ActivityMain.class);
				setResult(RESULT_OK, deleteIntent);
				finish();
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	public void editDiary() {
		Intent i = new Intent(this, ActivityDiaryEdit.class);
		Bundle b = this.getIntent().getExtras();
		String title = b.getString("title");
	    String body = b.getString("body");
	    long _id = b.getLong("_id");
		i.putExtra("title", title);
		i.putExtra("body", body);
		i.putExtra("id", _id);
		startActivity(i);
		finish();
	}

}
