package com.branolia.birthday;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: Android's host here is Robolectric, so this starts the launcher activity
 * `birthday` as a person would and prints what the main screen shows. Its name keeps it out of the
 * normal test run; start it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// The start runs with no saved preferences, so the help and a banner show.
		birthday activity = Robolectric.setupActivity(birthday.class);
		ViewGroup ad = (ViewGroup) activity.findViewById(R.id.linearLayout_AD);
		System.out.println("pickDate: " + ((TextView) activity.findViewById(R.id.pickDate)).getText());
		System.out.println("tv: " + ((TextView) activity.findViewById(R.id.tv)).getText());
		// Prints the banner's class, which shows which ad network was chosen.
		System.out.println("ad: " + ad.getChildAt(0).getClass().getName());
	}
}
