/*
 * The end screen of a book. It plays the raw "end" sound and, after 8000 ms, opens books. Touching
 * the image, swiping more than 20 px left or right, or pressing Back or Enter returns to the book
 * title page. onPause stops the sound, and onDestroy cancels the pending timer.
 */
package com.obvavan.app.tv.books.player;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.books.books;

public class over extends Activity implements View.OnTouchListener {
	public MediaPlayer mp;
	public int x_ = 0;
	public Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play1_over);
        // Finishes the other player activities first, then registers this one.
        data.exitmodule(this);
		data.activityList.add(this);
		RelativeLayout over_Layout = (RelativeLayout) findViewById(R.id.over_Layout);
		over_Layout.setOnTouchListener(this);
		//背景音乐
		if (mp == null) {    
			// create returns a prepared player, so start can follow it directly.
			mp = MediaPlayer.create(this, R.raw.end); //先创建对象
			mp.start();
		};
		ImageView img = (ImageView) findViewById(R.id.over_img);
		img.setOnTouchListener(new View.OnTouchListener() {         
			@Override  
			public boolean onTouch(View v, MotionEvent event) {  
				// Any touch event on the image, including the first press, runs gc, which leaves
				// this screen.
				gc();
				return false;		
			}   
		});
		// onDestroy removes this runnable, so books opens only if the user stays 8000 ms here.
		handler.postDelayed(new Runnable() {
        public void run() {
			Intent intent = new Intent(over.this, books.class);
			startActivity(intent);
        };
      }, 8000);	
		
	}
	/**
	 * Releases the sound, opens the title page, finishes this screen and then asks the runtime to
	 * collect garbage.
	 */
	public void gc(){
		if (mp != null) {                    
					mp.stop();  
					mp.release();  
					mp = null;  
		} 
		Intent intent = new Intent(over.this, book.class);
		startActivity(intent);
		finish();
		System.gc();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("INFO",""+keyCode);
		// Back or Enter opens book without finishing this screen. The method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER) {
			Intent intent = new Intent(getApplicationContext(), book.class);
			startActivity(intent); // 启动新的Activity
			
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			com.obvavan.app.tv.data.data.Audio(1,this);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			com.obvavan.app.tv.data.data.Audio(0,this);
		}
		return false;
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops and releases the end sound.
		if (mp != null) {                    
			mp.stop();  
			mp.release();  
			mp = null;  
		} 
		System.gc();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null token removes every pending callback and message.
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())     
	    {    
	        case MotionEvent.ACTION_DOWN:    
	            x_ = (int) event.getX();   
	            Log.i("开始坐标",""+x_);
	            break;   
	        case MotionEvent.ACTION_UP:    
	            Log.i("结束坐标",""+event.getX());
	            Log.i("划动的距离",""+(x_ - event.getX()));
			// The distance is the press x minus the release x. A press at 300 released at 250
			// gives 50 and counts as a swipe. A release at 330 gives -30 and also counts. Anything
			// within ±20 does nothing. The break keeps gc from running twice.
			if(x_ - event.getX() > 20.0f){
				gc();
				break;
			};
			if(x_ - event.getX() < -20.0f){
				gc();
			};
				
		}
		// Returning true keeps delivering the rest of the gesture, including ACTION_UP.
		return true;
	}
}
