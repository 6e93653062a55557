/*
 * Checks the activity's screen without a dictionary server: the start page and title, the
 * direction swap with its toast and window title, and the two option menu items. Each test gets a
 * fresh activity through Robolectric's create-start-resume setup.
 */
package com.lannorex.englishitalian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsTitleEmptyWordAndAd() {
		assertEquals("English Italian Dictionary", activity.getTitle().toString());
		assertEquals(activity.getString(R.string.emptyWord),
				shadowOf((WebView) activity.findViewById(R.id.wvResult)).getLastLoadData().data);
		// AdView is a TextView whose loadAd sets this placeholder text, so the text shows that an
		// ad was requested at start.
		assertEquals("Advertisement", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void swapButtonTurnsTheDirectionAndBack() {
		activity.findViewById(R.id.changeButton).performClick();
		// After a swap the title is read from the window's shadow, which holds the title the swap
		// set.
		assertEquals("Italian English Dictionary", shadowOf(activity.getWindow()).getTitle().toString());
		assertEquals("Italian->English", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.changeButton).performClick();
		assertEquals("English Italian Dictionary", shadowOf(activity.getWindow()).getTitle().toString());
		assertEquals("English->Italian", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpItemOpensHelpDialog() {
		// Menu.FIRST + 1 is the help item here, and Menu.FIRST is the market item.
		shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.help_dialog_text_withoutnotes),
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void marketItemOpensMarketPageOrShowsError() {
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/search?q=wordbridge", intent.getDataString());

		// From here Robolectric throws ActivityNotFoundException for intents that no activity
		// handles. The second click therefore takes the error path and shows the market error
		// dialog.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		assertEquals(activity.getString(R.string.market_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
