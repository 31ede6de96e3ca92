/*
 * Keeps static lists of open activities and services so they can be closed together, with helpers
 * for media volume, whole-app exit, a storage fallback and a vertical offset from screen height.
 */
package com.obvavan.app.tv.data;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.tools.js_sd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class data {
	/*
	 * 全局性数据类，用于集中管理界面和后台服务
	 * 
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();// 收集所有Activity
	public static List<Service> serverList = new ArrayList<Service>();// 收集后台服务
	
	/**
	 * Each call moves STREAM_MUSIC by one step.
	 */
	public static void Audio(int audio,Context context){
		AudioManager mAudioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(audio==0){//减小音量		
			// FLAG_SHOW_UI makes the system volume panel appear. Audio values other than 0 and 1 do
			// nothing.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
		}else if(audio==1){//增大音量
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
		}
	}
	
	// 直接退出程序
	public static void exitClient(Context context) {
		Log.d("tga", "----- exitClient -----");
		try {
			// Tracked screens and services are closed first, then the process ends with status 0.
			exitmodule(context);			
			System.exit(0);
		}catch ( Exception e) {
			
		}
	}
	// 关闭和销毁activity
	public static void exitmodule(Context context) {
		Log.i("INFO", "----- clearmodule-----" + activityList.size() + "  "
				+ serverList.size());
		// Removing index i and stepping i back keeps the next entry from being skipped; null
		// entries are neither finished nor removed, so they stay in the list.
		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i) != null) {
				activityList.get(i).finish();
				activityList.remove(i);
				i--;
			}
		}
		for(int i=0;i<serverList.size();i++){
			// Services are stopped by calling onDestroy directly, then removed the same way.
			serverList.get(i).onDestroy();	
			 serverList.remove(i);
			 i--;
		}
		Log.i("INFO", "----- clearmodule-----" + activityList.size() + "  "
				+ serverList.size());
	}
	
	/******初始化*********/
	public static void init(Activity activity){
		// When js_sd.js() reports no SD card, /mnt/flash/ becomes SDPATH if it exists; otherwise
		// only a toast is shown and SDPATH keeps its value.
		if(!js_sd.js()){//SD卡不存在			
			if(new File("/mnt/flash/").exists()){
				
				config.SDPATH="/mnt/flash/";
				
			}else{
				Toast.makeText(activity, "SD卡错误", Toast.LENGTH_LONG).show();			
			}
		}
	}
	public static  int topnum(){		
	// Centres a 520-pixel block plus 15 pixels in the screen height: p_h 720 gives (720-535)/2 =
	// 92 after integer division, and p_h still at 0 gives -267.
	int top=(config.p_h-520-15)/2;	
	Log.i("top",config.p_h+"  "+top);
	return 	top;
		
	}
}
