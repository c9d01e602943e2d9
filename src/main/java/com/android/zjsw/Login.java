/*
 * Gates entry to DiaryTabActivity behind a password kept in the TABLENAME preferences under key
 * PASSWORD, the same file and key that PasswordNewActivity writes. The stored value is read once
 * in onCreate. The first button compares the typed text with it and either opens the tabs and
 * finishes, or shows a toast; the second button just finishes.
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

public class Login extends Activity {

	public  EditText logpassword;
	public Button button1, button2;
	public static final String TABLENAME="TABLENAME";
	public static final String PASSWORD="PASSWORD";
	public static final int Activity_change=1;

	public View.OnClickListener listener1 = null;
	
	public View.OnClickListener listener = null;
	
	 /** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.log_main);
		logpassword=(EditText) findViewById(R.id.password);
		SharedPreferences sett = getSharedPreferences(TABLENAME, MODE_PRIVATE);
		// Captured as final for the listener, so a password changed while this screen exists is
		// seen only after the screen is recreated.
		final String password=sett.getString(PASSWORD, "");
		listener = new View.OnClickListener() {
			public void onClick(View v) {

				String logpass = logpassword.getText().toString();

				if (logpass.equals(password)) {

					
					Intent intent=new Intent(Login.this, DiaryTabActivity.class);
					startActivity(intent);
					finish();
				}
				else {
					Toast.makeText(Login.this, "密码错误", Toast.LENGTH_LONG).show();
				}
			}
		};
		
		listener1 = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};

		button1 = (Button) findViewById(R.id.logbutton1);
		button1.setOnClickListener(listener);
		button2 = (Button) findViewById(R.id.logbutton2);
		button2.setOnClickListener(listener1);
	}
	
	
}
