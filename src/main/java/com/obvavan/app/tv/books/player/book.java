/*
 * The title page of a book: shows the shared data.sbg bitmap and plays s_title.mp3 from the book
 * folder in data.path. Releasing a touch anywhere, or pressing D-pad left or right, starts the
 * player activity with extra auto=1, releases the music and finishes. Back or Home clears the
 * shared page list and recycles the title bitmap. Up and Down call Audio with 1 and 0. onPause
 * also releases the music.
 */
package com.obvavan.app.tv.books.player;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvavan.app.tv.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class book extends Activity implements View.OnTouchListener{
	public ImageView bg;
	public MediaPlayer mp;
	public Animation bg_down,bg_up;
	public int auto=1;
	public int x_ = 0;
	/**
	 * Stops and releases the music, then nulls mp, so later calls skip it. autoplay followed by
	 * onPause therefore releases it only once. System.gc is only a request to the runtime.
	 */
	public void gc(){
		System.gc();
		if (mp != null) {                    
            mp.stop();  
            mp.release();  
            mp = null;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Finishes the previously registered player activities and recycles data.bmpdt before this
        // one registers, leaving it as the only entry.
        data.exitmodule(this);
		data.activityList.add(this);
		setContentView(R.layout.play1_book);
		bg = (ImageView) findViewById(R.id.bookbg_play1);
		// data.sbg was decoded by book_start and is null if that decode failed.
		bg.setImageBitmap(data.sbg);	
		RelativeLayout main_Layout_play1 = (RelativeLayout) findViewById(R.id.main_Layout_play1);
		main_Layout_play1.setOnTouchListener(this);
		//背景音乐
		if (mp == null) {    
            mp = new MediaPlayer();
            try {
                File fdn = new File(data.path+"s_title.mp3");
                FileInputStream fis = new FileInputStream(fdn);   
    			// Closing the stream after setDataSource is allowed, because the player keeps its
    			// own reference to the descriptor.
    			mp.setDataSource(fis.getFD());   
    			fis.close();
				mp.prepare();//准备同步
				mp.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();  
            } catch (IllegalStateException e) {  
                e.printStackTrace();  
            } catch (IOException e) {
                e.printStackTrace();  
                // Only an I/O failure drops the player here. After the other two exceptions mp
                // stays set, and gc later stops and releases it.
                mp.release();
                mp = null;
            }  
        }
		//播放按钮
		bg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();		
				// Returning false leaves the event unconsumed by this listener.
				if(action == MotionEvent.ACTION_UP){					
					autoplay();
				};
				return false;	
			}
		});	

	}
	/**
	 * Launches player with auto=1, sets the fade transition, releases the music and then finishes,
	 * in that order.
	 */
	public void autoplay(){ 
		auto = 1;
		Intent player = new Intent(this, player.class);
		player.putExtra("auto", auto);
		startActivity(player);
		overridePendingTransition(R.anim.fade,R.anim.hold);   
		gc();
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("INFO",""+keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			data.exitmodule(this);
			// imgarray and sbg are built by book_start, so they must be rebuilt before the player
			// can be used again.
			data.imgarray = null;
			if (data.sbg != null) data.sbg.recycle();
			data.sbg=null;
			finish();
		}
		switch (keyCode){
		// Left and right do the same thing: both go straight to the player.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Log.i("info","右");
			autoplay();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			Log.i("info","左");
			autoplay();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			com.obvavan.app.tv.data.data.Audio(1,this);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			com.obvavan.app.tv.data.data.Audio(0,this);
			break;
		}
		
		return false;
		
	}
	/**
	 * The music is released here and is only created in onCreate, so it does not resume when the
	 * user returns.
	 */
	public void onPause() {
		super.onPause();
		gc();
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records x on press. Any release then opens the player whatever the distance, which is
		// only logged. Returning true keeps delivering the rest of the gesture, including
		// ACTION_UP.
		switch (event.getAction())     
	    {    
	        case MotionEvent.ACTION_DOWN:    
	            x_ = (int) event.getX();    
	            Log.i("开始坐标",""+x_);
	            break;   
	        case MotionEvent.ACTION_UP:    
	            Log.i("结束坐标",""+event.getX());
	            Log.i("划动的距离",""+(x_ - event.getX()));
				{			
				auto = 1;
				Intent player = new Intent(this, player.class);
				player.putExtra("auto", auto);
				startActivity(player);
				overridePendingTransition(R.anim.fade,R.anim.hold);   
				gc();
				finish();
				}  
	            break;    
	    }    
	    return true;    
			}
}
