/*
 * Plays a folder of numbered frame images as a slideshow with looping background music. onCreate
 * derives the folder from the "url" extra. getbitmapdt counts the frames into bmarr, then starts
 * the music and a timer. The timer thread posts messages so the handler advances recLen and draws
 * each frame on the UI thread through setbm. The stop flag is shared by the timer, handler,
 * buttons and focus icons and pauses advancing, while p2 and p3 step one frame back or forward and
 * pause.
 */
package com.obvavan.app.tv.zhezhi.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.data.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class player extends Activity implements OnClickListener,OnFocusChangeListener{
	public ImageView b1;
	public ImageView b2;
	public ImageView b3;
	/**
	 * Holds only null placeholders; its size is the frame count and bounds recLen.
	 */
	public ArrayList<Bitmap> bmarr=new ArrayList<Bitmap>();
	/**
	 * Zero-based index of the current frame; index recLen shows file recLen+1.
	 */
	public int recLen = 0; 
	/**
	 * 0 while the timer advances frames, 1 while paused or after the last frame.
	 */
	public int stop=0;
	public Timer timer;
	public MediaPlayer mp;
	public ImageView img;
	public Bitmap bm;
	public String path;
	public Bitmap bm_;
	public TimerTask task = new TimerTask() 
	{
		public void run() 
		 {
			Message message = new Message();
		    // Runs on the timer thread, so it only posts a message; what 0 is sent when paused and
		    // the handler ignores it.
		    if(stop==0){
		    message.what = 1;}else{message.what = 0; }
		    handler.sendMessage(message); 
		 }
	};
	public Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{ 
		    switch (msg.what) 
		    { 
		    	case 1: 
		    		setbm();
		    		recLen++;
		    		// With 3 frames, ticks show files 1, 2 and 3; after file 3, recLen reaches 3,
		    		// is clamped to 2 and playback stops.
		    		if(recLen>=bmarr.size()){
		    			recLen=bmarr.size()-1;stop=1;
		    		}
		        break;
		    }
		    
		    super.handleMessage(msg); 
		}
	};
	// counts the numbered frame files, then starts playback at the first missing one
	public void getbitmapdt(){
		for(int i=1;i<=9999;i++){
		File f=new File(path+i+".dae");
		// The frame count is known only once a file is missing, so the music, timer and first
		// frame start here.
		if(!f.exists()){startplay();recLen=0; setbm(); break;}
		bmarr.add(null);}
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		data.activityList.add(this);
		setContentView(R.layout.zhezhi_player);
		b1 = (ImageButton) this.findViewById(R.id.zhezhi_p1);
		b2 = (ImageButton) this.findViewById(R.id.zhezhi_p2);
		b3 = (ImageButton) this.findViewById(R.id.zhezhi_p3);  
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b1.setImageResource(R.drawable.p4);
		// Left and right focus wrap around the three buttons in a ring.
		b1.setNextFocusLeftId(R.id.zhezhi_p3);
		b2.setNextFocusLeftId(R.id.zhezhi_p1);
		b3.setNextFocusLeftId(R.id.zhezhi_p2);
		b1.setNextFocusRightId(R.id.zhezhi_p2);
		b2.setNextFocusRightId(R.id.zhezhi_p3);
		b3.setNextFocusRightId(R.id.zhezhi_p1);
		b1.setOnFocusChangeListener(this);
		b2.setOnFocusChangeListener(this);
		b3.setOnFocusChangeListener(this);
		img=(ImageView) this.findViewById(R.id.imageView1);
		Intent in=getIntent();
		Bundle b=in.getExtras();
		String url=b.getString("url");
		// The folder is the part before the first slash, or else before the first dot, so "abc/x"
		// and "abc.zip" both give "abc/".
		int s=url.indexOf("/");
		if(s!=-1){
			url=url.substring(0,s)+"/";
		}else{
			s=url.indexOf(".");
			url=url.substring(0,s)+"/";
		}
		path=config.SDPATH+config.path+url;
		getbitmapdt();
	}
	public void startplay(){ 
        mp = MediaPlayer.create(getApplicationContext(), R.raw.zhezhibg); 
        mp.start(); 
        // Seeks back to the start and replays each time the track ends, so the music loops.
        mp.setOnCompletionListener(new OnCompletionListener() {
            @Override
                public void onCompletion(MediaPlayer mp) {
                      try {
                    	  player.this.mp.seekTo(0);
                    	  player.this.mp.start();
                      }
                      catch (Exception e) {
                       
                      }
                     
                 }
            });
		timer = new Timer(true);
		// The first tick comes after 1.5 s, then one frame every 500 ms.
		timer.schedule(task, 1500, 500); 
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		timer.cancel();
		mp.stop();
		mp.release();
		mp=null;
		recLen = 0;
		// Any timer tick still queued now sends what 0 and changes nothing.
		stop=1;
	}
	public void setbm(){
		// Only one decoded frame is kept: the previous one is recycled before the next is decoded.
		if(bm_!=null&&!bm_.isRecycled()){
		bm_.recycle();
		}
		Bitmap bm=BitmapFactory.decodeFile(path+(recLen+1)+".dae");
		img.setImageBitmap(bm);
		bm_=bm;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		// Resets all three icons, then gives the focused one its underscore variant; b1's icon
		// follows stop.
		if (hasFocus) {
			if (stop==1) {
				this.b1.setImageResource(R.drawable.p1);
			} else {
				this.b1.setImageResource(R.drawable.p4);
			}
			this.b2.setImageResource(R.drawable.p2);
			this.b3.setImageResource(R.drawable.p3);
			switch (v.getId()) {
			case R.id.zhezhi_p1:
				if (stop==0) {
					this.b1.setImageResource(R.drawable.p4_);
				} else {
					this.b1.setImageResource(R.drawable.p1_);
				}
				break;
			case R.id.zhezhi_p2:
				this.b2.setImageResource(R.drawable.p2_);
				break;
			case R.id.zhezhi_p3:
				this.b3.setImageResource(R.drawable.p3_);
				break;
			}
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhezhi_p1:
			// At the last frame, pressing b1 rewinds to the first frame, so resuming replays from
			// the start.
			if (recLen>=bmarr.size()-1) {
				 recLen=0;
			 }
			if (stop==0) {
				stop=1;
				b1.setImageResource(R.drawable.p1);
			} else {
				stop=0;
				b1.setImageResource(R.drawable.p4);
			}
			break;
		case R.id.zhezhi_p2:
			stop=1;
			 if(recLen-1>=0){
		        recLen--;
		        setbm();
			 }       
			break;
		case R.id.zhezhi_p3:
			stop=1;
			if(recLen+1<bmarr.size()){
				recLen++;
				setbm();
			}	
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports every key as unhandled, even after these actions run.
		if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_HOME) {
			this.finish();
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
			data.Audio(1,this);
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
			data.Audio(0,this);
		}
		return false;
	} 
}
