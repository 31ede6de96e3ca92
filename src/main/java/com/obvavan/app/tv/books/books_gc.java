/*
 * A menu screen with four image tiles, imageView2 to imageView5, that the D-pad moves across in a
 * ring. Whichever tile gains focus switches to its highlighted drawable and plays a short sound
 * from the app assets. A click stores a tile number in the same-package data.ci and opens the
 * books activity. If config.SDPATH is empty, the screen finishes right after setting its layout
 * and wires nothing up. The MediaPlayer belongs to this activity: playersound reuses it for every
 * clip and onDestroy releases it.
 */
package com.obvavan.app.tv.books;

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

import java.io.IOException;

public class books_gc extends Activity implements View.OnClickListener,View.OnFocusChangeListener{
	/**
	 * Created with the activity and reused for every focus sound through reset. It is released in
	 * onDestroy and never set back to null.
	 */
	public MediaPlayer mp=new MediaPlayer();
	public ImageView m2,m3,m4,m5;
	public String TAG="books_gc";	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.books_gc);
        	// When the path is empty, the method returns before the views are looked up, so m2 to
        	// m5 stay null and no listener is attached.
        	if(config.SDPATH.equals(""))
    		{   	
    			Log.i("info", "====================退出异常====================");
    			com.obvavan.app.tv.data.data.exitmodule(this);
    			finish();		
    			return;
    		}
	        // This activity joins activityList only after exitmodule has run.
	        com.obvavan.app.tv.data.data.exitmodule(this);
	        com.obvavan.app.tv.data.data.activityList.add(this);
	        com.obvavan.app.tv.data.data.init(this);

	        m2 = (ImageView) this.findViewById(R.id.imageView2);
	        m3 = (ImageView) this.findViewById(R.id.imageView3);
	        m4 = (ImageView) this.findViewById(R.id.imageView4);
	        m5 = (ImageView) this.findViewById(R.id.imageView5);
	        
	        // The left and right links wrap around: moving left from imageView2 reaches
	        // imageView5, and moving right from imageView5 reaches imageView2.
	        m2.setNextFocusLeftId(R.id.imageView5);
	        m3.setNextFocusLeftId(R.id.imageView2);
	        m4.setNextFocusLeftId(R.id.imageView3);
	        m5.setNextFocusLeftId(R.id.imageView4);
	        
	        m2.setNextFocusRightId(R.id.imageView3);
	        m3.setNextFocusRightId(R.id.imageView4);
	        m4.setNextFocusRightId(R.id.imageView5);
	        m5.setNextFocusRightId(R.id.imageView2);

	        // imageView2 starts out highlighted before any focus event arrives.
	        m2.setImageResource(R.drawable.books_gc_2_);
	       	        
	        m2.setOnFocusChangeListener(this); 
	        m3.setOnFocusChangeListener(this); 
	        m4.setOnFocusChangeListener(this); 
	        m5.setOnFocusChangeListener(this); 
	        m2.setOnClickListener(this); 
	        m3.setOnClickListener(this);
	        m4.setOnClickListener(this);
	        m5.setOnClickListener(this);
	    }
	    @Override
	    public void onClick(View v) {
	    	 // The intent is built before the switch, so every id, including the default case,
	    	 // opens books.
	    	 Intent intentDetail = new Intent(this,books.class);
	    	 switch (v.getId()){
		       	case R.id.imageView1:
		        	// ci holds the clicked tile's number. For example, clicking imageView4 sets it
		        	// to 4.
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
		        default:
		            break;}
			startActivity(intentDetail);
	    }
	    public void onFocusChange(View v, boolean hasFocus) {
	         // Focus loss is ignored, because the tile that gains focus next resets all four tiles
	         // anyway.
	         if(hasFocus){
	        	// All four tiles are reset to their plain drawables first, so only the focused one
	        	// ends up highlighted.
	        	m2.setImageResource(R.drawable.books_gc_2);
		        m3.setImageResource(R.drawable.books_gc_3);
		        m4.setImageResource(R.drawable.books_gc_4);
		        m5.setImageResource(R.drawable.books_gc_5);
	            switch (v.getId()){
	            case R.id.imageView2:
	            	m2.setImageResource(R.drawable.books_gc_2_);
		            playersound("books_tangshi");
		            break;
	            case R.id.imageView3:
	            	m3.setImageResource(R.drawable.books_gc_3_);
		            playersound("books_tonghua");
	            	break;
	            case R.id.imageView4:
	            	m4.setImageResource(R.drawable.books_gc_4_);
		            playersound("books_chengzhang");
	            	break;
	            case R.id.imageView5:
	            	m5.setImageResource(R.drawable.books_gc_5_);
		            playersound("books_yuyan");
	            	break;
	            default:
	                break;
	            }
	        }
	    }
	    /**
	     * Plays assets "sound/<file_id>.ogg". For example, "books_yuyan" becomes
	     * "sound/books_yuyan.ogg". reset stops any earlier clip and returns the player to its idle
	     * state so it can take a new source. The start offset and length are passed because the
	     * descriptor can point into a larger file.
	     */
	    public void playersound(String file_id){
	        try {
	            mp.reset();
	                String filename = "sound/" + file_id + ".ogg";
	                AssetFileDescriptor afd = getAssets().openFd(filename);
	                mp.setDataSource
	                (afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
	                // The descriptor can be closed as soon as setDataSource returns.
	                afd.close();
	                // prepare is synchronous, so decoding runs on the UI thread before the clip
	                // starts.
	                mp.prepare();
	                mp.start();
	            } catch (IOException e) {
	                // A failure is only logged: that tile plays no sound, and the focus highlight
	                // still changes.
	                Log.d(TAG,"create failed:",e);
	            } catch (IllegalArgumentException e) {
	                Log.d(TAG, "create failed:", e);
	            } catch (SecurityException e) {
	                Log.d(TAG, "create failed:", e);
	            }
	    }
	    /**
	     * Back opens main. The method returns false for every key, so it never marks a key as
	     * handled.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回键
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	           Intent mainscreen = new Intent(this,main.class);
			   startActivity(mainscreen);
	            break;
	        default:
	            break;
	        }
	        return false;
	    }
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Released after super.onDestroy, so mp must not be used after this point.
	        mp.release();
	    }
}
