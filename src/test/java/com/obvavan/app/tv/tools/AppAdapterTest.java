package com.obvavan.app.tv.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppAdapterTest extends AppHost {
	@Test
	public void onePageOfAtMostSixteenEachRowShowingItsName() throws Exception {
		hostApp();
		ArrayList<HashMap<String, Object>> all = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> app = new HashMap<String, Object>();
			app.put("name", "app" + i);
			app.put("icon", "app" + i + ".png");
			all.add(app);
		}
		assertEquals(16, new AppAdapter(RuntimeEnvironment.getApplication(), all, 0).getCount());
		AppAdapter last = new AppAdapter(RuntimeEnvironment.getApplication(), all, 1);
		assertEquals(4, last.getCount());
		View row = last.getView(3, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("app19", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
		settle();
	}

	@Test
	public void aReusedRowShowsOnlyTheIconOfTheEntryItNowShows() throws Exception {
		hostApp();
		config.path = config.path_kantushizi;
		config.fileurl = config.fileurl_kantushizi;
		new File(config.SDPATH + config.path).mkdir();
		ArrayList<HashMap<String, Object>> all = new ArrayList<HashMap<String, Object>>();
		for (String name : new String[] {"apple", "pear"}) {
			HashMap<String, Object> card = new HashMap<String, Object>();
			card.put("name", name);
			card.put("icon", name + ".png");
			all.add(card);
		}
		AppAdapter adapter = new AppAdapter(RuntimeEnvironment.getApplication(), all, 0);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(1, null, parent);
		settle();
		ImageView icon = (ImageView) row.findViewById(R.id.ivAppIcon);
		Bitmap pear = sample("kantushizi", "pear.png");
		assertTrue(shows(icon.getDrawable(), pear));

		adapter.getView(0, row, parent);
		assertFalse(shows(icon.getDrawable(), pear));
		adapter.getView(1, row, parent);
		settle();
		assertTrue(shows(icon.getDrawable(), pear));
	}
}
