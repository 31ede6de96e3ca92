/*
 * Login screen that prefills the username and password from the SharedPreferences file named
 * config.soname and turns touches on two images into login and close actions. user_login saves
 * both fields, shows a progress dialog and runs login_server on a new thread with handler. handler
 * dismisses the dialog and reads the String result: exactly "-1" shows an error toast, anything
 * else becomes the user id, stored in data.uid and the preferences, and main opens. The close
 * image and the back key both use close_fun's confirmation dialog.
 */
package com.obvavan.app.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.user.data;
import com.obvavan.app.tv.user.login_server;

public class login extends Activity {	
	
	public EditText usernameField;
	public EditText passwordField;
	public SharedPreferences preferences;
	private ProgressDialog progressDialog;
	
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.login);
    com.obvavan.app.tv.data.data.exitmodule(this);
    com.obvavan.app.tv.data.data.activityList.add(this);
    com.obvavan.app.tv.data.data.init(this);
    final ImageView login = (ImageView) findViewById(R.id.imageView5);
    final ImageView close = (ImageView) findViewById(R.id.imageView3);
    usernameField = (EditText) findViewById(R.id.editText1);
	passwordField = (EditText) findViewById(R.id.EditText01);
	preferences = getSharedPreferences(config.soname, MODE_PRIVATE);
	usernameField.setText(preferences.getString("username",""));
	passwordField.setText(preferences.getString("userpwd",""));
    // The click listener is cleared; the image instead swaps to its pressed picture on ACTION_DOWN
    // and runs the action only on ACTION_UP.
    login.setOnClickListener(null);
    login.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	login.setImageResource(R.drawable.login_frame_go_);  
                break;
            case MotionEvent.ACTION_UP:
            	login.setImageResource(R.drawable.login_frame_go);
            	user_login();
                break;
            }
            // Returning false leaves the touch event unconsumed.
            return false;
        }
    });
    
    close.setOnClickListener(null);
    close.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	close.setImageResource(R.drawable.login_frame_pay_close_);  
                break;
            case MotionEvent.ACTION_UP:
            	close.setImageResource(R.drawable.login_frame_pay_close);
            	close_fun();
                break;
            }
            return false;
        }
    });
    
  }
  Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// progressDialog stays null until user_login first runs, hence the check.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			String s=(String)msg.obj;
			Log.i("login_info", s);
			if(s.equals("-1")){
				Toast toast=Toast.makeText(getApplicationContext(),"输入的信息不正确！", 1000);
				toast.show();
			}else{
				// s must be a decimal integer string: "42" sets uid to 42 and saves "42" under key
				// uid, while non-numeric text makes Integer.valueOf throw.
				data.uid=Integer.valueOf(s);
				SharedPreferences.Editor sharedata_edit = getSharedPreferences(config.soname, login.MODE_PRIVATE).edit();
				sharedata_edit.putString("uid", s);
				sharedata_edit.commit();
				Intent intent = new Intent(login.this,  
	                    main.class);
				login.this.startActivity(intent);
			}
		}
  };
  public void user_login(){
		//存储信息
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		// Both fields are committed before the request, so they refill on the next visit even when
		// the login fails.
		preferences = getSharedPreferences(config.soname, MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("username", usernameField.getText().toString());
		editor.putString("userpwd", passwordField.getText().toString());	
		editor.commit();
		progressDialog = new ProgressDialog(login.this);
		progressDialog.setMessage("登录中......");
		progressDialog.show();
		// The thread is not kept or joined; each tap starts another request with a new progress
		// dialog.
		login_server lg=new login_server(usernameField.getText().toString(),passwordField.getText().toString(),handler);
		Thread t=new Thread(lg);
		t.start();		
	}
  /**
   * Back opens the same exit confirmation as the close image; super is not called and false is
   * returned for every key.
   */
  @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        /*Handles the Back event*/  
        if (keyCode == KeyEvent.KEYCODE_BACK) {    
            /**Pop up a dialog box*/ 
        	close_fun();
        }  
        return false;  
    }  
    public void close_fun() {
    	AlertDialog.Builder Exit = new AlertDialog.Builder(this);
    	//设置对话框标题
    	Exit.setTitle(config.title);
    	//设置对话框内容
    	Exit.setMessage("你确定离开");
    	//添加确定按钮
    	Exit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int which) {
    		// finish() closes only this activity.
    		login.this.finish();

    		}
    	});
    	//添加取消按钮
    	Exit.setNegativeButton("取消",null);
    	//对话框显示
    	Exit.show();
    	}
}
