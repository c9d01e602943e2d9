/*
 * Passes a diary entry on to TimerActivity without showing anything lasting. It saves the title
 * under key number and the body under key message in the send_pref preferences, starts
 * TimerActivity, and finishes itself at once.
 */
package com.android.zjsw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class DiarySendActivity extends Activity {
	String sendmsn="send_pref";
	String num="number";
	String msn="message";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_send);
		Bundle bundle = this.getIntent().getExtras();
		String title = bundle.getString("send_title");
		String body = bundle.getString("send_body");
		SharedPreferences sett = getSharedPreferences(sendmsn, MODE_PRIVATE); 
		// commit writes synchronously, so both values are stored before TimerActivity is started.
		sett.edit().putString(num, title).putString(msn, body).commit();
		
		Intent sendIntent=new Intent(this, TimerActivity.class);
		startActivity(sendIntent);
	    TextView tv = (TextView)findViewById(R.id.sendText);
		tv.setText(body);
		setTitle("发送到定时短息");
		finish();
	}
}
