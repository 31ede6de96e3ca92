/*
 * Checks the launcher screen against a content server. With the current version, it prepares
 * storage, reports the client once and opens the home screen. With a newer version on the server,
 * it shows an update dialog whose positive button opens the package's address.
 */
package com.obvavan.app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvavan.app.tv.config.config;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoadingTest extends AppHost {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		hostApp();
		// This is cleared after hostApp so the first test can check that loading sets up the
		// storage folder itself.
		config.SDPATH = "";
	}

	@Test
	public void currentVersionSetsStorageGoesHomeAndReportsTheClient() throws Exception {
		// split gives one more piece than there are matches. Comparing piece counts before and
		// after therefore shows exactly one new report; for example, 3 pieces before means 4
		// after.
		long reports = Files.readString(serverLog.toPath()).split("client report").length;
		loading splash = Robolectric.buildActivity(loading.class).setup().get();
		settle();
		assertTrue(new File(config.SDPATH + "le1app/").isDirectory());
		assertEquals(1, config.version);
		next(splash, main.class);
		String log = Files.readString(serverLog.toPath());
		assertEquals(reports + 1, log.split("client report").length);
		assertTrue(log.contains("imei=00000000"));
	}

	@Test
	public void olderAppOffersTheUpdate() throws Exception {
		File content = temp.newFolder();
		new File(content, "appinfo").mkdir();
		// A content folder of its own, announcing code 2, makes the app see itself as older than
		// the server.
		Files.writeString(new File(content, "appinfo/version.properties").toPath(), "code=2\nfile=app-2.apk\n");
		config.server = startServer(content, temp.newFile());
		loading splash = Robolectric.buildActivity(loading.class).setup().get();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The flag stays false while the dialog only shows, and turns true once the positive
		// button is pressed.
		assertFalse(splash.updatePrompted);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent update = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals(config.server + "appinfo/file/app-2.apk", update.getDataString());
		assertTrue(splash.updatePrompted);
	}
}
