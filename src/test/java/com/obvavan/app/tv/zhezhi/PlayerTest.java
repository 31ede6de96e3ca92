package com.obvavan.app.tv.zhezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.zhezhi.player.player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayerTest extends AppHost {
	@Test
	public void framesCountedShownInTurnStopOnTheLastTheControlsStepAndLeavingStopsAll() throws Exception {
		hostApp();
		onDisk("zhezhi", "crane");
		config.path = config.path_zhezhi;
		ActivityController<player> screen = Robolectric.buildActivity(player.class, new Intent().putExtra("url", "crane.zip")).setup();
		player p = screen.get();
		try {
			assertEquals(3, p.bmarr.size());
			assertTrue(shows(p.img.getDrawable(), sample("zhezhi", "crane/1.dae")));
			sleep(4000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, p.recLen);
			assertEquals(1, p.stop);
			assertTrue(shows(p.img.getDrawable(), sample("zhezhi", "crane/3.dae")));

			p.b1.performClick();
			assertEquals(0, p.recLen);
			assertEquals(0, p.stop);
			assertTrue(shows(p.b1, R.drawable.p4));
			p.b1.performClick();
			assertEquals(1, p.stop);
			assertTrue(shows(p.b1, R.drawable.p1));

			p.b3.performClick();
			assertTrue(shows(p.img.getDrawable(), sample("zhezhi", "crane/2.dae")));
			p.b2.performClick();
			p.b2.performClick();
			assertEquals(0, p.recLen);
			assertTrue(shows(p.img.getDrawable(), sample("zhezhi", "crane/1.dae")));

			MediaPlayer music = p.mp;
			screen.pause().stop().destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
			shadowOf(Looper.getMainLooper()).idle();
			sleep(600);
			assertFalse("the timer still ticks", p.handler.hasMessages(0));
		} finally {
			p.timer.cancel();
		}
	}
}
