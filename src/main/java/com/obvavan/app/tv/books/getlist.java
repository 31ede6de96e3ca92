/*
 * Posts a form with classname and pt=3 to config.server plus "books/getbooks.php". On HTTP 200 it
 * saves the response body under "books_"+ci in the app's shared preferences, together with a
 * numeric timestamp under "books_uptime_"+ci. Every path ends by sending one empty Message to the
 * handler, so the receiver learns the work is done but not whether it succeeded. The classname
 * "-2" skips the network and only waits 2000 ms before signalling. run does blocking network I/O,
 * so it belongs on a background thread.
 */
package com.obvavan.app.tv.books;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.obvavan.app.tv.config.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class getlist implements Runnable {



	public books app;
	public int ci;
	public String classname;
	private Handler handler;
	public SharedPreferences.Editor sharedata_edit;
	public String url = "books/getbooks.php";

	/**
	 * Pads values below 10 with a leading zero: 7 becomes "07", while 12 stays "12".
	 */
	public String dttostring(int id) {
		String rs = String.valueOf(id);
		if (id < 10) {
			rs = "0" + id;
		}
		return rs;
	}

	/**
	 * The id becomes the suffix of both preference keys, and app supplies the SharedPreferences.
	 */
	public getlist(books app, String classname_, Handler handler1, int id) {
		classname = classname_;
		handler = handler1;
		this.ci = id;
		this.app = app;
	}

	@Override
	public void run() {
		// The "-2" value triggers the no-request path: sleep, then signal.
		if (classname.equals("-2")) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			handler.sendMessage(msg);
			return;
		}

		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(config.server + url);
			Log.i("info", config.server + url);
			List<NameValuePair> params = new ArrayList<NameValuePair>(20);
			params.add(new BasicNameValuePair("classname", classname));
			params.add(new BasicNameValuePair("pt", "3"));

			httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Log.i("info", ">>>>>>>>>>发送数据：" + params);
			HttpResponse response = httpclient.execute(httppost);
			// Only a 200 response writes to preferences. Any other status just signals.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				SharedPreferences sharedata = app.getSharedPreferences(
						config.soname, Activity.MODE_PRIVATE);
				sharedata_edit = sharedata.edit();
				String content = EntityUtils.toString(response.getEntity(),
						"utf-8");

				Log.i("info", "<<<<<<<<<<<<接收到数据" + content);

				sharedata_edit.putString("books_" + ci, content);
				String today2 = "";
				Time t2 = new Time();
				t2.setToNow();
				// Time.month counts from 0, so the stored month is one less than the calendar
				// month. For month index 2, day 5 and hour 9, the suffix becomes "020509",
				// appended to the year. The ten-digit result fits in an int for years up to 2147.
				int n_month = t2.month, n_date = t2.monthDay;
				today2 = dttostring(t2.year) + dttostring(n_month)
						+ dttostring(n_date)+dttostring(t2.hour);
				sharedata_edit.putInt("books_uptime_" + ci, Integer.parseInt(today2));
				// commit writes synchronously before the message is sent, so the handler can read
				// the new entries right away.
				sharedata_edit.commit();
				Message msg = new Message();
				handler.sendMessage(msg);
			} else {
				Log.i("系统提示", "连接失败");
				Message msg = new Message();
				handler.sendMessage(msg);
			}
			// Reached only when execute and reading the body did not throw.
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			// Both exception paths still signal the handler, so a caller waiting for a message is
			// not left hanging.
			Log.i("系统提示", "连接失败1");
			Message msg = new Message();
			handler.sendMessage(msg);
		} catch (IOException e) {
			Log.i("系统提示", "连接失败2");
			Message msg = new Message();
			handler.sendMessage(msg);
		}
	}
}
