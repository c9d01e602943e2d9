/*
 * Tests the timed SMS path. TimerActivity saves the number and message into the "saved_pref"
 * preferences and sets an RTC_WAKEUP alarm. The alarm's PendingIntent reaches TimerRecvty, which
 * starts SMSActivity, and SMSActivity sends the saved text to each number and then empties the
 * number. SentSms takes the place of the stock SmsManager shadow so that every message is
 * recorded, and morning() shifts the default time zone so the picked hours fall before or after
 * now on any run. The last test registers the stub contacts provider and picks contacts through
 * liebiao.
 */
package com.android.zjsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimerTest.SentSms.class)
public class TimerTest {
	/** Keeps every text message sent, where the stock shadow keeps the last one. */
	@Implements(SmsManager.class)
	public static class SentSms extends ShadowSmsManager {
		/**
		 * Static so the test can read what the Robolectric-made shadow instances record; morning()
		 * clears it so each test starts with none.
		 */
		static final List<String> sent = new ArrayList<>();

		@Implementation
		@Override
		protected void sendTextMessage(String destination, String scAddress, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent) {
			// The stock behaviour still runs first, so Robolectric's own record of the last
			// message is kept as well.
			super.sendTextMessage(destination, scAddress, text, sentIntent, deliveryIntent);
			// Each message is stored as number:text, for example "1380000:hi".
			sent.add(destination + ":" + text);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read before morning() changes the default zone, so restoreZone() can put it back for the
	 * tests that follow.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	// A zone where it is about ten in the morning now, so that 20:00 is later today and 3:00
	// earlier, whenever the test runs.
	@Before
	public void morning() {
		SentSms.sent.clear();
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Gives a whole-hour offset from -12 to 11 that makes the local hour 10. At 15 UTC,
		// floorMod(10-15+12, 24) = 7, and 7-12 = -5, so 15-5 = 10. At 0 UTC, floorMod(22, 24)-12 =
		// 10. The minutes are unchanged, so local time is between 10:00 and 10:59.
		int offset = Math.floorMod(10 - hour + 12, 24) - 12;
		// %+03d gives a sign and two digits, so -5 becomes "GMT-05:00" and 10 becomes "GMT+10:00".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private TimerActivity timer(String number, String message) {
		// Each call builds its own TimerActivity outside any tab host.
		TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
		((EditText) timer.findViewById(R.id.editnum)).setText(number);
		((EditText) timer.findViewById(R.id.editSMS)).setText(message);
		return timer;
	}

	private static void pickTime(TimerActivity timer, int hour, int minute) {
		timer.findViewById(R.id.settime).performClick();
		// The settime button opens a TimePickerDialog; updateTime sets the time and the positive
		// button reports it back to the activity as a user's confirmation would.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
	}

	private List<ScheduledAlarm> alarms() {
		// The shadow of the application's AlarmManager records alarms instead of firing them.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private SharedPreferences saved() {
		return app.getSharedPreferences("saved_pref", 0);
	}

	@Test
	public void saveWithTimeLaterTodaySchedulesAlarm() {
		TimerActivity timer = timer("138-0000;", "hi");
		pickTime(timer, 20, 15);
		timer.findViewById(R.id.save).performClick();

		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("138-0000;", saved().getString("number", null));
		assertEquals("hi", saved().getString("message", null));
		// The expected trigger is today at 20:15:00.000 in the shifted zone, which is later than
		// now; equality means the alarm carries no leftover seconds or milliseconds.
		Calendar when = Calendar.getInstance();
		when.set(Calendar.HOUR_OF_DAY, 20);
		when.set(Calendar.MINUTE, 15);
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
	}

	@Test
	public void saveWithoutValidTimeWarnsAndSchedulesNothing() {
		TimerActivity timer = timer("138-0000;", "hi");
		timer.findViewById(R.id.save).performClick();
		// Saving before any time was picked shows this alert.
		assertEquals("您的时间设置不当，请重新设置！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pickTime(timer, 20, 0);
		// 3:00 is earlier than the current ten o'clock, so this pick replaces the good 20:00. Save
		// is refused again: no alarm is set and no number is saved.
		pickTime(timer, 3, 0);
		timer.findViewById(R.id.save).performClick();
		assertTrue(alarms().isEmpty());
		assertEquals("", saved().getString("number", ""));
	}

	@Test
	public void alarmSendsTextToEachNumber() throws Exception {
		// The bracketed names, spaces and hyphens are dropped, so the sends go to 1380000 and
		// 1391111, and the 2 inside "[Alice 2]" does not appear.
		TimerActivity timer = timer("[Alice 2]138-0000;[Bob]139 1111;", "hi");
		pickTime(timer, 20, 0);
		timer.findViewById(R.id.save).performClick();
		// send() fires the alarm's PendingIntent, and idling the looper delivers the broadcast to
		// TimerRecvty.
		alarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SMSActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, started).setup().get();
		assertEquals(Arrays.asList("1380000:hi", "1391111:hi"), SentSms.sent);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		// After sending, the saved number is left empty.
		assertEquals("", saved().getString("number", null));
		assertTrue(sms.isFinishing());
	}

	@Test
	public void alarmSendsToThirtyNumbers() {
		StringBuilder numbers = new StringBuilder();
		for (int i = 100; i < 130; i++) {
			numbers.append(i).append(';');
		}
		// The thirty numbers go straight into the preferences, which SMSActivity reads when it
		// starts, so no timer or alarm is needed; the check is that all thirty are sent.
		saved().edit().putString("number", numbers.toString()).putString("message", "hi").commit();
		Robolectric.buildActivity(SMSActivity.class).setup();
		assertEquals(30, SentSms.sent.size());
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noSavedNumberFailsToSend() {
		// With nothing saved, SMSActivity shows the failure alert and sends nothing.
		Robolectric.buildActivity(SMSActivity.class).setup();
		assertEquals("短信发送失败！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(SentSms.sent.isEmpty());
	}

	/** Opens the contact list from the timed SMS tab, taps a row and returns to the new tab. */
	private TimerActivity pickContact(TimerActivity timer, int row) {
		// TimerActivity.ITEM1 opens liebiao, the contact list.
		shadowOf(timer).clickMenuItem(TimerActivity.ITEM1);
		liebiao contacts = Robolectric.buildActivity(liebiao.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = contacts.getListView();
		assertEquals(2, list.getChildCount());
		assertEquals("Bob", ((TextView) list.getChildAt(1)).getText().toString());
		// After the tap, liebiao starts a new DiaryTabActivity, and that tab host's current
		// TimerActivity is the one returned.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		DiaryTabActivity tabs = Robolectric.buildActivity(DiaryTabActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		return (TimerActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void importContactIntoNumberField() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentValues alice = new ContentValues();
		alice.put(Contacts.DISPLAY_NAME, "Alice");
		ContentValues phone = new ContentValues();
		// The phone row points at Alice's _id, parsed from the URI that insert returns.
		phone.put(Phone.CONTACT_ID, ContentUris.parseId(
				app.getContentResolver().insert(Contacts.CONTENT_URI, alice)));
		phone.put(Phone.NUMBER, "138-0000");
		app.getContentResolver().insert(Phone.CONTENT_URI, phone);
		// The same ContentValues is reused with only the name replaced, so Bob gets a contact row
		// and no phone row.
		alice.put(Contacts.DISPLAY_NAME, "Bob");
		app.getContentResolver().insert(Contacts.CONTENT_URI, alice);

		// A timer is pending for 139 when the contact list is opened.
		saved().edit().putString("number", "139;").putString("message", "hi").commit();
		DiaryTabActivity tabs = Robolectric.buildActivity(DiaryTabActivity.class).setup().get();
		TimerActivity timer = pickContact(
				(TimerActivity) tabs.getLocalActivityManager().getCurrentActivity(), 0);
		// The picked contact comes first as [name]number;, followed by the pending "139;", and the
		// message is filled again from the saved preferences.
		assertEquals("[Alice]138-0000;139;",
				((EditText) timer.findViewById(R.id.editnum)).getText().toString());
		assertEquals("hi", ((EditText) timer.findViewById(R.id.editSMS)).getText().toString());
		// Bob has no phone number, so nothing is added.
		timer = pickContact(timer, 1);
		assertEquals("[Alice]138-0000;139;",
				((EditText) timer.findViewById(R.id.editnum)).getText().toString());
	}
}
