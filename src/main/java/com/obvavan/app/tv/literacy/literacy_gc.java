/*
 * Shows a two-tile menu on a TV screen. Focusing a tile highlights it and plays an asset sound
 * prompt. Clicking a tile stores the choice in the shared data.ci (1 or 2) and opens the literacy
 * activity. onCreate leaves at once when config.SDPATH is empty; otherwise it registers this
 * activity in the shared list and creates the literacy folder under that path. One MediaPlayer
 * serves every prompt and is released in onDestroy.
 */
package com.obvavan.app.tv.literacy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.main;

import java.io.File;
import java.io.IOException;

public class literacy_gc extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
public String TAG ="literacy_gc";
public ImageView m1;
public ImageView m2;

/**
 * Reused for every focus prompt: playersound resets it before each new source, and onDestroy
 * releases it.
 */
public MediaPlayer mp =new MediaPlayer();
	@Override
	public void onClick(View v) {
		// The intent starts even when neither tile matched, and data.ci then keeps its earlier
		// value (-10 right after onCreate).
		Intent intent=new Intent(this,literacy.class);
		switch (v.getId()) {
		case R.id.image2:
			data.ci=1;
			break;
		case R.id.image3:
			data.ci=2;
			break;
		default:
			break;
			}
		startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.literacy_gc);
		// With no storage root there is nowhere to keep content, so the screen closes before any
		// view is set up.
		if(config.SDPATH.equals("")){
			Log.i("info", "====================退出异常====================");
			com.obvavan.app.tv.data.data.exitmodule(this);
			finish();
			return;
		}
		com.obvavan.app.tv.data.data.exitmodule(this);
		com.obvavan.app.tv.data.data.activityList.add(this);
		// Set to a value neither tile uses, so a choice from an earlier visit does not carry over.
		data.ci=-10;
		m1=(ImageView)findViewById(R.id.image2);
		m2=(ImageView)findViewById(R.id.image3);
		m1.setOnClickListener(this);
		m2.setOnClickListener(this);
		
		// Left and right on either tile both lead to the other tile, so either key toggles between
		// the two.
		m1.setNextFocusLeftId(R.id.image3);
		m2.setNextFocusLeftId(R.id.image2);
		m1.setNextFocusRightId(R.id.image3);
		m2.setNextFocusRightId(R.id.image2);
		
		m1.setImageResource(R.drawable.literacy_1_);
		m1.setOnFocusChangeListener(this);
		m2.setOnFocusChangeListener(this);
		
		File dir=new  File(config.SDPATH+config.path_literacy);//创建目录
		dir.mkdir();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both tiles go back to the plain drawable, then only the focused one gets its highlighted
		// variant, so one tile is lit at a time; losing focus does nothing because the newly
		// focused view repaints both.
		if(hasFocus){
			 m1.setImageResource(R.drawable.literacy_1);
			 m2.setImageResource(R.drawable.literacy_2);
			 switch (v.getId()) {
				case R.id.image2:
					m1.setImageResource(R.drawable.literacy_1_);
					playersound("s_zimobianxin");
					break;
				case R.id.image3:
					m2.setImageResource(R.drawable.literacy_2_);
					playersound("s_shuzibiansheng");
					break;
				default:
					break;
				}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mp.release();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			 // Back opens the main activity instead of only leaving this one.
			 Intent intent=new Intent(this,main.class);
			 startActivity(intent);
		            }
		return false;
	}
	
	
	/**
	 * Plays sound/<name>.ogg from the app assets, e.g. "s_zimobianxin" gives
	 * sound/s_zimobianxin.ogg. reset returns the shared player to idle so a new source can be set
	 * even while a prompt is still playing. Errors are only logged, so a missing asset just means
	 * silence.
	 */
	public void playersound(String mediaName) {
		try {
				mp.reset();
				String path="sound/"+mediaName+".ogg";
				AssetFileDescriptor afd = getAssets().openFd(path);
				mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				afd.close();
				mp.prepare();
				mp.start();
		} catch (IOException e) {
				Log.d(TAG, "create failed:", e);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "create failed:", e);
		} catch (SecurityException e) {
			Log.d(TAG, "create failed:", e);
		} 
	}
	
}
