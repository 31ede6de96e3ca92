package com.obvavan.app.tv;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obvavan.app.tv.config.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, with Robolectric as its host: mvn -q test -Dtest=AppStart -Dserver=http://127.0.0.1:PORT/
 * It opens the launcher activity, lets it check the version, starts what it started and saves a
 * picture of each screen to target/screens/.
 */
public class AppStart extends AppHost {
	@Test
	public void start() throws Exception {
		config.server = System.getProperty("server");
		assertNotNull("give the content server with -Dserver=http://127.0.0.1:PORT/", config.server);
		mediaInfo();
		Activity screen = Robolectric.buildActivity(loading.class).setup().get();
		settle();
		picture(screen);
		Intent started = shadowOf(screen).peekNextStartedActivity();
		assertNotNull("loading started nothing", started);
		screen = next(screen, Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class));
		shadowOf(Looper.getMainLooper()).idle();
		picture(screen);
	}

	private static void picture(Activity screen) throws IOException {
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
