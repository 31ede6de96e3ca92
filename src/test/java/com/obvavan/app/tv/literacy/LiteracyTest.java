package com.obvavan.app.tv.literacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.literacy.player.player;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class LiteracyTest extends AppHost {
	@Test
	public void numbersShowTheSecondPictureFirstAndTurnAndStopAtTheEnds() throws Exception {
		hostApp();
		literacy_gc categories = Robolectric.buildActivity(literacy_gc.class).setup().get();
		categories.m2.performClick();
		assertEquals(2, data.ci);
		literacy list = next(categories, literacy.class);
		settle();
		assertEquals(2, list.gallery.getCount());

		list.gallery.performItemClick(null, 0, 0);
		player card = next(list, player.class);
		settle();
		assertTrue(shows(card.mc.getDrawable(), sample("literacy", "one/p2.png")));
		card.mc.performClick();
		assertTrue(shows(card.mc.getDrawable(), sample("literacy", "one/p1.png")));
		card.b1.performClick();
		assertEquals("没了", ShadowToast.getTextOfLatestToast());
		card.b2.performClick();
		settle();
		assertTrue(shows(card.mc.getDrawable(), sample("literacy", "two/p2.png")));
		card.b2.performClick();
		assertEquals("没了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadLeavesTheKeysWorkingACardComesBackAfterLeavingAndEveryPlayerIsReleased() throws Exception {
		hostApp();
		List<MediaPlayer> players = playersMade();
		onDisk("literacy", "a");
		config.path = config.path_literacy;
		config.fileurl = config.fileurl_literacy;
		data.ci = 1;
		data.localist = entries("lost", "a");
		data.index = 0;
		ActivityController<player> screen = Robolectric.buildActivity(player.class).setup();
		player card = screen.get();
		settle();
		key(card, KeyEvent.KEYCODE_DPAD_CENTER);
		key(card, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(shows(card.mc.getDrawable(), sample("literacy", "a/p1.png")));
		key(card, KeyEvent.KEYCODE_DPAD_CENTER);
		key(card, KeyEvent.KEYCODE_DPAD_LEFT);
		settle();
		key(card, KeyEvent.KEYCODE_DPAD_RIGHT);

		screen.pause().stop().restart().resume();
		card.mc.performClick();
		assertTrue(shows(card.mc.getDrawable(), sample("literacy", "a/p2.png")));
		screen.pause().stop();
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}
}
