package com.obvavan.app.tv.tools;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvavan.app.tv.AppHost;
import com.obvavan.app.tv.R;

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
}
