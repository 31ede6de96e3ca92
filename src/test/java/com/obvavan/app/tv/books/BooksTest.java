/*
 * Covers the picture-book list. A category button sets the class id and opens the list, which
 * loads its entries, pages by three, and on a tap downloads a book and starts its reader. It also
 * checks when the cached list in preferences is shown without a request, and when it is fetched
 * again and time-stamped.
 */
package com.obvavan.app.tv.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Time;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.books.player.book_start;
import com.obvavan.app.tv.config.config;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class BooksTest extends AppHost {
	/**
	 * One list entry in the JSON form that the list screen caches in preferences.
	 */
	private static final String CACHED = "{\"bookid\":\"1\",\"name\":\"小狐狸\",\"icon\":\"fox.png\",\"downfile\":\"fox.zip\",\"page\":\"2\"}";

	@Before
	public void setUp() throws Exception {
		hostApp();
	}

	@Test
	public void categorySetsTheClassListShownAndATapDownloadsAndStartsTheBook() {
		ActivityController<books_gc> menu = Robolectric.buildActivity(books_gc.class).setup();
		books_gc categories = menu.get();
		categories.m3.performClick();
		// The sample server names category 3's list 童话故事 and fills it with two books.
		assertEquals(3, data.ci);
		books list = next(categories, books.class);
		settle();
		assertEquals("童话故事", list.classname);
		assertEquals(2, list.gallery.getCount());

		list.gallery.performItemClick(null, 0, 0);
		settle();
		// The tap unpacks the first book under le1app/books/fox/. Its second page file shows the
		// download ended before the start intent was sent.
		assertTrue(new File(config.SDPATH + "le1app/books/fox/p2.obj").exists());
		Intent start = shadowOf(list).getNextStartedActivity();
		assertEquals(book_start.class.getName(), start.getComponent().getClassName());
		assertEquals("fox/", start.getStringExtra("path"));
		assertEquals("2", start.getStringExtra("page"));
		menu.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(categories.mp).getState());
	}

	@Test
	public void pagingMovesByThreeWithinBounds() {
		data.ci = 3;
		// A stamp of Integer.MAX_VALUE counts as fresh, so the eight cached entries are used as
		// they are.
		prefs().edit().putString("books_3", "[" + String.join(",", java.util.Collections.nCopies(8, CACHED)) + "]")
				.putInt("books_uptime_3", Integer.MAX_VALUE).commit();
		books list = Robolectric.buildActivity(books.class).setup().get();
		settle();
		// Starting at 4, steps of three are kept within 1 and 7. Two back clicks give 1 and 1;
		// three forward clicks give 4, 7 and 7.
		assertEquals(4, list.index);
		int[] expected = {1, 1, 4, 7, 7};
		for (int i = 0; i < expected.length; i++) {
			(i < 2 ? list.b1 : list.b2).performClick();
			assertEquals(expected[i], list.index);
		}
	}

	@Test
	public void freshCacheIsShownWithoutARequestAStaleOneIsFetchedAndStamped() {
		data.ci = 3;
		prefs().edit().putString("books_3", "[" + CACHED + "]").putInt("books_uptime_3", Integer.MAX_VALUE).commit();
		books list = Robolectric.buildActivity(books.class).setup().get();
		settle();
		assertEquals(1, list.gallery.getCount());

		// A stamp of 0 is older than any hour, so the list is fetched. The two books come back,
		// and moon.zip is in the new cache.
		prefs().edit().putInt("books_uptime_3", 0).commit();
		list = Robolectric.buildActivity(books.class).setup().get();
		settle();
		assertEquals(2, list.gallery.getCount());
		assertTrue(prefs().getString("books_3", "").contains("moon.zip"));
		Time now = new Time();
		now.setToNow();
		// The stamp is year, month, day and hour run together, taken from Time's fields as they
		// are; Time.month counts from 0.
		assertEquals(String.format("%d%02d%02d%02d", now.year, now.month, now.monthDay, now.hour), "" + prefs().getInt("books_uptime_3", 0));
	}
}
