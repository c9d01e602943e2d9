/*
 * Lets the user write or change one diary entry and store it through DiaryDbAdapter. onCreate
 * opens the database and fills the two fields, either from the extras of the starting intent or
 * from the shared "todiary" preferences. The save handler picks insert or update by whether mRowId
 * was set, then reports RESULT_OK and finishes. onDestroy closes the connection that onCreate
 * opened, so each screen instance owns one open database.
 */
package com.android.zjsw;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Writes a new diary entry, or updates the one whose id arrives under "id". A new entry starts
 * from what the timed-SMS screen left in "todiary".
 */
public class ActivityDiaryEdit extends Activity {
	private EditText mTitleText;
	private EditText mBodyText;
	/**
	 * Stays null for a new entry and is set only when the extras carry "id"; the save handler
	 * inserts while it is null and updates that row otherwise.
	 */
	private Long mRowId;
	private DiaryDbAdapter mDbHelper;
	String todiary = "todiary";
	String num = "number";
	String msn = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_edit);
		setTitle(R.string.edit_diary);
		mDbHelper = new DiaryDbAdapter(this);
		mDbHelper.open();
		mTitleText = (EditText) findViewById(R.id.title);
		mBodyText = (EditText) findViewById(R.id.body);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("id")) {
			mRowId = extras.getLong("id");
			mTitleText.setText(extras.getString("title"));
			mBodyText.setText(extras.getString("body"));
		} else {
			// 读取定时短信界面保存到记事本的号码及短信息，读后清空
			SharedPreferences sp = getSharedPreferences(todiary, MODE_PRIVATE);
			mTitleText.setText(sp.getString(num, ""));
			mBodyText.setText(sp.getString(msn, ""));
			// The keys are set to empty strings rather than removed, and the reads above default
			// to "", so both states read the same. Without this, every later new entry would
			// reopen with the same number and text.
			sp.edit().putString(num, "").putString(msn, "").commit();
		}

		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String title = mTitleText.getText().toString();
				String body = mBodyText.getText().toString();
				if (mRowId == null) {
					mDbHelper.createDiary(title, body);
				} else {
					mDbHelper.updateDiary(mRowId, title, body);
				}
				// The result is set before finish() so that it is the one delivered to a caller
				// that started this screen for a result.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with open() in onCreate; the save handler uses mDbHelper, so it must not run after
		// this.
		mDbHelper.close();
	}
}
