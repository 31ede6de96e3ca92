/*
 * The entry screen of a book. It reads the "path" and "page" extras, sets data.page and data.path
 * (config.SDPATH + config.path + path), and then prepares pages on a background thread. That
 * thread fills data.imgarray with page file paths, decodes sbg.jpg into data.sbg, waits one second
 * and opens book unless this activity is finishing.
 */
package com.obvavan.app.tv.books.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;

public class book_start extends Activity {
	public String path;
	public int page;
	public RelativeLayout bg;
	public MediaPlayer mMediaPlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play1_start);
        data.exitmodule(this);
		data.activityList.add(this);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		path = b.getString("path");
		// page must be a decimal string. A missing or non-numeric extra makes parseInt throw, and
		// missing extras make b null.
		page = Integer.parseInt(b.getString("page"));
		data.page=page;
		data.path= config.SDPATH+config.path+path;
		bg = (RelativeLayout) findViewById(R.id.star_bg);
		getbitmap gb =new getbitmap();
		Thread thread = new Thread(gb);
		thread.start();
	}
	public class getbitmap implements Runnable{
		
		@Override
		public void run() {
			//生成图片
			try{
				// With page=3, imgarray holds data.path+"p1.obj", "p2.obj" and "p3.obj". page=0
				// gives an empty array.
				data.imgarray = new String[page];
				for(int t=0;t<page;t++){
					String pa = data.path+"p"+(t+1)+".obj";
			        Log.i("解析",pa);
			        data.imgarray[t]=pa;
				}
				// decodeFile returns null when the file is missing or cannot be decoded, and
				// data.sbg is then null.
				Bitmap bitmap=BitmapFactory.decodeFile(data.path+"sbg.jpg");
				data.sbg=bitmap;
				Thread.sleep(1000);
				// Skips the launch if Back or Home finished this screen during the one-second
				// wait.
				if (isFinishing()) return;
				startActivity(new Intent(book_start.this,book.class));
				finish();
				overridePendingTransition(R.anim.fade,R.anim.hold);  
				// Any exception in the block, including an interruption of the sleep, is
				// swallowed, and book is then not opened.
				System.gc();
			} catch (Exception e) {
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here makes the background thread's isFinishing check stop the launch of book.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return false;
		
	}
}
