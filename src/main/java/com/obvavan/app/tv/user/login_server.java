/*
 * Runs a login request on whatever thread executes it. It posts the username and password as a
 * UTF-8 form to config.server plus user/login.php. Only an HTTP 200 reaches the handler: the raw
 * response body arrives as the message obj, with what left at 0. Any other status, or a protocol
 * or I/O error, is only logged, so the handler then receives nothing and any waiting screen has to
 * cope with that silence itself.
 */
package com.obvavan.app.tv.user;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class login_server implements Runnable{

	public String username;
	public String userpwd;
	public Handler handler;
	public String url="user/login.php";

	public login_server(String username_,String userpwd_,Handler handler_){
		this.username=username_;
		this.userpwd=userpwd_;
		this.handler=handler_;
		Log.i("login_info", username);
	}

	@Override
	public void run() {

		HttpClient httpclient=new DefaultHttpClient();
		HttpPost httppost=new HttpPost(config.server+url);

		try {
			List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username",this.username));
			nameValuePairs.add(new BasicNameValuePair("userpwd",this.userpwd));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs , HTTP.UTF_8));

			HttpResponse response=httpclient.execute(httppost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)//200代表执行成功
			{
				// The body is passed on unparsed; interpreting it is left entirely to the handler.
				String msg=EntityUtils.toString(response.getEntity(),"utf-8");
				Message message=Message.obtain();
	    	    message.obj=msg;
	    	    this.handler.sendMessage(message);

			}else{
				Log.i("系统提示","连接失败");
			}
			httpclient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			Log.i("系统提示","连接失败1");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("系统提示","连接失败2");
			e.printStackTrace();
		}
		
	}

}
