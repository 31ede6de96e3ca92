/*
 * Runnable that tells the origami screen when its category data is ready; the message carries only
 * a status, never the data. When the shared list already has entries, or the category name is
 * "-2", it waits two seconds and sends what=1. Otherwise it posts the category name and config.pt
 * to zhezhi/getzhezhi.php. On a 200 reply it stores the body and an hourly timestamp in
 * SharedPreferences under keys suffixed with ci, then sends what=1. Every failure sends what=-1.
 * The receiving handler reads the stored body itself. The constructor opens preferences through
 * the passed activity, so that activity must not be null.
 */
package com.obvavan.app.tv.zhezhi;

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

public class getlist implements Runnable{
	public String classname;
	public Handler handler;
	public zhezhi app;
	public String url="zhezhi/getzhezhi.php";
	public SharedPreferences.Editor sharedata_edit;
	public int ci;
	
	public getlist(zhezhi app_,String classname_,Handler handler_,int ci_){
		this.classname=classname_;
		this.handler=handler_;
		this.ci=ci_;
		Log.i("zhezhi",this.classname);
		this.app=app_;
		SharedPreferences sharedata=app.getSharedPreferences(config.soname, Activity.MODE_PRIVATE);
		sharedata_edit=sharedata.edit();
	}
	/**
	 * Pads to two digits: 7 gives "07" and 12 stays "12".
	 */
	public String dttostring(int i){

		String s=i+"";
		if(i<10){
			s="0"+i;
		}
		return s;
	}
	@Override
	public void run() {
		//判断更新
		if(data.getmylist(ci).size()>0 || classname.equals("-2")){

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message=Message.obtain();
			message.what=1;
			handler.sendMessage(message);

		}else{
			//http
			HttpClient httpclient=new DefaultHttpClient();
			HttpPost httppost=new HttpPost(config.server+url);

			try {
				List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("classname",this.classname));
				nameValuePairs.add(new BasicNameValuePair("pt",config.pt));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs , HTTP.UTF_8));

				HttpResponse response=httpclient.execute(httppost);
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)//200代表执行成功
				{
					String msg=EntityUtils.toString(response.getEntity(),"utf-8");

					//存储数据
					sharedata_edit.putString("zhezhi_"+ci, msg);
					Time t1=new Time();
					t1.setToNow();
					// The stamp is the year followed by the two-digit month (zero-based in
					// android.text.format.Time), day and hour. Larger stamps are therefore later
					// ones, and the screen compares them by subtraction.
					int t=Integer.parseInt(dttostring(t1.year)+""+dttostring(t1.month)+""+dttostring(t1.monthDay)+""+dttostring(t1.hour));
					sharedata_edit.putInt("zhezhi_uptime_"+ci, t);
					// The commit comes before the message so that the handler, reading preferences
					// on the main thread, finds the new body.
					sharedata_edit.commit();
					
					Message message=Message.obtain();
					message.what=1;
		    	    handler.sendMessage(message);

				}else{
					Log.i("系统提示","连接失败");
					Message message=Message.obtain();
					message.what=-1;
		    	    handler.sendMessage(message);
				}
				httpclient.getConnectionManager().shutdown();

			} catch (ClientProtocolException e) {
				Log.i("系统提示","连接失败1");
				e.printStackTrace();

				Message message=Message.obtain();
				message.what=-1;
	    	    handler.sendMessage(message);
			} catch (IOException e) {
				Log.i("系统提示","连接失败2");
				e.printStackTrace();

				Message message=Message.obtain();
				message.what=-1;
	    	    handler.sendMessage(message);
			}
		}

	}

}
