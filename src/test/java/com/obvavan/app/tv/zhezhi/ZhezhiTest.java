package com.obvavan.app.tv.zhezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.config.config;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ZhezhiTest extends AppHost {
	@Before
	public void setUp() throws Exception {
		hostApp();
	}

	@Test
	public void listFetchedCachedAndShownThenATapDownloadsUnpacksAndPlays() {
		zhezhi list = Robolectric.buildActivity(zhezhi.class).setup().get();
		settle();
		assertTrue(prefs().getString("zhezhi_1", "").contains("crane.zip"));
		assertTrue(prefs().getInt("zhezhi_uptime_1", 0) > 0);
		assertEquals(2, list.gallery.getCount());
		assertTrue(new File(config.SDPATH + "le1app/zhezhi/crane/crane.png").length() > 1000);
		assertNotNull(((ImageView) ((ViewGroup) list.gallery.getChildAt(0)).getChildAt(0)).getDrawable());

		list.gallery.performItemClick(null, 0, 0);
		settle();
		assertTrue(new File(config.SDPATH + "le1app/zhezhi/crane/3.dae").exists());
		assertFalse(new File(config.SDPATH + "le1app/zhezhi/crane/crane.zip").exists());
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(com.obvavan.app.tv.zhezhi.player.player.class.getName(), play.getComponent().getClassName());
		assertEquals("crane.zip", play.getStringExtra("url"));
	}

	@Test
	public void failedDownloadIsShownAndProgressOfAnotherItemIgnored() {
		prefs().edit().putString("zhezhi_1", "[{\"id\":\"9\",\"name\":\"丢失\",\"icon\":\"lost.png\",\"downfile\":\"lost.zip\"}]")
				.putInt("zhezhi_uptime_1", Integer.MAX_VALUE).commit();
		zhezhi list = Robolectric.buildActivity(zhezhi.class).setup().get();
		settle();
		list.gallery.performItemClick(null, 0, 0);
		settle();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("折纸下载失败!请检测网络连接", shadowOf(loading).getMessage().toString());
		assertNull(shadowOf(list).getNextStartedActivity());

		list.handle.obtainMessage(1, "下载进度:50%").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("折纸下载失败!请检测网络连接", shadowOf(loading).getMessage().toString());
		list.handle.obtainMessage(0, "下载进度:50%").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载进度:50%", shadowOf(loading).getMessage().toString());
	}

	@Test
	public void aTransferCutOffMidwayIsAFailureAndLeavesNoPartOfTheFile() throws Exception {
		prefs().edit().putString("zhezhi_1", "[{\"id\":\"1\",\"name\":\"纸鹤\",\"icon\":\"crane.png\",\"downfile\":\"crane.zip\"}]")
				.putInt("zhezhi_uptime_1", Integer.MAX_VALUE).commit();
		config.server = cutOffServer();
		zhezhi list = Robolectric.buildActivity(zhezhi.class).setup().get();
		settle();
		assertFalse(new File(config.SDPATH + "le1app/zhezhi/crane/crane.png").exists());
		list.gallery.performItemClick(null, 0, 0);
		settle();
		assertEquals("折纸下载失败!请检测网络连接", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(new File(config.SDPATH + "le1app/zhezhi/crane/crane.zip").exists());
	}
}
