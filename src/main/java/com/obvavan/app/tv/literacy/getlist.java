/*
 * Fetches a category's list on a worker thread and tells the handler with what 1 when stored text
 * is ready, or -1 when the request fails. The classname "-2" skips the network: it waits two
 * seconds and reports 1, so the caller reads what it stored earlier. Otherwise a fetch happens
 * only while getmylist(ci) is empty. The response body and an hour stamp are saved in the shared
 * preferences, under keys ending in ci, before the handler is told.
 */
package com.obvavan.app.tv.literacy;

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
	public String classname ;
	public Handler handler;
	public String url = "literacy/getliteracy.php";
	public literacy app;
	public int ci;
	public SharedPreferences.Editor  sharedata_edit;
	
	
	public getlist(literacy app,String classname1,Handler h,int classIndex1) { 
	      this.classname = classname1; 
	      this.handler = h;
	      this.ci=classIndex1;
	      Log.i("literacy",this.classname);
	      this.app=app;
	      sharedata_edit=app.getSharedPreferences(config.soname, Activity.MODE_PRIVATE).edit();
	}

    public String dttostring(int i){
    	// Pads to two digits, so 7 gives "07" and 12 stays "12"; the hour stamp built from these
    	// has ten digits and fits an int.
    	String s=i+"";
    	if(i<10) s="0"+i;
    	return s;
    }
	@Override
	public void run() {
		if(classname.equals("-2")){
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = Message.obtain();
		    message.what=1;
		    handler.sendMessage(message);
		}else{
			// ci must be 1 to 4, since getmylist returns null for any other value.
			if(data.getmylist(ci).size()<=0){
				HttpClient httpclient = new DefaultHttpClient(); 
				HttpPost httppost = new HttpPost(config.server+this.url); 
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2); 
					nameValuePairs.add(new BasicNameValuePair("classname", this.classname));    
				    nameValuePairs.add(new BasicNameValuePair("pt", "3")); 
				    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8")); 
				    HttpResponse response = httpclient.execute(httppost);
				    Log.i("post", httppost.toString());   
				    
				    if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				    	String msg=EntityUtils.toString(response.getEntity(),"utf-8");
				    	Log.i("info",msg);
					    sharedata_edit.putString("literacy_"+this.ci,msg);
					    Time time=new Time();
					    time.setToNow();
					    // Year, zero-based month, day and hour are joined, so stamps compare in
					    // order and literacy can subtract them for its update check.
					    int timeStamp=Integer.parseInt(dttostring(time.year)+dttostring(time.month)+dttostring(time.monthDay)+dttostring(time.hour));
					    sharedata_edit.putInt("literacy_uptime_"+this.ci,timeStamp);
					    // commit finishes before the message is sent, because the receiving
					    // handler reads the stored text straight from the preferences.
					    sharedata_edit.commit();
					    Message message = Message.obtain(); 
					    message.what=1;
					    handler.sendMessage(message);
					}else {
				    	Log.i("系统提示","连接失败");
						Message message = Message.obtain(); 
					    message.what=-1;
					    handler.sendMessage(message);
				    }
				    httpclient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					Log.i("系统提示","连接失败1");
				    e.printStackTrace();
				    Log.i("系统提示","连接失败");
					Message message = Message.obtain(); 
				    message.what=-1;
				    handler.sendMessage(message);
				} catch (IOException e) {
					Log.i("系统提示","连接失败2");
				    e.printStackTrace();
				    Log.i("系统提示","连接失败");
					Message message = Message.obtain(); 
				    message.what=-1;
				    handler.sendMessage(message);
				} 
			}else{
				Message message = Message.obtain(); 
			    message.what=1;
			    handler.sendMessage(message);
			}
		}
	}

}
