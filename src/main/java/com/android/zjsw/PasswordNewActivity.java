/*
 * Changes the stored password. The confirm button checks the old entry against the TABLENAME
 * preferences and requires the two new entries to match; it then saves the new value and returns
 * RESULT_OK. Either failed check shows a toast and keeps the screen open for another try.
 */
package com.android.zjsw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordNewActivity extends Activity {

	public Toast toast;
	Button button0;
	EditText editview0;
	EditText editview1;
	EditText editview2;
	View.OnClickListener listener0 = null;
	public static final String TABLENAME = "TABLENAME";
	public static final String PASSWORD = "PASSWORD";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genggai);
		this.setTitle("更改口令");
		editview0 = (EditText) findViewById(R.id.oldpassword);
		editview1 = (EditText) findViewById(R.id.newpassword);
		editview2 = (EditText) findViewById(R.id.nextnewpassword);
		listener0 = new View.OnClickListener() {
			public void onClick(View v) {
				String oldpassword = editview0.getText().toString();
				// Preferences are read on each click, so the comparison always uses the current
				// stored value.
				SharedPreferences sett = getSharedPreferences(TABLENAME, MODE_PRIVATE);
				if (oldpassword.equals(sett.getString(PASSWORD, ""))) {
					String newpassword = editview1.getText().toString();
					String nextnewpassword = editview2.getText().toString();
					if (newpassword.equals(nextnewpassword)) {
						// The new value goes under the same key that Login reads, and
						// ActivityMain's onActivityResult reacts to RESULT_OK with request code
						// ACTIVITY_CHANGE.
						sett.edit().putString(PASSWORD, newpassword)
								.commit();
						Intent i=new Intent(PasswordNewActivity.this, ActivityMain.class);
						setResult(RESULT_OK, i);
						finish();
					} else {
						Toast.makeText(PasswordNewActivity.this, "口令不一致", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					Toast.makeText(PasswordNewActivity.this, "原口令错误", Toast.LENGTH_LONG).show();
				}
			}
		};

		button0 = (Button) findViewById(R.id.querenbutton);
		button0.setOnClickListener(listener0);
	}

}
