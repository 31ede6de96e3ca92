package com.obvavan.app.tv.books.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a book page p<N>.obj: an image file (PNG or JPEG) whose bytes are XOR-ed in turn with the
 * UTF-8 bytes of the key, the key repeating.
 */
public class opimg {
	/**
	 * Returns the page as a drawable, or null when the file can't be read or is no image.
	 */
	public static Drawable reimg(Context context, String file, String key) {
		try {
			byte[] b = Files.readAllBytes(new File(file).toPath());
			byte[] k = key.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < b.length; i++) {
				b[i] ^= k[i % k.length];
			}
			Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
			return bm == null ? null : new BitmapDrawable(context.getResources(), bm);
		} catch (IOException e) {
			Log.i("opimg", e.toString());
			return null;
		}
	}
}
