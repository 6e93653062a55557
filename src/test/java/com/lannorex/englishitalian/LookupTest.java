/*
 * Drives the activity end to end against a local DictionaryServer. Each test enters or picks a
 * word and starts a look-up by button, Enter key or suggestion. It then checks the HTML page
 * loaded into the result WebView. The answer reaches the page only through the main looper, so the
 * helpers poll it: await sleeps and idles that looper, and lookUp waits for a new page that is not
 * the wait message. A fresh server and activity are built before each test, and the server is
 * stopped after it.
 */
package com.lannorex.englishitalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import dictionaryserver.DictionaryServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	private DictionaryServer server;
	private MainActivity activity;
	private AutoCompleteTextView txtLang;

	@Before
	public void open() throws Exception {
		// Port 0 lets the system pick a free port. useAsProxy then routes the JVM's HTTP requests
		// to that port, so it runs before the activity is built.
		server = new DictionaryServer(0);
		server.useAsProxy();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		txtLang = activity.findViewById(R.id.txtLang);
	}

	@After
	public void close() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for 15 s at the most. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// 1500 rounds of 10 ms give the 15 s limit. On timeout the loop ends quietly, so callers
		// must check the condition again.
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the action, then waits for the look-up it starts and gives the page that it shows. */
	static String lookUp(MainActivity activity, Runnable action) throws InterruptedException {
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wvResult));
		// Each load stores a new record, so a reference compare with the one taken here tells a
		// fresh load from the old one. The wait page is skipped because it comes before the
		// answer.
		ShadowWebView.LoadDataWithBaseURL before = web.getLastLoadDataWithBaseURL();
		action.run();
		BooleanSupplier shown = () -> web.getLastLoadDataWithBaseURL() != before
				&& !web.getLastLoadDataWithBaseURL().data.equals(activity.getString(R.string.waitMessage));
		await(shown);
		assertTrue("the look-up showed nothing", shown.getAsBoolean());
		return web.getLastLoadDataWithBaseURL().data;
	}

	static String search(MainActivity activity, String word) throws InterruptedException {
		((AutoCompleteTextView) activity.findViewById(R.id.txtLang)).setText(word);
		return lookUp(activity, () -> activity.findViewById(R.id.submitButton).performClick());
	}

	@Test
	public void searchButtonShowsTranslationOrTellsWhatIsWrong() throws Exception {
		assertTrue(search(activity, "day").contains("<li>giorno</li><li>giornata</li>"));

		// An empty word is answered at once through loadData, with no server round trip, so no
		// waiting is needed.
		txtLang.setText("");
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals(activity.getString(R.string.please_enter_a_word),
				shadowOf((WebView) activity.findViewById(R.id.wvResult)).getLastLoadData().data);

		// With the server stopped the proxy connection fails, and the page holds the network error
		// text.
		server.stop();
		assertEquals("Network Error. Check your connection.", search(activity, "house"));
	}

	@Test
	public void translationIsShownFromTheMainThread() throws Exception {
		txtLang.setText("day");
		// Drains work already queued by typing, so the loop below stops only on what the click
		// posts.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.submitButton).performClick();
		// Sleeps without idling until the background look-up posts to the main looper. The page
		// must still be unloaded at that point.
		for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wvResult));
		assertNull("the page was loaded before the main thread took the result", web.getLastLoadDataWithBaseURL());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<li>giorno</li>"));
	}

	@Test
	public void enterKeyShowsWaitMessageThenTranslation() throws Exception {
		txtLang.setText("dog");
		// Key-down shows the wait message at once, and the translation is awaited around key-up.
		txtLang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(activity.getString(R.string.waitMessage),
				shadowOf((WebView) activity.findViewById(R.id.wvResult)).getLastLoadDataWithBaseURL().data);
		String page = lookUp(activity,
				() -> txtLang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
		assertTrue(page, page.contains("<li>cane</li>"));
	}

	@Test
	public void typedLettersListSuggestionsAndChoosingOneLooksItUp() throws Exception {
		txtLang.setText("h");
		txtLang.append("o");
		ListAdapter adapter = txtLang.getAdapter();
		// Suggestions arrive asynchronously, so the adapter is polled until it fills.
		await(() -> adapter.getCount() > 0);
		assertEquals(3, adapter.getCount());
		assertEquals("house horse hot", adapter.getItem(0) + " " + adapter.getItem(1) + " " + adapter.getItem(2));

		String page = lookUp(activity, () -> {
			txtLang.showDropDown();
			// The popup is a private field of AutoCompleteTextView, and showDropDown must come
			// first. Position 1 is horse, so cavallo is expected.
			ReflectionHelpers.<ListPopupWindow>getField(txtLang, "mPopup").performItemClick(1);
		});
		assertTrue(page, page.contains("<li>cavallo</li>"));
	}

	@Test
	public void afterSwapLookUpGoesItalianToEnglish() throws Exception {
		activity.findViewById(R.id.changeButton).performClick();
		assertTrue(search(activity, "cane").contains("<li>dog</li>"));
	}
}
