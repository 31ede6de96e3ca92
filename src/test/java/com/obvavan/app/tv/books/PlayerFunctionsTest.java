/*
 * Tests the reader's helpers one at a time: the package check and the book-player start, the grey
 * copy of a bitmap, and opimg's reading of a page XOR-ed with the key. The decoded page must give
 * back the same pixels, and opimg must return null for a file that is no image or is absent.
 */
package com.obvavan.app.tv.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.books.player.function;
import com.obvavan.app.tv.books.player.opimg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class PlayerFunctionsTest extends AppHost {
	/**
	 * The same key string that ReadingTest passes to opimg for the sample pages.
	 */
	private static final String KEY = "$%-1234568star*1 ";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void isInstalledAndGoplayerFindAndStartABookPackage() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String present = host.getPackageName();
		assertTrue(function.isInstalled(present, host));
		assertFalse(function.isInstalled("com.example.absent", host));
		// An empty name counts as not installed.
		assertFalse(function.isInstalled("", host));

		assertTrue(function.goplayer(0, host, new String[] {present}));
		// goplayer starts book_start inside the package named at the given index.
		assertEquals(present + ".book_start", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertFalse(function.goplayer(0, host, new String[] {"com.example.absent"}));
		// Index 1 is past the one-element array, and it yields false instead of a start.
		assertFalse(function.goplayer(1, host, new String[] {present}));
	}

	@Test
	public void reimgReturnsAGreyCopy() {
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.rgb(200, 30, 30));
		int pixel = function.reimg(red).getPixel(1, 1);
		// Equal channels mean grey; the exact level is not checked.
		assertEquals(Color.red(pixel), Color.green(pixel));
		assertEquals(Color.green(pixel), Color.blue(pixel));
	}

	@Test
	public void opimgDecodesAPageAndRefusesAFileNotInItsFormat() throws Exception {
		Bitmap page = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.rgb(20, 120, 220));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		page.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] b = png.toByteArray();
		byte[] k = KEY.getBytes("UTF-8");
		// The PNG is encoded the way pages are stored, so decoding must rebuild exactly the same
		// pixels.
		for (int i = 0; i < b.length; i++) b[i] ^= k[i % k.length];
		File obj = temp.newFile("p1.obj");
		Files.write(obj.toPath(), b);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(((BitmapDrawable) opimg.reimg(host, obj.getPath(), KEY)).getBitmap().sameAs(page));

		File plain = temp.newFile("p2.obj");
		Files.write(plain.toPath(), "a page that is no image".getBytes("UTF-8"));
		// Bytes that are no image make the decoder return null.
		assertNull(opimg.reimg(host, plain.getPath(), KEY));
		// An absent file makes the read fail, and reimg returns null for it.
		assertNull(opimg.reimg(host, new File(temp.getRoot(), "p3.obj").getPath(), KEY));
	}
}
