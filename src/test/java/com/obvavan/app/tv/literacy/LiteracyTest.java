package com.obvavan.app.tv.literacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.literacy.player.player;

import org.junit.Test;
import org.robolectric.Robolectric;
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
}
