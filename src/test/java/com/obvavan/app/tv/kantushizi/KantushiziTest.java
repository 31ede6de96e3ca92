/*
 * Covers the picture-card module. Category 7 opens a two-card list where up and down change the
 * music volume; a card flips between its two faces, each with its sound, steps to the next card,
 * and toasts at either end. A failed fetch falls back to the cached list. A card screen survives a
 * failed download, comes back after being left, and releases every player it made.
 */
package com.obvavan.app.tv.kantushizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.kantushizi.player.player;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class KantushiziTest extends AppHost {
	@Before
	public void setUp() throws Exception {
		hostApp();
	}

	@Test
	public void categoryListVolumeKeysAndCardsDownloadedTurnedAndSteppedToTheEnds() {
		kantushizi_gc categories = Robolectric.buildActivity(kantushizi_gc.class).setup().get();
		categories.m7.performClick();
		// The click records category 7 before the list opens.
		assertEquals(7, data.ci);
		kantushizi list = next(categories, kantushizi.class);
		settle();
		assertEquals(2, list.gallery.getCount());
		AudioManager audio = (AudioManager) list.getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5, so up gives 6 and down returns to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(list, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(list, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		list.gallery.performItemClick(null, 0, 0);
		player card = next(list, player.class);
		settle();
		// Card pictures are compared with the sample files decoded straight from stubs/content.
		assertTrue(shows(card.mc.getDrawable(), sample("kantushizi", "apple/p1.png")));
		card.mc.performClick();
		assertTrue(shows(card.mc.getDrawable(), sample("kantushizi", "apple/p2.png")));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(card.s2).getState());
		card.mc.performClick();
		assertTrue(shows(card.mc.getDrawable(), sample("kantushizi", "apple/p1.png")));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(card.s1).getState());

		card.b1.performClick();
		// The first card has no previous card, so stepping back only shows the toast 没了.
		assertEquals("没了", ShadowToast.getTextOfLatestToast());
		card.b2.performClick();
		// The next card has to be fetched, so settle waits for that work to end.
		settle();
		assertEquals(1, data.index);
		assertTrue(shows(card.mc.getDrawable(), sample("kantushizi", "pear/p1.png")));
		card.b2.performClick();
		// The second of two cards is the last one, so stepping forward only toasts again.
		assertEquals("没了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedListFetchShowsTheCachedList() throws Exception {
		data.ci = 7;
		prefs().edit().putString("kantushizi_7", "[{\"id\":\"1\",\"name\":\"苹果\",\"icon\":\"apple.png\",\"downfile\":\"apple.zip\"}]")
				.putInt("kantushizi_uptime_7", 0).commit();
		config.server = closedServer();
		kantushizi list = Robolectric.buildActivity(kantushizi.class).setup().get();
		settle();
		assertEquals(1, list.gallery.getCount());
	}

	@Test
	public void aFailedDownloadLeavesTheKeysWorkingACardComesBackAfterLeavingAndEveryPlayerIsReleased() throws Exception {
		// Collected before the screen is built, so every player it makes is caught.
		List<MediaPlayer> players = playersMade();
		onDisk("kantushizi", "apple");
		config.path = config.path_kantushizi;
		config.fileurl = config.fileurl_kantushizi;
		// Entry 0 names an item that is not on disk, and its download is expected to fail; apple
		// is already on disk.
		data.localist = entries("lost", "apple");
		data.index = 0;
		ActivityController<player> screen = Robolectric.buildActivity(player.class).setup();
		player card = screen.get();
		settle();
		// After the failed download the keys must still act; right reaches apple and shows its
		// first face.
		key(card, KeyEvent.KEYCODE_DPAD_CENTER);
		key(card, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(shows(card.mc.getDrawable(), sample("kantushizi", "apple/p1.png")));
		key(card, KeyEvent.KEYCODE_DPAD_CENTER);
		key(card, KeyEvent.KEYCODE_DPAD_LEFT);
		// settle waits out whatever the step back to the failed entry started.
		settle();
		key(card, KeyEvent.KEYCODE_DPAD_RIGHT);

		// Leaving and coming back must keep the card, which still flips to its second face.
		screen.pause().stop().restart().resume();
		card.mc.performClick();
		assertTrue(shows(card.mc.getDrawable(), sample("kantushizi", "apple/p2.png")));
		screen.pause().stop();
		// Stopping the screen must leave every player made here in the END state, that is,
		// released.
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}
}
