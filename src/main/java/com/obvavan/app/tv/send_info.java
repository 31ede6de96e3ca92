/*
 * Posts a fixed form to config.server plus appinfo/client.php and logs the result, blocking until
 * the request finishes. The calls go over the network, so run must be started on a worker thread
 * rather than the Android main thread. A 200 response has its body logged, other statuses log a
 * failure line, and protocol or I/O errors are logged and swallowed.
 */
package com.obvavan.app.tv;

import android.content.SharedPreferences;
import android.os.Handler;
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

public class send_info implements Runnable {
	public int ci;
	public String classname;
	public Handler handler;
	public String url="appinfo/client.php";

	public SharedPreferences.Editor  sharedata_edit;
	public String dttostring(int i){
		String dt=i+"";
		if(i<10)
		dt="0"+i;	
		return dt;
	}
	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		// The full address is config.server with the relative url appended.
		HttpPost httppost = new HttpPost(config.server+url);

		try {
			// The 2 is only the initial capacity; the list grows to six fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("pt", "app"));
			nameValuePairs.add(new BasicNameValuePair("tel", "00000000"));
			nameValuePairs.add(new BasicNameValuePair("imei", "00000000"));
			nameValuePairs.add(new BasicNameValuePair("latitude", "0"));
			nameValuePairs.add(new BasicNameValuePair("longitude","0"));
			nameValuePairs.add(new BasicNameValuePair("adder","")); 
			// The fields are URL-encoded as UTF-8.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			 
			   Log.i("发送的数据", nameValuePairs.toString());
			HttpResponse response = httpclient.execute(httppost);
			// The body is read only for HTTP 200.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {				
				String msg = EntityUtils.toString(response.getEntity(), "utf-8");				
				Log.i("接收", msg);
				 
			}
			else{
				Log.i("系统提示", "连接失败");
			}
			// Shuts down the client's connections after a response; the catch blocks do not reach
			// this call.
			httpclient.getConnectionManager().shutdown();
		
		} catch (ClientProtocolException e) {
			 
			Log.i("系统提示", "连接失败1");
			e.printStackTrace();
		} catch (IOException e) {
			
			Log.i("系统提示", "连接失败2");
			e.printStackTrace();
		}
	}

}
