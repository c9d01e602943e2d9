/*
 * Turns the alarm broadcast into the start of SMSActivity. The received intent and its extras are
 * never read, so every broadcast that reaches this receiver starts the same screen.
 */
package com.android.zjsw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reached by the alarm that TimerActivity sets; starts SMSActivity, which sends the saved text.
 */
public class TimerRecvty extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, SMSActivity.class);
		// A receiver has no task of its own to start the activity in.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
