package com.obvavan.app.tv.books;

import static org.junit.Assert.assertEquals;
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

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReadingTest extends AppHost {
	private player reader;

	@Test
	public void coverPagesByKeySwipeAndButtonsThenTheEndAndBack() throws Exception {
		hostApp();
		onDisk("books", "fox");
		config.path = config.path_books;
		book_start start = Robolectric.buildActivity(book_start.class,
				new Intent().putExtra("path", "fox/").putExtra("page", "2")).setup().get();
		settle();
		assertEquals(2, data.imgarray.length);
		book cover = next(start, book.class);
		assertSame(data.sbg, ((BitmapDrawable) cover.bg.getDrawable()).getBitmap());

		key(cover, KeyEvent.KEYCODE_DPAD_RIGHT);
		reader = next(cover, player.class);
		assertPage(1);
		key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPage(1);
		turned();
		key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPage(2);
		turned();
		key(reader, KeyEvent.KEYCODE_DPAD_LEFT);
		assertPage(1);
		turned();
		touch(reader.findViewById(R.id.widget_player), 300, 250);
		assertPage(2);
		turned();
		touch(reader.b1_, 1, 1);
		assertPage(1);
		turned();
		touch(reader.b2_, 1, 1);
		assertPage(2);
		turned();
		touch(reader.b2_, 1, 1);

		over end = next(reader, over.class);
		key(end, KeyEvent.KEYCODE_BACK);
		assertEquals(book.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(books.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
	}

	/** Lets the page-turn effect end, which shows the buttons and starts the page's sound. */
	private void turned() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Robolectric's ViewAnimator shadow keeps its own displayed index: the page set last is in getNextView(). */
	private void assertPage(int page) {
		ImageView shown = (ImageView) ((ImageSwitcher) reader.findViewById(R.id.imageSwitcher1)).getNextView();
		BitmapDrawable expected = (BitmapDrawable) opimg.reimg(reader, data.path + "p" + page + ".obj", "$%-1234568star*1 ");
		assertTrue("page " + page, shows(shown.getDrawable(), expected.getBitmap()));
	}
}
