/*
 * Drives the real screens through the shared helpers and checks what they show: the history list
 * before and after two outgoing SMS, the help screen's privacy text, and the nav bar, whose tabs
 * each open one screen and mark it with their pressed background.
 */
package app.eu.bomasat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends RobolectricBase {
	/**
	 * Reads a TextView by id as a plain string; a missing or non-text view fails the test with an
	 * exception.
	 */
	private static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyShowsTheEntriesNewestFirstOrTheEmptyView() throws Exception {
		golf();
		Activity functions = start(FunctionsActivity.class, null);
		ListView list = (ListView)open(functions, R.id.history).findViewById(R.id.historyList);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		functions.findViewById(R.id.config).performLongClick();
		functions.findViewById(R.id.signal).performLongClick();
		// The history screen is opened again so its list is rebuilt with the two long-press SMS,
		// the last one sent coming first.
		list = (ListView)open(functions, R.id.history).findViewById(R.id.historyList);
		assertEquals(View.GONE, list.getEmptyView().getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("SIGNAL", text(newest, R.id.text));
		assertEquals("Outgoing SMS", text(newest, R.id.title));
	}

	@Test
	public void helpShowsThePrivacyText() throws Exception {
		assertTrue(text(open(start(HomeActivity.class, null), R.id.help).getWindow().getDecorView(), R.id.privacy).startsWith("Privacy: "));
	}

	@Test
	public void theNavBarOpensEachTabAndHighlightsTheCurrentOne() throws Exception {
		Activity screen = start(HomeActivity.class, null);
		// Home is already the current screen, so its own tab starts nothing.
		screen.findViewById(R.id.home).performClick();
		assertNull(nextStarted());
		int[][] tabs = { { R.id.help, R.drawable.help_press }, { R.id.carList, R.drawable.carlist_press }, { R.id.settings, R.drawable.settings_press },
				{ R.id.home, R.drawable.home_press } };
		Class<?>[] screens = { HelpActivity.class, CarListActivity.class, SettingsActivity.class, HomeActivity.class };
		// Each tab opens from the screen the previous one opened, ending back on Home, and only
		// the current tab may show its pressed drawable.
		for(int i = 0; i < tabs.length; i++) {
			screen = open(screen, tabs[i][0]);
			assertEquals(screens[i], screen.getClass());
			assertEquals(tabs[i][1], shadowOf(screen.findViewById(tabs[i][0]).getBackground()).getCreatedFromResId());
			for(int[] other : tabs) if(other != tabs[i]) assertNotEquals(other[1], shadowOf(screen.findViewById(other[0]).getBackground()).getCreatedFromResId());
		}
	}
}
