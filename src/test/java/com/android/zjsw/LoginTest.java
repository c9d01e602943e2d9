/*
 * Checks the login screen against the password in the "TABLENAME" preferences under "PASSWORD". It
 * also covers the tab host's two tabs and the password change screen reached from the diary menu.
 * logIn builds a fresh Login, types the password and presses the first button: a match starts
 * DiaryTabActivity and finishes Login, while a mismatch only shows a toast. The change test ends
 * by logging in again, which shows that the new password replaced the old one in what Login reads.
 */
package com.android.zjsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Id of the change-password item in ActivityMain's options menu.
	 */
	private static final int CHANGE_ID = 2;

	private Login logIn(String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.password, password);
		login.findViewById(R.id.logbutton1).performClick();
		return login;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void storedPasswordOpensTabsAndClosesLogin() {
		// Written straight into the preferences that Login reads, so no password change has to
		// come first.
		RuntimeEnvironment.getApplication().getSharedPreferences("TABLENAME", 0).edit()
				.putString("PASSWORD", "1234").commit();
		Login login = logIn("1234");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(DiaryTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsToastAndStays() {
		// No password is stored in this test and "x" does not match, so Login shows the toast,
		// starts nothing and stays open.
		Login login = logIn("x");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void exitButtonClosesLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.logbutton2).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void tabsRunTimerThenDiary() {
		DiaryTabActivity tabs = Robolectric.buildActivity(DiaryTabActivity.class).setup().get();
		// The first tab's activity is current right after setup; making tab 1 current switches to
		// ActivityMain.
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof TimerActivity);
		tabs.getTabHost().setCurrentTab(1);
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof ActivityMain);
	}

	@Test
	public void changePasswordFromDiaryMenu() {
		DiaryTabActivity tabs = Robolectric.buildActivity(DiaryTabActivity.class).setup().get();
		tabs.getTabHost().setCurrentTab(1);
		Activity diary = tabs.getLocalActivityManager().getCurrentActivity();
		shadowOf(diary).clickMenuItem(CHANGE_ID);
		Intent intent = shadowOf(diary).getNextStartedActivity();
		PasswordNewActivity change = Robolectric.buildActivity(PasswordNewActivity.class, intent)
				.setup().get();

		type(change, R.id.oldpassword, "wrong");
		change.findViewById(R.id.querenbutton).performClick();
		assertEquals("原口令错误", ShadowToast.getTextOfLatestToast());

		// No password was stored in this test, so an empty old password passes. The two new fields
		// still differ, so the change is refused and the screen stays open.
		type(change, R.id.oldpassword, "");
		type(change, R.id.newpassword, "abc");
		type(change, R.id.nextnewpassword, "abd");
		change.findViewById(R.id.querenbutton).performClick();
		assertEquals("口令不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		type(change, R.id.nextnewpassword, "abc");
		change.findViewById(R.id.querenbutton).performClick();
		// Matching new fields finish the screen with RESULT_OK.
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

		// After the change, an empty password no longer opens the tabs and "abc" does.
		assertFalse(logIn("").isFinishing());
		assertTrue(logIn("abc").isFinishing());
	}
}
