/*
 * Home screen with four image buttons, each of which opens one module activity. Focus changes and
 * touches swap each button between its normal and highlighted image, and most of them play a
 * spoken cue from the app's assets through one shared MediaPlayer. Back asks for confirmation
 * before data.exitClient closes the app, and D-pad up and down change the volume. onCreate must
 * wire the buttons before any of these listeners can fire, and onDestroy releases the player.
 */
package com.obvavan.app.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvavan.app.tv.books.books_gc;
import com.obvavan.app.tv.data.data;
import com.obvavan.app.tv.kantushizi.kantushizi_gc;
import com.obvavan.app.tv.literacy.literacy_gc;
import com.obvavan.app.tv.zhezhi.zhezhi;

import java.io.IOException;

public class main extends Activity implements View.OnClickListener,View.OnFocusChangeListener,View.OnTouchListener{
	public String TAG="main";
	
	
	public ImageButton m2;
	public ImageButton m3;
	public ImageButton m4;
	public ImageButton m5;
	public ImageView am;
		
	
	
	
	public void onClick(View v) {
		// Each button id maps to one module activity.
		switch (v.getId()) {
		case R.id.imageButton2:
			startActivity(new Intent(main.this, zhezhi.class));
			break;
		case R.id.imageButton3:
			// A failure while starting the books module is swallowed, so the tap does nothing.
			try{ startActivity(new Intent(main.this, books_gc.class)); }catch (Exception e) {}
			break;
		case R.id.imageButton4:
			startActivity(new Intent(main.this, kantushizi_gc.class));			
			break;
		case R.id.imageButton5:
			startActivity(new Intent(main.this, literacy_gc.class));			
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		data.exitmodule(this);
		data.activityList.add(this);
		data.init(this);
		
		m2 = (ImageButton) findViewById(R.id.imageButton2);
		m3 = (ImageButton) findViewById(R.id.imageButton3);
		m4 = (ImageButton) findViewById(R.id.imageButton4);
		m5 = (ImageButton) findViewById(R.id.imageButton5);
		
		// Left and right neighbours form a ring 2→3→4→5→2, so focus wraps at both ends.
		m2.setNextFocusLeftId(R.id.imageButton5);
		m3.setNextFocusLeftId(R.id.imageButton2);
		m4.setNextFocusLeftId(R.id.imageButton3);
		m5.setNextFocusLeftId(R.id.imageButton4);
		m2.setNextFocusRightId(R.id.imageButton3);
		m3.setNextFocusRightId(R.id.imageButton4);
		m4.setNextFocusRightId(R.id.imageButton5);
		m5.setNextFocusRightId(R.id.imageButton2);

		

		
		// The first button is highlighted before any focus event arrives.
		m2.setImageResource(R.drawable.main_2_);//默认第一个焦点
		//注册点击事件
		m2.setOnClickListener(this);
		m3.setOnClickListener(this);
		m4.setOnClickListener(this);
		m5.setOnClickListener(this);
		m2.setOnFocusChangeListener(this);
		m3.setOnFocusChangeListener(this);
		m4.setOnFocusChangeListener(this);
		m5.setOnFocusChangeListener(this);
		m2.setOnTouchListener(this);
		m3.setOnTouchListener(this);
		m4.setOnTouchListener(this);
		m5.setOnTouchListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        //当按钮获取焦点时还是失去焦点时触发该方法
		Log.i(v.getId()+"",hasFocus+"");
		
		// All four images are reset first so that only the newly focused button stays highlighted.
		if(hasFocus){
			
			m2.setImageResource(R.drawable.main_2);
			m3.setImageResource(R.drawable.main_3);
			m4.setImageResource(R.drawable.main_4);
			m5.setImageResource(R.drawable.main_5);			
			
			switch (v.getId()) {
			case R.id.imageButton2:
				m2.setImageResource(R.drawable.main_2_);
				playersound("s_zhezhi");
				break;
			case R.id.imageButton3:
				m3.setImageResource(R.drawable.main_3_);
				playersound("s_books");				
				break;
			case R.id.imageButton4:
				m4.setImageResource(R.drawable.main_4_);
				playersound("s_kantushizi");				
				break;
			case R.id.imageButton5:
				m5.setImageResource(R.drawable.main_5_);
				playersound("s_siweikecheng");				
				break;
			}

		}
	}

	/**
	 * Back and the volume keys are handled here, and false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if(keyCode==KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this)
			.setTitle("晴天网提示")
			.setMessage("你确定离开")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The app exits only after the user confirms; cancel just closes the dialog.
					data.exitClient(getApplicationContext());
				}
			}) 
			.setNegativeButton("取消", null)
			.show();
		}
		//1 调高音量，0 调低音量
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
			data.Audio(1,this);			
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
			data.Audio(0,this);			
		}
		return false;
	}

	
	/**
	 * Pressing highlights a button and releasing restores its normal image.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		//获得当前触屏状态
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.imageButton2:
				// Unlike focus, touching button 2 plays no sound.
				m2.setImageResource(R.drawable.main_2_);
				break;
			case R.id.imageButton3:
				m3.setImageResource(R.drawable.main_3_);
				playersound("s_books");				
				break;
			case R.id.imageButton4:
				m4.setImageResource(R.drawable.main_4_);
				playersound("s_kantushizi");				
				break;
			case R.id.imageButton5:
				m5.setImageResource(R.drawable.main_5_);
				playersound("s_siweikecheng");				
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.imageButton2:
				m2.setImageResource(R.drawable.main_2);
				break;
			case R.id.imageButton3:
				m3.setImageResource(R.drawable.main_3);
				break;
			case R.id.imageButton4:
				m4.setImageResource(R.drawable.main_4);
				break;
			case R.id.imageButton5:
				m5.setImageResource(R.drawable.main_5);
				break;
			}
			break;
		}
		// Returning false lets the touch go on to the click listener.
		return false;
	}

	
	
	
	
	/**
	 * One player is reused for every cue, so a new cue cuts off the one playing.
	 */
	public MediaPlayer mp = new MediaPlayer();
	
	public void playersound(String mediaName){
	try {
	// reset returns the player to its idle state, the only state that accepts setDataSource, so
	// each call can load a new file.
	mp.reset();//重置播放器
	String path = "sound/"+mediaName+".ogg";
	AssetFileDescriptor afd = getAssets().openFd(path);
	mp.setDataSource(
	afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	// The descriptor can be closed once setDataSource has read it.
	afd.close();
	// prepare blocks the UI thread until the asset is ready.
	mp.prepare();//播放器准备
	mp.start();//开始播放

	} catch (IOException ex) {
	Log.d(TAG, "create failed:", ex);

	} catch (IllegalArgumentException ex) {
	Log.d(TAG, "create failed:", ex);

	} catch (SecurityException ex) {
	Log.d(TAG, "create failed:", ex);
	}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources when the screen goes away.
		mp.release();
	}
}
