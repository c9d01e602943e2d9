/*
 * Schedules a timed SMS. On create it fills the number and message boxes from several
 * SharedPreferences files. It lets the user pick a time of day, and on save it stores the text and
 * arms an alarm that broadcasts to TimerRecvty. The field c holds the picked time, and timeValid
 * records whether that time was later than the moment the picker opened, so a valid pick must come
 * before saving. The menu hands the current text to other screens through the edt and todiary
 * preference files.
 */
package com.android.zjsw;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class TimerActivity extends Activity {
	public static final int ITEM1 = Menu.FIRST;
	public static final int ITEM2 = Menu.FIRST + 1;
	private Button btn1, btn2, btn3, btn4;
	private EditText et1, et2;
	// 设定的时间晚于当前时间时加1，为0表示尚未设定有效时间
	private int timeValid = 0;
	/**
	 * Preference file and key names: the save file keeps the last saved number and message, and
	 * the edt stash stores its message under msn1 rather than msn.
	 */
	String save = "saved_pref";
	String num = "number";
	String msn = "message";
	String msn1 = "";
	String get = "get_number";
	String edt = "edt_pref";
	String sendmsn = "send_pref";
	String todiary = "todiary";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView, or findViewById finds no views.
		setContentView(R.layout.main);
		setTitle("定时短信");
		findView();
		btn1.setOnClickListener(settime);
		btn2.setOnClickListener(savetext);
		btn3.setVisibility(View.INVISIBLE);
		btn4.setVisibility(View.INVISIBLE);
		// 读取已保存的号码及短信息，以及通讯录联系人发来的号码
		SharedPreferences sp = getSharedPreferences(save, Activity.MODE_PRIVATE);
		String ednum = sp.getString(num, "");
		String edmsn = sp.getString(msn, "");
		SharedPreferences sp1 = getSharedPreferences(get, MODE_PRIVATE);
		String getnum = sp1.getString(num, "");
		// 获取打开联系人列表前暂存的号码及短信息
		SharedPreferences sp2 = getSharedPreferences(edt, MODE_PRIVATE);
		String edtnum = sp2.getString(num, "");
		String edtmsn = sp2.getString(msn1, "");
		// 获取其他界面发来的号码及短信息
		SharedPreferences sp3 = getSharedPreferences(sendmsn, MODE_PRIVATE);
		String sdnum = sp3.getString(num, "");
		String sd = sp3.getString(msn, "");
		// 暂存的号码及短信息已含有当时显示的已保存值，不再重复读取
		if (!edtnum.equals("") || !edtmsn.equals("")) {
			ednum = "";
			edmsn = "";
		}

		// Missing keys read as "", so absent sources add nothing; the order is saved (left out
		// when the stash holds it), picked contact, stash, then other screens.
		String number = ednum.concat(getnum).concat(edtnum).concat(sdnum);
		// Messages have no contact source: a stashed "hi" followed by " there" from another screen
		// shows "hi there".
		String message = edmsn.concat(edtmsn).concat(sd);
		et1.setText(number);
		et2.setText(message);
		// 清空已读取的号码及短信息
		sp1.edit().putString(num, "").commit();
		sp2.edit().putString(num, "").putString(msn1, "").commit();
		sp3.edit().putString(num, "").putString(msn, "").commit();
	}

	public void findView() {
		btn1 = (Button) findViewById(R.id.settime);
		btn2 = (Button) findViewById(R.id.save);
		btn3 = (Button) findViewById(R.id.dao);
		btn4 = (Button) findViewById(R.id.jsb);
		// 号码及短信息编辑
		et1 = (EditText) findViewById(R.id.editnum);
		et2 = (EditText) findViewById(R.id.editSMS);
	}

	// 获得系统时间
	Calendar c = Calendar.getInstance();
	private View.OnClickListener settime = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Because ca is captured when the button is clicked, validity is judged against the
			// moment the picker opened, not the moment the time is set.
			final Calendar ca = Calendar.getInstance(); // 首先获取系统时间
			// HOUR runs 0 to 11, and AM_PM is PM after noon, so 3 PM gives 3 + 12 = 15.
			int mHour = ca.get(Calendar.HOUR); // 系统的时(12小时值)
			if (ca.get(Calendar.AM_PM) == Calendar.PM)
				// PM下的值要在原基础上加12
				mHour += 12;
			int mMinute = ca.get(Calendar.MINUTE);
			// Opens preset to the current time, in 24-hour view because the last argument is true.
			new TimePickerDialog(TimerActivity.this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker tpView, int hour,
								int minute) {
							// The date stays today and only hour and minute are replaced, with
							// seconds zeroed so the alarm fires at the start of the chosen minute.
							c.setTimeInMillis(System.currentTimeMillis()); // 使得c里的时间为当前系统时间
							c.set(Calendar.HOUR_OF_DAY, hour);
							c.set(Calendar.MINUTE, minute);
							c.set(Calendar.SECOND, 0);
							c.set(Calendar.MILLISECOND, 0);
							// 判断时间设定是否有效
							timeValid = 0;
							// Opened at 14:30, picking 14:31 or 15:00 sets 1, while 14:30 or 13:59
							// leaves 0.
							int hours = ca.get(Calendar.HOUR);
							if (ca.get(Calendar.AM_PM) == Calendar.PM)
								hours += 12;
							// An equal or earlier time leaves timeValid at 0, so saving shows the alert.
							if (hour > hours)
								timeValid++;
							else if (hour == hours
									&& minute > ca.get(Calendar.MINUTE))
								timeValid++;
						}
					}, mHour, mMinute, true).show();
		}
	};


	
	
	// 提供一个存储功能
	public View.OnClickListener savetext = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 若尚未设定有效时间，显示警报对话框
			if (timeValid == 0)
				showDialog(1);
			else {
				String ednum = et1.getText().toString();
				String edsms = et2.getText().toString();
				// 保存号码及短信息
				SharedPreferences sp = getSharedPreferences(save, MODE_PRIVATE);
				// The saved pair is what onCreate loads into the boxes next time.
				sp.edit().putString(num, ednum).putString(msn, edsms).commit();

				// 启动timer闹钟广播
				Intent intent1 = new Intent(TimerActivity.this, TimerRecvty.class);
				// The same intent and request code are used on every save, so the same
				// PendingIntent is returned and am.set replaces any alarm still pending from an
				// earlier save.
				PendingIntent sender = PendingIntent.getBroadcast(
						TimerActivity.this, 0, intent1, 0);
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE); // 获取警报服务
				// RTC_WAKEUP fires at wall-clock time c and wakes the device if it is asleep.
				am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);// 设置警报
				Toast.makeText(TimerActivity.this, "设置成功", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, ITEM1, 0, "从通讯录导入联系人").setIcon(R.drawable.m7);
		// 添加的记事本
		menu.add(0, ITEM2, 0, "保存到记事本").setIcon(R.drawable.m8);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both ids are checked independently, and super's result is returned in every case.
		if (item.getItemId() == ITEM1) {
			actionClickMenuItem1();
		}
		if (item.getItemId() == ITEM2) {
			actionClickMenuItem2();
		}
		return super.onOptionsItemSelected(item);
	}

	private void actionClickMenuItem1() {
		String ednum = et1.getText().toString();
		String edsms = et2.getText().toString();
		// 暂存当前的号码及短信息
		SharedPreferences sp = getSharedPreferences(edt, MODE_PRIVATE);
		// This stash lets a later onCreate restore the typed text merged with the picked contact.
		sp.edit().putString(num, ednum).putString(msn1, edsms).commit();

		Intent intent1 = new Intent(this, liebiao.class);
		startActivity(intent1);
		// The activity is finished so that returning recreates it and onCreate reads the stash.
		finish();
	}

	private void actionClickMenuItem2() {
		String ednum = et1.getText().toString();
		String edsms = et2.getText().toString();
		// 保存号码及短信息供记事本读取
		SharedPreferences sp = getSharedPreferences(todiary, MODE_PRIVATE);
		// This writes to a separate file for the notebook screen, and this activity stays open
		// behind it.
		sp.edit().putString(num, ednum).putString(msn, edsms).commit();

		Intent intent1 = new Intent(this, ActivityDiaryEdit.class);
		startActivity(intent1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id gets this warning, and the OK button only dismisses it.
		return new AlertDialog.Builder(this)
				.setTitle("注意！")
				.setMessage("您的时间设置不当，请重新设置！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create();
	}
}
