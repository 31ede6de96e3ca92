/*
 * Checks the home screen. Focus swaps each button between its plain and highlighted picture and
 * starts a sound; each of the four buttons starts its own module screen. Back raises a leave
 * dialog, and the up and down keys change the music volume by one step per press.
 */
package com.obvavan.app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.obvavan.app.tv.books.books_gc;
import com.obvavan.app.tv.kantushizi.kantushizi_gc;
import com.obvavan.app.tv.literacy.literacy_gc;
import com.obvavan.app.tv.zhezhi.zhezhi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainTest extends AppHost {
	private main home;

	@Before
	public void setUp() throws Exception {
		hostApp();
		home = Robolectric.buildActivity(main.class).setup().get();
	}

	@Test
	public void focusHighlightsOnlyTheFocusedButtonAndPlaysItsCue() {
		// The picture with the trailing underscore is the highlighted one, and it is shown before
		// any focus request.
		assertTrue(shows(home.m2, R.drawable.main_2_));
		home.m4.requestFocus();
		assertTrue(shows(home.m4, R.drawable.main_4_));
		// Moving focus must also return the previous button to its plain picture.
		assertTrue(shows(home.m2, R.drawable.main_2));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(home.mp).getState());
	}

	@Test
	public void eachButtonOpensItsModule() {
		// Buttons and modules pair by index. getNextStartedActivity removes each intent as it
		// reads it, so every click is checked on its own.
		ImageButton[] buttons = {home.m2, home.m3, home.m4, home.m5};
		Class<?>[] modules = {zhezhi.class, books_gc.class, kantushizi_gc.class, literacy_gc.class};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			assertEquals(modules[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backAsksBeforeLeavingAndUpDownSetTheVolume() {
		key(home, KeyEvent.KEYCODE_BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("你确定离开", shadowOf(exit).getMessage().toString());

		AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5, so one up press gives 6 and two down presses give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(home, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(home, KeyEvent.KEYCODE_DPAD_DOWN);
		key(home, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
