/*
 * Tests MainActivity under Robolectric by building it through launch, which sets the language
 * qualifier and, when offline, clears the active network before setup runs the lifecycle. The
 * tests then check which gallery URL and localeIndex each language yields, the offline dialog and
 * its OK-to-exit path, how the WebView client routes mailto and ordinary links, and how back steps
 * through WebView history before finishing. The offline test installs a system-wide security
 * manager and removes it again.
 */
package com.garvevel.paintcadgallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The %s takes the page language, so "ru" gives a URL containing lang=ru.
	 */
	static final String PAGE = "http://gallery.example/pg.php?lang=%s&num=0&w=1&h=1&s=&rnum=";

	MainActivity launch(String language, boolean online)
	{
		RuntimeEnvironment.setQualifiers(language);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// The shadow must drop the network before setup(), because the activity's start-up check
		// reads it during that call.
		if (!online)
			shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		return controller.setup().get();
	}

	@Test
	public void launchLoadsPageInDeviceLanguage()
	{
		for (String language : new String[] {"en", "ru", "uk", "be"})
		{
			MainActivity activity = launch(language, true);
			WebView view = activity.findViewById(R.id.webView1);
			System.out.println(language + ": " + view.getUrl());
			// Only "en" expects lang=en and localeIndex 1; "ru", "uk" and "be" all expect lang=ru
			// and index 0.
			assertEquals(String.format(PAGE, language.equals("en") ? "en" : "ru"), view.getUrl());
			assertEquals(language.equals("en") ? 1 : 0, (int) activity.localeIndex);
		}
	}

	@Test
	public void offlineLaunchTellsUserAndOkQuits()
	{
		String[][] texts = {{"en", "Oh no...", "No internet connection =( Quitting..."},
				{"ru", "Конец рулю, потухли фары...", "Нет связи с интернетом =( Выходим..."}};
		for (String[] text : texts)
		{
			MainActivity activity = launch(text[0], false);
			assertNull(((WebView) activity.findViewById(R.id.webView1)).getUrl());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(text[1], shadowOf(dialog).getTitle());
			assertEquals(text[2], shadowOf(dialog).getMessage());
			assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
			// Pressing OK exits the process, so this manager turns checkExit into a
			// SecurityException carrying the status, letting the test survive and read it;
			// checkPermission allows everything else, including resetting the manager.
			System.setSecurityManager(new SecurityManager()
			{
				@Override
				public void checkPermission(java.security.Permission permission) {}
				@Override
				public void checkExit(int status) { throw new SecurityException("exit " + status); }
			});
			String exit = null;
			try
			{
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
				// Runs tasks queued on the main looper, so an exit posted from the click is
				// reached too.
				shadowOf(Looper.getMainLooper()).idle();
			}
			catch (SecurityException quit)
			{
				exit = quit.getMessage();
			}
			// Reset before the asserts, so a failed assert does not leave exits blocked for later
			// tests.
			System.setSecurityManager(null);
			assertEquals("exit 0", exit);
			assertFalse(dialog.isShowing());
		}
		MainActivity activity = launch("en", true);
		// DISCONNECTED must give false and CONNECTING true, so a connecting network counts as
		// available.
		for (State state : new State[] {State.DISCONNECTED, State.CONNECTING})
		{
			shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
			assertEquals(state == State.CONNECTING, activity.isNetworkAvailable());
		}
	}

	@Test
	public void mailLinkOpensMailAppOtherLinksStay()
	{
		MainActivity activity = launch("en", true);
		WebView view = activity.findViewById(R.id.webView1);
		// For mailto the client returns true and starts an ACTION_SENDTO intent, leaving the page
		// unchanged.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:a@b.example"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:a@b.example", intent.getDataString());
		assertEquals(String.format(PAGE, "en"), view.getUrl());
		// An ordinary link also returns true, but the client loads it into the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://gallery.example/b"));
		assertEquals("http://gallery.example/b", view.getUrl());
	}

	@Test
	public void backWalksWebViewHistoryThenLeaves()
	{
		MainActivity activity = launch("en", true);
		WebView view = activity.findViewById(R.id.webView1);
		// The shadow WebView fetches nothing: record both pages as loaded.
		shadowOf(view).pushEntryToHistory(String.format(PAGE, "en"));
		shadowOf(view).pushEntryToHistory("http://gallery.example/b");
		// The first back steps to the previous entry; the second, with no history left, finishes
		// the activity.
		activity.onBackPressed();
		assertEquals(String.format(PAGE, "en"), view.getUrl());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
