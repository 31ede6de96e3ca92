/*
 * Shows nine category buttons in a row where left and right focus wrap around. Gaining focus swaps
 * in a highlighted image and plays that category's sound from the app assets through one reused
 * MediaPlayer. A click stores the category number 1 to 9 in data.ci and starts kantushizi, which
 * reads that number in onCreate. Back opens the main screen.
 */
package com.obvavan.app.tv.kantushizi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.main;

import java.io.File;
import java.io.IOException;

public class kantushizi_gc extends Activity implements View.OnClickListener,View.OnFocusChangeListener {

	public ImageButton m1, m2, m3, m4, m5, m6, m7, m8, m9;
	/**
	 * One player is shared by all focus sounds; playersound resets it each time and onDestroy
	 * releases it.
	 */
	public MediaPlayer mp = new MediaPlayer();
	public String TAG = "kantushizi_gc";
	
	@Override
	public void onClick(View v) {
		// The intent is built before the switch, so even an unmatched view starts kantushizi, with
		// whatever data.ci held before.
		Intent intent =new Intent(kantushizi_gc.this,kantushizi.class);
		switch (v.getId()) {
		case R.id.imageView1:
			// These numbers must match the cases 1–9 in data.getclassname and data.getmylist.
			data.ci=1;
			break;
		case R.id.imageView2:
			data.ci=2;
			
			break;
		case R.id.imageView3:
			data.ci=3;
			
			break;
		case R.id.imageView4:
			data.ci=4;
			
			break;
		case R.id.imageView5:
			data.ci=5;
			
			break;
		case R.id.imageView6:
			data.ci=6;
			
			break;
		case R.id.imageView7:
			data.ci=7;
			
			break;
		case R.id.imageView8:
			data.ci=8;
			
			break;
		case R.id.imageView9:
			data.ci=9;
			
			break;

		default:
			break;
		}
            startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kantusihzi_gc);
		// An empty SDPATH closes the screen before the buttons are looked up, so no listeners are
		// attached.
		if(config.SDPATH.equals(""))
		{
			Log.i("info", "====================退出异常====================");
			com.obvavan.app.tv.data.data.exitmodule(this);
			this.finish();
			return;
		}
		com.obvavan.app.tv.data.data.exitmodule(this);
		com.obvavan.app.tv.data.data.activityList.add(this);
		m1 = (ImageButton) findViewById(R.id.imageView1);
		m2 = (ImageButton) findViewById(R.id.imageView2);
		m3 = (ImageButton) findViewById(R.id.imageView3);
		m4 = (ImageButton) findViewById(R.id.imageView4);
		m5 = (ImageButton) findViewById(R.id.imageView5);
		m6 = (ImageButton) findViewById(R.id.imageView6);
		m7 = (ImageButton) findViewById(R.id.imageView7);
		m8 = (ImageButton) findViewById(R.id.imageView8);
		m9 = (ImageButton) findViewById(R.id.imageView9);
		
		m1.setOnClickListener(this);
		m2.setOnClickListener(this);
		m3.setOnClickListener(this);
		m4.setOnClickListener(this);
		m5.setOnClickListener(this);
		m6.setOnClickListener(this);
		m7.setOnClickListener(this);
		m8.setOnClickListener(this);
		m9.setOnClickListener(this);
		
		// Left and right are chained in a ring: left from button 1 goes to 9, and right from 9
		// goes to 1, so the remote can cycle through all nine.
		m1.setNextFocusLeftId(R.id.imageView9);
		m2.setNextFocusLeftId(R.id.imageView1);
		m3.setNextFocusLeftId(R.id.imageView2);
		m4.setNextFocusLeftId(R.id.imageView3);
		m5.setNextFocusLeftId(R.id.imageView4);
		m6.setNextFocusLeftId(R.id.imageView5);
		m7.setNextFocusLeftId(R.id.imageView6);
		m8.setNextFocusLeftId(R.id.imageView7);
		m9.setNextFocusLeftId(R.id.imageView8);
		
		m1.setNextFocusRightId(R.id.imageView2);
		m2.setNextFocusRightId(R.id.imageView3);
		m3.setNextFocusRightId(R.id.imageView4);
		m4.setNextFocusRightId(R.id.imageView5);
		m5.setNextFocusRightId(R.id.imageView6);
		m6.setNextFocusRightId(R.id.imageView7);
		m7.setNextFocusRightId(R.id.imageView8);
		m8.setNextFocusRightId(R.id.imageView9);
		m9.setNextFocusRightId(R.id.imageView1);
		
		m1.setOnFocusChangeListener(this);
		m2.setOnFocusChangeListener(this);
		m3.setOnFocusChangeListener(this);
		m4.setOnFocusChangeListener(this);
		m5.setOnFocusChangeListener(this);
		m6.setOnFocusChangeListener(this);
		m7.setOnFocusChangeListener(this);
		m8.setOnFocusChangeListener(this);
		m9.setOnFocusChangeListener(this);
		

	    File file=new File(config.SDPATH+config.path_kantushizi);
	    file.mkdir();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus gains are handled. The newly focused button first resets all nine to their
		// normal images, which also clears the one that just lost focus, then sets its own
		// highlighted image. Each case plays the asset named for its category; an id outside the
		// nine resets the images but plays nothing.
		if (hasFocus) {
			m1.setImageResource(R.drawable.kantushizi_gc__01);
			m2.setImageResource(R.drawable.kantushizi_gc__02);
			m3.setImageResource(R.drawable.kantushizi_gc__03);
			m4.setImageResource(R.drawable.kantushizi_gc__04);
			m5.setImageResource(R.drawable.kantushizi_gc__05);
			m6.setImageResource(R.drawable.kantushizi_gc__06);
			m7.setImageResource(R.drawable.kantushizi_gc__07);
			m8.setImageResource(R.drawable.kantushizi_gc__08);
			m9.setImageResource(R.drawable.kantushizi_gc__09);
			switch (v.getId()) {
			case R.id.imageView1:// 食物
				m1.setImageResource(R.drawable.kantushizi_gc__01_);
				playersound("kantushiwu_shiwu");
				break;
			case R.id.imageView2:// 快乐拼音
				m2.setImageResource(R.drawable.kantushizi_gc__02_);
				playersound("kantushiwu_pingyin");
				break;
			case R.id.imageView3:// 生活用品
				m3.setImageResource(R.drawable.kantushizi_gc__03_);
				playersound("kantushiwu_shenghuo");
				break;
			case R.id.imageView4:// 家电
				m4.setImageResource(R.drawable.kantushizi_gc__04_);
				playersound("kantushiwu_jiadian");
				break;
			case R.id.imageView5:// 动物
				m5.setImageResource(R.drawable.kantushizi_gc__05_);
				playersound("kantushiwu_dongwu");
				break;
			case R.id.imageView6:// 蔬菜
				m6.setImageResource(R.drawable.kantushizi_gc__06_);
				playersound("kantushiwu_shucai");
				break;
			case R.id.imageView7:// 水果
				m7.setImageResource(R.drawable.kantushizi_gc__07_);
				playersound("kantushiwu_shuiguo");
				break;
			case R.id.imageView8:// 花卉
				m8.setImageResource(R.drawable.kantushizi_gc__08_);
				playersound("kantushiwu_huahui");
				break;
			case R.id.imageView9:// 交通工具
				m9.setImageResource(R.drawable.kantushizi_gc__09_);
				playersound("kantushiwu_jiaotong");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens the main screen; false is still returned, so the key is not reported as
		// consumed.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent intent =new Intent(this,main.class);
			startActivity(intent);
		}
		return false;
	}
	
	/**
	 * Plays sound/<mediaName>.ogg from the APK assets. reset returns the player to the idle state,
	 * which setDataSource needs after an earlier sound. prepare runs synchronously before start.
	 * I/O, argument and security errors are only logged, so a missing sound leaves the focus
	 * change silent.
	 */
	public void playersound(String mediaName)
	{
		try
		{
			mp.reset();
			String path = "sound/" + mediaName + ".ogg";
			AssetFileDescriptor afd = getAssets().openFd(path);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor may be closed once setDataSource returns, because the player keeps
			// its own reference to the file.
			afd.close();
			mp.prepare();
			mp.start();
		}
			catch (IOException ex)
		{
				Log.d(TAG, "create failed:", ex);
		} 
		catch (IllegalArgumentException ex) 
		{
			Log.d(TAG, "create failed:", ex);
		} catch (SecurityException ex) 
		{
			Log.d(TAG, "create failed:", ex);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; mp must not be used after this.
		mp.release();
	}
}
