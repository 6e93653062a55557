/*
 * Runs the app once from the command line as a Robolectric test, which gives it an Android runtime
 * without a device. It prints the title, the start page and each looked-up page.
 */
package com.lannorex.englishitalian;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import dictionaryserver.DictionaryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: opens the app against the dictionary server stand-in and looks up the words given in -Dwords. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		DictionaryServer server = new DictionaryServer(0);
		server.useAsProxy();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(activity.getTitle());
		System.out.println(shadowOf((WebView) activity.findViewById(R.id.wvResult)).getLastLoadData().data);
		// An unset property gives one empty word, and empty items between commas are skipped. The
		// words are looked up in order on the same activity.
		for (String word : System.getProperty("words", "").split(",")) {
			if (!word.isEmpty()) {
				System.out.println(word + ": " + LookupTest.search(activity, word));
			}
		}
		server.stop();
	}
}
