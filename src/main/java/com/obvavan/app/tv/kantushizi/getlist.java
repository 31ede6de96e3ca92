/*
 * Runs on a worker thread to make sure the chosen category's item JSON is in shared preferences,
 * then reports to the gallery screen through its Handler. The class name "-2" means the caller
 * judged the cache fresh, so the task only waits two seconds and reports success. Otherwise a
 * non-empty static list for ci ends the task early. Failing that, it posts to the server and, on
 * HTTP 200, stores the body and a packed hour stamp under keys ending in ci. A what of 1 tells the
 * handler to read the cache; -1 marks a failed request.
 */
package com.obvavan.app.tv.kantushizi;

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
import org.apache.http.util.EntityUtils;

public class getlist implements Runnable {
	public SharedPreferences.Editor sharedata_edit;
	public String classname;
	public Handler handler;
	public int ci;
	public String url="kantushizi/getkantushizi.php";
	public kantushizi app;
	/**
	 * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12". Each part of
	 * the hour stamp then has a fixed width.
	 */
	public String dttostring(int i)
	{
       	String s=i+"";
       	if(i<10)
   		{
       		s="0"+i;
   		}
		return s;
	}
	/**
	 * Opens the preferences editor here on the calling thread, so run only has to put values and
	 * commit.
	 */
	public getlist(kantushizi app_,String classname_,Handler handler_,int ci_)
	{
		classname=classname_;
		handler=handler_;
		ci=ci_;
		Log.i("kantushizi",classname);
		app=app_;
		SharedPreferences sharedata=app.getSharedPreferences(config.soname, Activity.MODE_PRIVATE);
   	    sharedata_edit=sharedata.edit();
	}
	@Override
	public void run() {
		// With "-2" no request is made; the two-second sleep keeps the loading dialog up before
		// the handler reads the cache written by an earlier run.
		if(classname.equals("-2"))
		{
			Message msg;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			msg = Message.obtain();//得到空的Message实例。
	        msg.what = 1;
	        handler.sendMessage(msg);return;
		}
		else
		{
			// A non-empty static list for this category counts as already loaded, so the request
			// is skipped and the handler is told to read the cache as usual.
			if(data.getmylist(ci).size()>0)
			{
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				return;
			}
		}
		HttpClient httpclient = new DefaultHttpClient();  
        HttpPost httppost = new HttpPost(config.server+url);  
        try {    
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);      
            nameValuePairs.add(new BasicNameValuePair("classname", classname));  
            // The pt value is the same on every request.
            nameValuePairs.add(new BasicNameValuePair("pt","3"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));  
            HttpResponse response = httpclient.execute(httppost);     
            Message msg;
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
              String msg_=EntityUtils.toString(response.getEntity(),"utf-8");
              Log.i("info",msg_);
              // Caches the raw response body under "kantushizi_"+ci, the key the gallery handler
              // reads.
              sharedata_edit.putString("kantushizi_"+ci, msg_);
              Time time=new Time();
             	time.setToNow();//设置时间为当前系统时间
     	        // Packs year, month, day and hour into one int. For example, a four-digit year Y
     	        // with month index 3, day 9 and hour 14 becomes Y followed by "03", "09" and "14".
     	        // Time months count from 0. kantushizi.onCreate packs the current time the same
     	        // way and compares it against this stamp.
     	        int timeStamp=Integer.parseInt(dttostring(time.year)+dttostring(time.month)+""+dttostring(time.monthDay)+""+dttostring(time.hour));
     	        sharedata_edit.putInt("kantushizi_uptime_"+ci, timeStamp);
              // commit writes synchronously on this worker thread, so the stored body is in place
              // before the message below reaches the handler.
              sharedata_edit.commit();
              msg = Message.obtain();
              msg.what = 1;
              handler.sendMessage(msg);
            }
            else {
            	// Any status other than 200 leaves the cached body and stamp as they were.
            	Log.i("系统提示", "连接失败");
            	msg = Message.obtain();
                msg.what = -1;
                handler.sendMessage(msg);
            }
            httpclient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {  
            	 Log.i("系统提示", "连接失败1");
            	e.printStackTrace(); 
            	Log.i("系统提示", "连接失败");
            	Message msg = Message.obtain();
                msg.what = -1;
                handler.sendMessage(msg);
            } catch (IOException e) { 
            	Log.i("系统提示", "连接失败2");
              	e.printStackTrace(); 
              	Log.i("系统提示", "连接失败");
            	Message msg = Message.obtain();
                msg.what = -1;
                handler.sendMessage(msg);
            }
		
	}

}
