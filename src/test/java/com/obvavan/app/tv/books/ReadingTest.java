/*
 * Walks a sample book from its start screen through the cover, page turns by key, swipe and
 * buttons, the end screen, and back. It also checks that a book missing its background, title
 * sound and first page sound still opens, turns and closes. Each expected page is decoded from its
 * .obj file with the key, and each turn waits out the effect before the next input.
 */
package com.obvavan.app.tv.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.R;
import com.obvavan.app.tv.books.player.book;
import com.obvavan.app.tv.books.player.book_start;
import com.obvavan.app.tv.books.player.data;
import com.obvavan.app.tv.books.player.opimg;
import com.obvavan.app.tv.books.player.over;
import com.obvavan.app.tv.books.player.player;
import com.obvavan.app.tv.config.config;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReadingTest extends AppHost {
	private player reader;

	@Test
	public void coverPagesByKeySwipeAndButtonsThenTheEndAndBack() throws Exception {
		hostApp();
		onDisk("books", "fox");
		// The reader builds its file paths from config.path, so it must point at the books folder
		// before the start screen opens.
		config.path = config.path_books;
		book_start start = Robolectric.buildActivity(book_start.class,
				new Intent().putExtra("path", "fox/").putExtra("page", "2")).setup().get();
		settle();
		// The page extra "2" gives two page images.
		assertEquals(2, data.imgarray.length);
		book cover = next(start, book.class);
		// The cover shows the very bitmap that the start screen loaded.
		assertSame(data.sbg, ((BitmapDrawable) cover.bg.getDrawable()).getBitmap());

		key(cover, KeyEvent.KEYCODE_DPAD_RIGHT);
		reader = next(cover, player.class);
		assertEquals("only the open screen stays listed", 1, data.activityList.size());
		assertPage(1);
		key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		// A key pressed while the turn effect runs is ignored, so page 1 stays until turned() lets
		// the effect end.
		assertPage(1);
		turned();
		key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPage(2);
		turned();
		key(reader, KeyEvent.KEYCODE_DPAD_LEFT);
		assertPage(1);
		turned();
		// A swipe from x 300 to 250 moves left, which turns forward.
		touch(reader.findViewById(R.id.widget_player), 300, 250);
		assertPage(2);
		turned();
		touch(reader.b1_, 1, 1);
		assertPage(1);
		turned();
		touch(reader.b2_, 1, 1);
		assertPage(2);
		turned();
		// A forward press on the last page opens the end screen instead of turning.
		touch(reader.b2_, 1, 1);

		over end = next(reader, over.class);
		// Left alone for 8 seconds, the end screen opens the list by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(books.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());

		ActivityController<over> left = Robolectric.buildActivity(over.class).setup();
		key(left.get(), KeyEvent.KEYCODE_BACK);
		assertEquals(book.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
		// Once an end screen has been left with Back and destroyed, its delayed start of the list
		// must not fire.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertNull("the list opened over the book", shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void aBookWithoutItsBackgroundTitleOrPageSoundStillOpensTurnsAndCloses() throws Exception {
		hostApp();
		onDisk("books", "fox");
		// Each of these files must exist first, or delete returns false and the test stops here.
		for (String missing : new String[] {"sbg.jpg", "s_title.mp3", "s1.mp3"}) {
			assertTrue(new File(config.SDPATH + "le1app/books/fox/" + missing).delete());
		}
		config.path = config.path_books;
		book_start start = Robolectric.buildActivity(book_start.class,
				new Intent().putExtra("path", "fox/").putExtra("page", "2")).setup().get();
		settle();
		book cover = next(start, book.class);
		assertNull("a player that could not be prepared is kept", cover.mp);
		key(cover, KeyEvent.KEYCODE_DPAD_RIGHT);
		reader = next(cover, player.class);
		turned();
		assertNull("a player that could not be prepared is kept", reader.mp);
		key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPage(2);
		key(reader, KeyEvent.KEYCODE_BACK);
		cover = next(reader, book.class);
		// Back on the cover closes it.
		key(cover, KeyEvent.KEYCODE_BACK);
		assertTrue(cover.isFinishing());
	}

	/** Lets the page-turn effect end, which shows the buttons and starts the page's sound. */
	private void turned() {
		// 600 ms is long enough for the turn effect to end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Robolectric's ViewAnimator shadow keeps its own displayed index: the page set last is in getNextView(). */
	private void assertPage(int page) {
		ImageView shown = (ImageView) ((ImageSwitcher) reader.findViewById(R.id.imageSwitcher1)).getNextView();
		// With any other key, reimg would return null and the cast below would fail.
		BitmapDrawable expected = (BitmapDrawable) opimg.reimg(reader, data.path + "p" + page + ".obj", "$%-1234568star*1 ");
		assertTrue("page " + page, shows(shown.getDrawable(), expected.getBitmap()));
	}
}
