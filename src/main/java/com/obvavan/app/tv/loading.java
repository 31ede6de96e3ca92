/*
 * Startup screen that keeps the display on, registers itself in data.activityList and fills static
 * config values before anything else runs: screen size, a writable base path holding an le1app
 * folder, and the installed version code. It then starts a getversion runnable, which is handed
 * handler_, and a send_info runnable, each on its own thread. A String arriving on handler_ picks
 * the next step: one containing "-1" opens main directly, and any other is treated as an update
 * file name and offered in the upgrade dialog.
 */
package com.obvavan.app.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.data.data;
import com.obvavan.app.tv.server.getversion;

import java.io.File;

public class loading extends Activity implements MediaPlayer.OnCompletionListener {
	public RelativeLayout loading_mc;
	public VideoView videoView;
	public int startCount=0;
	/**
	 * False only while the upgrade dialog from showver waits for a choice; either button sets it
	 * back to true.
	 */
	public boolean updatePrompted = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.loading);
		
		data.exitmodule(this);
		data.activityList.add(this);
		data.init(this);
        loading_mc=(RelativeLayout)findViewById(R.id.loading_mc);
        /* 得到屏幕实际尺寸 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		config.p_w = dm.widthPixels;
		config.p_h = dm.heightPixels;
		// External storage is used only when its state is exactly MEDIA_MOUNTED; otherwise the
		// base path is the parent of the app's files directory.
		if (ExistSDCard()){
			config.SDPATH = Environment.getExternalStorageDirectory() + "/";
			}
		else {
			config.SDPATH = this.getFilesDir().getParent() + "/";
		}
		
		// Any exception from folder creation or the permission command is caught and ignored, so
		// startup continues to the version lookup.
		try {			
			new File(config.SDPATH + "le1app/").mkdir();
			// If the le1app folder still does not exist after mkdir, for example on unwritable
			// external storage, the base path falls back to the app data directory and the folder
			// is made there.
			if(!isFileExist(config.SDPATH + "le1app/"))
			{
				config.SDPATH = getFilesDir().getParent() + "/";
				new File(config.SDPATH + "le1app/").mkdir();
			}
			String command = "chmod" + config.SDPATH + "le1app/" +" 777"+ "&& busybox chmod "+ config.SDPATH + "le1app/"+" 777";
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
			} catch (Exception e) {
			}
		try {
            //---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            config.version=pi.versionCode;
            Log.i("version", config.version+"");
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed package lookup config.version keeps its earlier value.
            e.printStackTrace();
        }
		// Neither thread is joined, so onCreate returns at once and the next screen is chosen only
		// when handler_ gets a message.
		getversion gv=new getversion(handler_);
		Thread t1=new Thread(gv);
		t1.start();
		send_info si=new send_info();
		Thread t2=new Thread(si);
		t2.start();
	}

	public Handler handler_ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result containing "-1" anywhere, such as "-1", skips the dialog and opens main;
			// any other, such as "tv.apk", is passed to showver as the file name.
			if(((String) msg.obj).indexOf("-1")==-1){
				showver((String) msg.obj);
			}else{
				//跳转到下一界面
				Intent it = new Intent(loading.this, main.class);
				startActivity(it);
			}
		}
	};
	//判断sdcard卡是否挂载
	private boolean ExistSDCard() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	//判断文件或文件夹是否存在
			public boolean isFileExist(String fileName) {
				File file = new File(fileName);
				return file.exists();
			}
	@Override
	public void onCompletion(MediaPlayer mp) {
		videoView.pause();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	public void showver(String downfile){
		updatePrompted=false;
    	Log.i("downfile", downfile);
        new AlertDialog.Builder(this)                                                
        .setTitle("示例站提示")                                                         
        .setMessage("示例站有新的版本了!是否马上升级呢？")                                                     
        .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {      
            public void onClick(DialogInterface dialog, int which) {        
        		// The link is config.server + "appinfo/file/" + the name, so "tv.apk" gives
        		// config.server + "appinfo/file/tv.apk"; ACTION_VIEW hands it to an app that
        		// handles the link, and main is not opened on this path.
        		Uri uri = Uri.parse(config.server + "appinfo/" + "file/" + downfile);
        		Intent it = new Intent(Intent.ACTION_VIEW, uri);
        		startActivity(it);
            	updatePrompted=true;
            }                                                                           
        })                                                                              
        .setNegativeButton("下次在说", new DialogInterface.OnClickListener() {      
        	// Declining continues to main just as a "-1" result does.
        	public void onClick(DialogInterface dialog, int which) {
        		Intent it = new Intent(loading.this, main.class);
        		startActivity(it);
        		updatePrompted=true;
        	}                                                                           
        })                                                                              
        .show();
    }
}
