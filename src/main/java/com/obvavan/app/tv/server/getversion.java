/*
 * Asks the server whether a newer version exists. It posts config.pt and config.version as UTF-8
 * form fields to config.server plus the relative url. On HTTP 200 it sends the response body as a
 * String in a Message to the Handler given to the constructor. Other status codes and I/O errors
 * are only logged, so in those cases the handler gets no message at all.
 */
package com.obvavan.app.tv.server;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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

public class getversion  implements Runnable  {
    /**
     * A path relative to config.server; a caller may replace it before run.
     */
    public String url = "appinfo/version.php";
    public Handler handler;
    public SharedPreferences.Editor sharedata_edit;
    public String classname;
    public int ci;
	public getversion(Handler h){
		this.handler = h;
	}

	@Override
	public void run() {
		  HttpClient httpclient = new DefaultHttpClient(); 
		 HttpPost httppost= new HttpPost(config.server + this.url);  
		  //建立一个NameValuePair列表，用于存储欲传送的参数    
		    try { 
		        List<NameValuePair> params=new ArrayList<NameValuePair>(2); 
		        params.add(new BasicNameValuePair("pt",config.pt));   
		        params.add(new BasicNameValuePair("version",config.version+""));    
		        httppost.setEntity(new UrlEncodedFormEntity(params,"UTF-8")); 
		       
		        HttpResponse response= httpclient.execute(httppost);  
		        if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)  
		        {  
		           String str = EntityUtils.toString(response.getEntity(),"utf-8"); 
		           // what is left at 0, so the handler can tell this reply apart only by msg.obj
		           // holding a String.
		           Message msg = Message.obtain();
                   msg.obj = str;
                   this.handler.sendMessage(msg);                    
		         }  
		        else  
		        {  
		        	Log.i("系统提示", "连接失败");
		         } 
		        // Reached only when execute did not throw; on an exception the connection manager
		        // is not shut down.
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
