/*
 * Saves three keywords, one of them twice, and checks that the database keeps each keyword once,
 * read back with the most recently saved first.
 */
package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;

import com.belnovio.android.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Search keywords kept in the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class InputHistoryTest {
	@Test
	public void keywordsAreWrittenOnceAndReadNewestFirst() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		new SearchKeywordSaveTask("rock's").run();
		// The short pauses separate the saves in time, which the newest-first order checked below
		// depends on.
		Thread.sleep(2);
		new SearchKeywordSaveTask("jazz").run();
		Thread.sleep(2);
		new SearchKeywordSaveTask("rock's").run();
		ArrayList rows = InputHistory.getInputHistoryFromDB();
		assertEquals(2, rows.size());
		// The second "rock's" save moves it ahead of "jazz": two rows, rock's then jazz, rather
		// than three.
		assertEquals("rock's", ((InputHistory) rows.get(0)).keyword);
		assertEquals("jazz", ((InputHistory) rows.get(1)).keyword);
	}
}
