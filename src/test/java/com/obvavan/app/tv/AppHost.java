package com.obvavan.app.tv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obvavan.app.tv.config.config;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the host's part for the app under Robolectric: a TV-sized screen, media info for the
 * stand-in device, the content server of stubs/, and starting what the app asks to start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class AppHost {
	private static String server;
	public static File serverLog;

	/** Media info for every data source, so sounds "play" for 500 ms. */
	public static void mediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** The content server of stubs/ on the sample content, started once on a free loopback port. */
	public static synchronized String server() throws IOException {
		if (server == null) {
			serverLog = File.createTempFile("server", ".log");
			server = startServer(new File("stubs/content"), serverLog);
		}
		return server;
	}

	public static String startServer(File content, File log) throws IOException {
		int port = freePort();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ContentServer.java", "" + port, content.getPath()).redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return "http://127.0.0.1:" + port + "/";
			} catch (IOException notYet) {
				sleep(100);
			}
		}
		throw new IOException("content server did not start");
	}

	/** Points the app at the sample content server and gives it storage, as loading does. */
	public static void hostApp() throws IOException {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		mediaInfo();
		config.server = server();
		config.SDPATH = RuntimeEnvironment.getApplication().getFilesDir().getParent() + "/";
		new File(config.SDPATH + "le1app/").mkdir();
		com.obvavan.app.tv.data.data.activityList.clear();
		com.obvavan.app.tv.books.player.data.activityList.clear();
		com.obvavan.app.tv.books.data.index = -1;
		com.obvavan.app.tv.kantushizi.data.index = -1;
		com.obvavan.app.tv.literacy.data.index = -1;
		com.obvavan.app.tv.zhezhi.data.select_i = -1;
	}

	/** The app's shared preferences. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(config.soname, Context.MODE_PRIVATE);
	}

	/** A copy of an item's folder of the sample content, as if it had been downloaded. */
	public static void onDisk(String module, String item) throws IOException {
		File to = new File(config.SDPATH + "le1app/" + module + "/" + item);
		to.mkdirs();
		for (File f : new File("stubs/content/" + module + "/file/" + item).listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath());
		}
	}

	/** List entries as a module's list screen keeps them, one an item name, downloaded as <name>.zip. */
	public static ArrayList<HashMap<String, Object>> entries(String... names) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String name : names) {
			HashMap<String, Object> entry = new HashMap<String, Object>();
			entry.put("id", name);
			entry.put("name", name);
			entry.put("downfile", name + ".zip");
			list.add(entry);
		}
		return list;
	}

	/** Every media player made from now on. */
	public static List<MediaPlayer> playersMade() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** A picture of the sample content. */
	public static Bitmap sample(String module, String file) {
		return BitmapFactory.decodeFile("stubs/content/" + module + "/file/" + file);
	}

	/** A server that sends the first 3000 bytes of every reply, then hangs up. */
	public static String cutOffServer() throws IOException {
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[3000]);
			exchange.getResponseBody().flush();
			throw new IOException("cut off");
		});
		cut.start();
		return "http://127.0.0.1:" + cut.getAddress().getPort() + "/";
	}

	/** An address where no server listens. */
	public static String closedServer() throws IOException {
		return "http://127.0.0.1:" + freePort() + "/";
	}

	private static int freePort() throws IOException {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	/** Waits until no thread runs app code, then runs what it posted to the main looper. */
	public static void settle() {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50); // a thread that was just started may show no frames yet
			if (!appThreadRunning() && shadowOf(Looper.getMainLooper()).isIdle()) return;
		}
		fail("app threads still running");
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().startsWith("com.obvavan.app.tv.")) return true;
			}
		}
		return false;
	}

	/** Starts the activity that the given one last asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A press and release on a view, at (x, 1) and (upX, 1). */
	public static void touch(View view, float x, float upX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, 1, 0));
	}

	public static boolean key(Activity activity, int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Whether an image view shows the given drawable resource. */
	public static boolean shows(ImageView view, int drawable) {
		Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
		return shows(view.getDrawable(), expected);
	}

	public static boolean shows(Drawable drawable, Bitmap expected) {
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().sameAs(expected);
	}

	public static void sleep(long ms) {
		try {
			TimeUnit.MILLISECONDS.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
