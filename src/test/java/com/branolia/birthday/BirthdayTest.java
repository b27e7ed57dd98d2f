/*
 * Exercises the app's launcher activity `birthday`, and the favourites lists `List1` and
 * `CopyOfList1`, inside Robolectric. Helpers write SharedPreferences before an activity starts,
 * read its views and string resources, and drive its options menu by title. Within one test, state
 * passes between activities only through the app's "setting" preferences, the online-parameter
 * preferences and the database. Preferences therefore have to be written before the
 * `setupActivity` call that should see them.
 */
package com.branolia.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app does, each through `birthday` as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {

	/**
	 * commit() writes synchronously, so the value is stored before the next activity start reads
	 * it.
	 */
	private static void pref(String file, String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/** Starts `birthday` with day `day` of month `month` (0-based) saved, as a later start does. */
	private static birthday startOn(int month, int day) {
		// Both values are stored as strings; month 0 and day 2 are shown as "1月2日" because the
		// month is 0-based.
		pref("setting", "month", "" + month);
		pref("setting", "day", "" + day);
		return Robolectric.setupActivity(birthday.class);
	}

	/** Asserts that `activity` shows day `date` ("M月D日") with the text that begins `text`. */
	private static void assertShows(birthday activity, String date, String text) {
		assertEquals(date, text(activity, R.id.pickDate));
		String shown = text(activity, R.id.tv);
		// The shown text is the failure message, so a mismatch prints what the screen actually
		// held.
		assertTrue(shown, shown.startsWith(text) && shown.endsWith(res(R.string.note)));
	}

	private static String text(birthday activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String res(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The titles that the options menu offers now. */
	private static List<String> menu(birthday activity) {
		// Opening the menu makes the activity build it, so the titles reflect its current state;
		// the list keeps menu order, which choose relies on.
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		activity.closeOptionsMenu();
		return titles;
	}

	/** Selects the options menu item titled with string resource `title`, which must be offered. */
	private static void choose(birthday activity, int title) {
		List<String> offered = menu(activity);
		assertTrue(res(title) + " not offered in " + offered, offered.contains(res(title)));
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The index found in the titles list picks the item in the same menu, which works only
		// while the menu is unchanged since menu() read it.
		shadowOf(activity).clickMenuItem(menu.getItem(offered.indexOf(res(title))).getItemId());
	}

	private static String help() {
		// The tips resource holds HTML, so its markup is stripped to compare with the plain text
		// in tv.
		return Html.fromHtml(res(R.string.tips), null, null).toString();
	}

	@Test
	public void firstStartShowsHelpAndASavedDayAfterwards() {
		// With nothing saved, the first start shows the help text and the choose label, and it
		// creates data.db.
		birthday first = Robolectric.setupActivity(birthday.class);
		assertEquals(help(), text(first, R.id.tv));
		assertEquals(res(R.string.choose), text(first, R.id.pickDate));
		assertTrue(first.getDatabasePath("data.db").exists());

		// A later start in the same test reads the saved month 0 and day 2.
		assertShows(startOn(0, 2), "1月2日", "1月2日：這一天");
	}

	@Test
	public void helpFromTheMenuOffersNoFavouriteItems() {
		// With no day saved, help is the only item; after help is chosen on a saved day, fav_add
		// leaves the menu and fav_view stays.
		assertEquals(Arrays.asList(res(R.string.help)), menu(Robolectric.setupActivity(birthday.class)));

		birthday activity = startOn(0, 2);
		assertEquals(Arrays.asList(res(R.string.fav_add), res(R.string.fav_view), res(R.string.help)),
				menu(activity));
		choose(activity, R.string.help);
		assertEquals(help(), text(activity, R.id.tv));
		assertEquals(Arrays.asList(res(R.string.fav_view), res(R.string.help)), menu(activity));
	}

	@Test
	public void pickingADayShowsAndSavesIt() {
		birthday activity = Robolectric.setupActivity(birthday.class);
		activity.findViewById(R.id.pickDate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(res(R.string.choose), shadowOf(dialog).getTitle());
		// updateDate(2000, 0, 2) means January 2; the label shows no year.
		dialog.updateDate(2000, 0, 2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(activity, "1月2日", "1月2日：這一天");
		// A fresh start showing the same day proves the pick was saved.
		assertShows(Robolectric.setupActivity(birthday.class), "1月2日", "1月2日：這一天");
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chinaReadsTheSimplifiedText() {
		// The zh-rCN qualifier selects the simplified text, "这" rather than "這".
		assertShows(startOn(0, 2), "1月2日", "1月2日：这一天");
	}

	@Test
	public void aDayWithoutTextSaysSo() {
		// Month 5 and day 15 give "6月15日"; that day has no text, so tv begins with "file error!"
		// and a notFound toast appears.
		assertShows(startOn(5, 15), "6月15日", "file error!");
		assertEquals(res(R.string.notFound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void prevAndNextStepAcrossMonthsAndTheYear() {
		// Month 11 and day 31 is December 31; next wraps to January 1 and prev wraps back. From
		// March 1, prev lands on February 29, so February is stepped as 29 days.
		birthday activity = startOn(11, 31);
		activity.findViewById(R.id.next).performClick();
		assertShows(activity, "1月1日", "1月1日：這一天");
		activity.findViewById(R.id.prev).performClick();
		assertShows(activity, "12月31日", "12月31日：這一天");

		activity = startOn(2, 1);
		activity.findViewById(R.id.prev).performClick();
		assertShows(activity, "2月29日", "2月29日：這一天");
	}

	private static int background(birthday activity) {
		// The drawable's resource id tells header_bg (not favourite) from header_bg_f (favourite).
		return shadowOf(activity.findViewById(R.id.pickDate).getBackground()).getCreatedFromResId();
	}

	private static String setting(String key) {
		return birthday.get(RuntimeEnvironment.getApplication(), key, null);
	}

	@Test
	public void addingAFavouriteMarksTheDay() {
		birthday activity = startOn(0, 2);
		assertEquals(R.drawable.header_bg, background(activity));
		choose(activity, R.string.fav_add);
		// Keys take the form my-<month>-<day>, with "1" for a favourite, and the fav list ends
		// each entry with a comma.
		assertEquals("1", setting("my-0-2"));
		assertEquals("0-2,", setting("fav"));
		assertEquals(R.drawable.header_bg_f, background(activity));
		assertEquals(res(R.string.fav_del), menu(activity).get(0));
	}

	@Test
	public void droppingAFavouriteUndoesIt() {
		// After an add and a drop, fav equals the seeded value again and my-0-1 becomes "0".
		pref("setting", "fav", "11-31,10-1,");
		birthday activity = startOn(0, 1);
		choose(activity, R.string.fav_add);
		choose(activity, R.string.fav_del);
		assertEquals("0", setting("my-0-1"));
		assertEquals("11-31,10-1,", setting("fav"));
		assertEquals(R.drawable.header_bg, background(activity));
		assertEquals(res(R.string.fav_add), menu(activity).get(0));
	}

	@Test
	public void theFavouritesListOpensTheTappedDay() {
		// January 1 and January 2 are marked, then the activity moves to January 3, so the list's
		// result must move it back.
		birthday activity = startOn(0, 1);
		choose(activity, R.string.fav_add);
		activity.findViewById(R.id.next).performClick();
		choose(activity, R.string.fav_add);
		activity.findViewById(R.id.next).performClick();
		choose(activity, R.string.fav_view);

		// The list is built from the request intent that fav_view started for a result.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		List1 list = Robolectric.buildActivity(List1.class, request).setup().get();
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("1月1日", list.getListAdapter().getItem(0));
		assertEquals("1月2日", list.getListAdapter().getItem(1));
		// Tapping row 1 finishes the list; its result intent is handed back, which sets the day to
		// January 2.
		shadowOf(list.getListView()).performItemClick(1);
		assertTrue(list.isFinishing());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertShows(activity, "1月2日", "1月2日：這一天");
	}

	@Test
	public void theFavouritesListSaysWhenThereAreNone() {
		// Starting the list with no favourites gives this toast.
		Robolectric.setupActivity(List1.class);
		assertEquals("当前没有收藏的生日，请返回", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStartAsksForTheUsersDetails() {
		// The first start shows a details dialog.
		Robolectric.setupActivity(birthday.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.myName)).setText("小明");
		((DatePicker) dialog.findViewById(R.id.myBirthday)).updateDate(1990, 4, 6);
		((CheckBox) dialog.findViewById(R.id.notifyMe)).setChecked(true);
		dialog.findViewById(R.id.viewBtn).performClick();
		// The date is year, 0-based month and day joined without padding: 1990, 4 and 6 give
		// "199046".
		assertEquals("test myName=小明 date=199046 notify=true", ShadowToast.getTextOfLatestToast());
	}

	private static Class<?> adShown() {
		ViewGroup layout = (ViewGroup) Robolectric.setupActivity(birthday.class)
				.findViewById(R.id.linearLayout_AD);
		// Each call starts a new activity, whose ad container must hold exactly one view.
		assertEquals(1, layout.getChildCount());
		return layout.getChildAt(0).getClass();
	}

	@Test
	public void adBannerFollowsTheOnlineParameters() {
		// With no online parameters set, the activity picks AdView. domob_percent2 "100" picks
		// DomobAdView. ad2 then decides whatever the percentage.
		assertEquals(AdView.class, adShown());
		pref(MobclickAgent.ONLINE_CONFIG, "domob_percent2", "100");
		assertEquals(DomobAdView.class, adShown());
		pref(MobclickAgent.ONLINE_CONFIG, "ad2", "admob");
		assertEquals(AdView.class, adShown());
		pref(MobclickAgent.ONLINE_CONFIG, "ad2", "domob");
		assertEquals(DomobAdView.class, adShown());
	}

	@Test
	public void favouritesInPrefsMoveIntoTheNewDatabase() {
		// Favourites kept in preferences are moved into the database on start. fetchAllFav returns
		// each one with a 1-based month and '|' separators, so "0-2" becomes "1|2|".
		pref("setting", "fav", "0-2,11-31,");
		birthday activity = Robolectric.setupActivity(birthday.class);
		ReaderDbAdapter db = new ReaderDbAdapter(activity).open();
		assertEquals(Arrays.asList("1|2|", "12|31|"), db.fetchAllFav());
		assertEquals(2, db.getFavNum());
		db.close();

		CopyOfList1 list = Robolectric.setupActivity(CopyOfList1.class);
		assertNotNull(list.getListAdapter());
		// This list's rows carry a trailing space, unlike List1's.
		assertEquals("12月31日 ", list.getListAdapter().getItem(1));
	}
}
