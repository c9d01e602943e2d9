/*
 * Drives the diary screens under Robolectric from the tab host downwards. Each test seeds rows
 * through its own DiaryDbAdapter on the test application, opens the diary tab of a fresh
 * DiaryTabActivity, and follows each intent one screen starts into the next screen with next().
 * Results are checked twice: as the rows ActivityMain's list shows, and as the title/body pairs in
 * the database. After another screen saves, back() must cycle the tab host before the list is read
 * again.
 */
package com.android.zjsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	// ActivityMain's menu ids, then ActivityDisplay's, then TimerActivity's 保存到记事本.
	private static final int INSERT_ID = 1, EXIT_ID = 3, DELETE_ID = 4, EDIT_ID = 5;
	/**
	 * ActivityDisplay's menu ids overlap ActivityMain's, so each set is used only on its own
	 * screen.
	 */
	private static final int DISPLAY_EDIT_ID = 1, DISPLAY_SEND_ID = 2, DISPLAY_DELETE_ID = 3;
	private static final int TIMER_TO_DIARY_ID = 2;

	/**
	 * JUnit builds a new DiaryTest for each test method, so this is made per test. It uses the
	 * same diary.db as the screens, so rows written here show in their lists, and their saves show
	 * in stored().
	 */
	private final DiaryDbAdapter db = new DiaryDbAdapter(RuntimeEnvironment.getApplication()).open();
	/**
	 * Holds the tab host that tab() built last, whose lifecycle back() drives.
	 */
	private ActivityController<DiaryTabActivity> tabs;

	/**
	 * Builds a new tab host on each call and idles the main looper so the chosen tab's activity
	 * has started before it is returned; index 0 is TimerActivity and 1 is ActivityMain.
	 */
	private Activity tab(int index) {
		tabs = Robolectric.buildActivity(DiaryTabActivity.class).setup();
		tabs.get().getTabHost().setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return tabs.get().getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Rows are inserted before the tab host is built, so the list's first query already sees them.
	 */
	private ActivityMain diary(String... titles) {
		for (String title : titles) {
			db.createDiary(title, title + " body");
		}
		return (ActivityMain) tab(1);
	}

	/** Starts the screen that the given one asked for, as the phone would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Reads the next started intent that has not yet been taken and checks its target. It then
		// builds that activity with the same intent, so extras such as an entry's id reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The tabs screen goes behind the other screens and comes back to the front. */
	private void back() {
		// Robolectric runs these callbacks only when told to, so without this the list keeps the
		// rows it showed before the other screen saved.
		tabs.pause().stop().restart().resume();
	}

	private static List<String> rows(ActivityMain diary, int id) {
		// Idles first so that pending layout runs; getChildCount counts only the rows laid out on
		// screen, not every row of the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = diary.getListView();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row is searched for the given view id: R.id.text1 for the title, R.id.created
			// for the time.
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private List<String> stored() {
		List<String> titles = new ArrayList<>();
		Cursor c = db.getAllNotes();
		// Each row becomes "title/body", for example "b2/changed", in the order the query returns.
		while (c.moveToNext()) {
			titles.add(c.getString(c.getColumnIndexOrThrow("title")) + "/"
					+ c.getString(c.getColumnIndexOrThrow("body")));
		}
		return titles;
	}

	private static void save(ActivityDiaryEdit editor, String title, String body) {
		((EditText) editor.findViewById(R.id.title)).setText(title);
		((EditText) editor.findViewById(R.id.body)).setText(body);
		editor.findViewById(R.id.save).performClick();
		// isFinishing shows that the save handler got through to finish(), so the row was written.
		assertTrue(editor.isFinishing());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void selectRow(ActivityMain diary, int position) {
		// After the selection is set, the options menu is built and prepared as the system would,
		// and both the edit and delete items must be present.
		diary.getListView().setSelection(position);
		RoboMenu menu = new RoboMenu();
		diary.onCreateOptionsMenu(menu);
		diary.onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(EDIT_ID));
		assertNotNull(menu.findItem(DELETE_ID));
	}

	private ActivityDisplay tapRow(ActivityMain diary, int position) {
		ListView list = diary.getListView();
		// performItemClick needs the row's view, its position and its id, which is the _id the
		// list's adapter gives for that position.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return next(diary, ActivityDisplay.class);
	}

	@Test
	public void listShowsTitleAndCreatedTime() {
		ActivityMain diary = diary("a", "b");
		assertEquals(Arrays.asList("a", "b"), rows(diary, R.id.text1));
		for (String created : rows(diary, R.id.created)) {
			// Matches the 19-character text createDiary writes: four digits, two, two, then hours,
			// minutes and seconds of two digits each.
			assertTrue(created, created.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void newEntryFromMenuShowsInList() {
		ActivityMain diary = diary();
		// clickMenuItem runs the activity's item handler for that id without showing a menu.
		shadowOf(diary).clickMenuItem(INSERT_ID);
		ActivityDiaryEdit editor = next(diary, ActivityDiaryEdit.class);
		// Nothing is in the todiary preferences in this test, so the new entry opens with an empty
		// title.
		assertEquals("", text(editor, R.id.title));
		save(editor, "new", "text");
		back();
		assertEquals(Arrays.asList("new"), rows(diary, R.id.text1));
	}

	@Test
	public void tapRowShowsEntry() {
		ActivityDisplay display = tapRow(diary("a", "b"), 1);
		assertEquals("b body", text(display, R.id.display));
		// The display screen shows the body in R.id.display and the entry's title as its window
		// title.
		assertEquals("b", display.getTitle());
	}

	@Test
	public void editSelectedRowFromListMenu() {
		ActivityMain diary = diary("a", "b", "c");
		selectRow(diary, 1);
		shadowOf(diary).clickMenuItem(EDIT_ID);
		ActivityDiaryEdit editor = next(diary, ActivityDiaryEdit.class);
		assertEquals("b", text(editor, R.id.title));
		assertEquals("b body", text(editor, R.id.body));
		save(editor, "b2", "changed");
		back();
		assertEquals(Arrays.asList("a", "b2", "c"), rows(diary, R.id.text1));
		assertEquals(Arrays.asList("a/a body", "b2/changed", "c/c body"), stored());
	}

	@Test
	public void editRowHighlightedByKeysPastTheScreen() {
		ActivityMain diary = diary("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
		selectRow(diary, 0);
		// Starting from row 0, six down-key presses move the selection to row 6, so the editor
		// must open "g".
		for (int i = 0; i < 6; i++) {
			diary.getListView().onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(diary).clickMenuItem(EDIT_ID);
		assertEquals("g", text(next(diary, ActivityDiaryEdit.class), R.id.title));
	}

	@Test
	public void editFromEntryMenu() {
		ActivityMain diary = diary("a", "b");
		ActivityDisplay display = tapRow(diary, 0);
		shadowOf(display).clickMenuItem(DISPLAY_EDIT_ID);
		// The display screen finishes itself as it opens the editor, so back() returns to the list
		// and not to it.
		assertTrue(display.isFinishing());
		ActivityDiaryEdit editor = next(display, ActivityDiaryEdit.class);
		assertEquals("a body", text(editor, R.id.body));
		save(editor, "a2", "changed");
		back();
		assertEquals(Arrays.asList("a2", "b"), rows(diary, R.id.text1));
		assertEquals(Arrays.asList("a2/changed", "b/b body"), stored());
	}

	@Test
	public void deleteSelectedRowFromListMenu() {
		ActivityMain diary = diary("a", "b", "c");
		selectRow(diary, 1);
		shadowOf(diary).clickMenuItem(DELETE_ID);
		// There is no back() here: a delete from the list menu must refresh the list at once.
		assertEquals(Arrays.asList("a", "c"), rows(diary, R.id.text1));
		assertEquals(Arrays.asList("a/a body", "c/c body"), stored());
	}

	@Test
	public void deleteFromEntryMenu() {
		ActivityMain diary = diary("a", "b");
		ActivityDisplay display = tapRow(diary, 1);
		shadowOf(display).clickMenuItem(DISPLAY_DELETE_ID);
		assertTrue(display.isFinishing());
		back();
		assertEquals(Arrays.asList("a"), rows(diary, R.id.text1));
		assertEquals(Arrays.asList("a/a body"), stored());
	}

	@Test
	public void exitMenuClosesDiary() {
		ActivityMain diary = diary();
		shadowOf(diary).clickMenuItem(EXIT_ID);
		assertTrue(diary.isFinishing());
	}

	@Test
	public void sendEntryToTimedSms() {
		// The title goes into the number field and the body into the text, so the body is
		// "138-0000; body".
		ActivityDisplay display = tapRow(diary("138-0000;"), 0);
		shadowOf(display).clickMenuItem(DISPLAY_SEND_ID);
		DiarySendActivity send = next(display, DiarySendActivity.class);
		// DiarySendActivity has finished by the time it has started TimerActivity.
		assertTrue(send.isFinishing());
		TimerActivity timer = next(send, TimerActivity.class);
		assertEquals("138-0000;", text(timer, R.id.editnum));
		assertEquals("138-0000; body", text(timer, R.id.editSMS));
	}

	@Test
	public void saveTimedSmsTextToDiary() {
		TimerActivity timer = (TimerActivity) tab(0);
		((EditText) timer.findViewById(R.id.editnum)).setText("139;");
		((EditText) timer.findViewById(R.id.editSMS)).setText("hello");
		shadowOf(timer).clickMenuItem(TIMER_TO_DIARY_ID);
		ActivityDiaryEdit editor = next(timer, ActivityDiaryEdit.class);
		assertEquals("139;", text(editor, R.id.title));
		assertEquals("hello", text(editor, R.id.body));
		editor.findViewById(R.id.save).performClick();
		assertEquals(Arrays.asList("139;/hello"), stored());

		// Built without extras, so it reads the todiary preferences again; its empty fields show
		// that the first editor cleared them.
		ActivityDiaryEdit second = Robolectric.buildActivity(ActivityDiaryEdit.class).setup().get();
		assertEquals("", text(second, R.id.title));
		assertEquals("", text(second, R.id.body));
	}
}
