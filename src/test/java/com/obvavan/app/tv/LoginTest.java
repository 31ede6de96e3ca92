/*
 * Drives the login screen. The saved name and password are prefilled, a wrong password brings a
 * toast and starts nothing, and the right one stores the user id and password and opens the home
 * screen.
 */
package com.obvavan.app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHost {
	@Before
	public void setUp() throws Exception {
		hostApp();
	}

	@Test
	public void savedUserPrefilledWrongPasswordRefusedRightOneGoesHome() {
		SharedPreferences prefs = prefs();
		prefs.edit().putString("username", "demo").putString("userpwd", "wrong").commit();
		login screen = Robolectric.buildActivity(login.class).setup().get();
		assertEquals("demo", screen.usernameField.getText().toString());
		assertEquals("wrong", screen.passwordField.getText().toString());

		// touch sends a press and a release at the same point, which counts as a click on this
		// view.
		touch(screen.findViewById(R.id.imageView5), 1, 1);
		settle();
		assertEquals("输入的信息不正确！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.passwordField.setText("demo123");
		touch(screen.findViewById(R.id.imageView5), 1, 1);
		settle();
		// The id from the sample server's answer is kept twice: as text in preferences and as a
		// number in the user data.
		assertEquals("7", prefs.getString("uid", null));
		assertEquals(7, com.obvavan.app.tv.user.data.uid);
		assertEquals("demo123", prefs.getString("userpwd", null));
		next(screen, main.class);
	}
}
