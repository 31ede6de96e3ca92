/*
 * Shows one literacy entry at a time from the shared data.localist, picked by data.index: two
 * pictures and two MP3 clips read from a per-entry folder under the SD path. startplay builds that
 * folder path from the entry's "downfile" value. If p1.png is there, it calls play; otherwise
 * downliteracy runs a downfile task on a worker thread, and the task's messages reach handle,
 * which calls startplay again once the entry has loaded. Tapping the picture swaps between the two
 * picture/clip pairs, while the arrow buttons and the D-pad move data.index.
 */
package com.obvavan.app.tv.literacy.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvavan.app.tv.R;
import com.obvavan.app.tv.config.config;
import com.obvavan.app.tv.literacy.data;
import com.obvavan.app.tv.server.downfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class player extends Activity implements View.OnClickListener{
	
	public Bitmap p1;
	public Bitmap p2;
	/**
	 * 1 while the first picture and clip show, 2 for the second; onClick flips it and startplay
	 * sets it back to 1.
	 */
	public int num=1;
	 //记录当前页，设置默认值为1
	public ImageView mc;
	public MediaPlayer s1;
	public MediaPlayer s2;
	/**
	 * Clip paths set by play and read again on every tap of the picture.
	 */
	public String s1_;
	public String s2_;
	
	public ImageView b1;
	public ImageView b2;
	private ProgressDialog loading;
	/**
	 * Only a message whose what equals the current data.index is checked for a status: 1 or 0
	 * counts as done and restarts playback, and -1 leaves the dialog up with an error. Any other
	 * message, including one from an entry the user has since left, only replaces the dialog text.
	 */
	public Handler handle=new Handler(){	
		public void handleMessage(Message msg){
			if(data.index==msg.what){
				if (msg.obj.toString().indexOf("下载状态:-1")!=-1) {
					loading.setMessage("读取失败!请检测网络连接");
					return;
				}else if (msg.obj.toString().indexOf("下载状态:1")!=-1){
					loading.setMessage("读取完成");
					downover();
					loading.hide();
					return;
				}else if (msg.obj.toString().indexOf("下载状态:0")!=-1){
					loading.setMessage("读取完成");
					downover();
					loading.hide();
					return;
				}
			}
			loading.setMessage(msg.obj.toString());
		}
	};
	
	public void downliteracy(String id, String name, String downfile1) {
		Log.i("看图识字","读取:"+id);
		// A dialog that is still open is dismissed first, so stepping on while loading does not
		// stack dialogs.
		if(loading!=null) loading.dismiss();
		loading=new ProgressDialog(this);//显示加载中
		loading.setTitle("《"+name+"》读取中!");
		loading.setMessage("loading......");
		loading.show();
		// Tagged with data.index so handle can tell this task's messages from those of earlier
		// tasks.
		downfile df = new downfile(handle, downfile1,data.index);
		Thread t1 = new Thread(df);
		t1.start();
	}
	
	public void downover() {
		 Toast.makeText(getApplicationContext(), "读取完成，点击播放", 1000).show();
		 startplay();
	}
	public boolean isFileExist(String fileName){
        File file = new File(fileName);
        return file.exists();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			Log.i("num", num+"");
			
			// Each tap stops and releases the clip now playing and builds a new player for the
			// other clip. Failures are only printed and num flips anyway, so the next tap still
			// alternates.
			if (num==1) {
				mc.setImageBitmap(p2);
				if(s1!=null){
					s1.stop();
					s1.release();
					s1=null;
				}
				s2=new MediaPlayer();
				try {
					File file = new File(s2_);  
		            FileInputStream fis = new FileInputStream(file);  
		            // The player already holds the descriptor, so the stream can close before
		            // prepare.
		            s2.setDataSource(fis.getFD()); 
		            fis.close();
		            
					s2.prepare();
					s2.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				num = 2;
			} else {
				if(s2!=null){
					s2.stop();
					s2.release();
					s2=null;
				}
				mc.setImageBitmap(p1);
				s1=new MediaPlayer();
				try {
					File file = new File(s1_);  
		            FileInputStream fis = new FileInputStream(file);  
		            s1.setDataSource(fis.getFD()); 
		            fis.close();
		            
					s1.prepare();
					s1.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}num = 1;
			} 
			break;	
		case R.id.imageView2:
			// Next stops at the last index of localist and previous stops at 0; at either end a
			// toast shows instead.
			if(data.index <data.localist.size()-1){				
				data.index++;
				startplay();
			}else{
				Toast.makeText(getApplicationContext(), "没了", Toast.LENGTH_LONG).show();
			}					
			break;
		case R.id.imageView1:
			if(data.index >0){				
				data.index--;
				startplay();
			}else{
				Toast.makeText(getApplicationContext(), "没了", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //android 层面不自动的休眠
		setContentView(R.layout.literacy_player);
		com.obvavan.app.tv.data.data.activityList.add(this);
		// Looked up here, so left and right work even when the first entry's download fails.
		b1 = (ImageView) findViewById(R.id.imageView1);
		b2 = (ImageView) findViewById(R.id.imageView2);
		startplay();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			 finish();
		  }

		 // Enter or centre acts as a tap on the image once one is shown; left and right flash the
		 // pressed drawable for 500 ms, then step to the previous or next entry.
		 if((keyCode== KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_DPAD_CENTER) && mc!=null){
				onClick(mc);
		 }
			 
		 if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
			 b1.setImageResource(R.drawable.literacy_player_l_);
			 new Handler().postDelayed(new Runnable() {
					public void run() {
						b1.setImageResource(R.drawable.literacy_player_l);
					} 
			 }, 500);
				onClick(b1);
		 }

		 if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
			 b2.setImageResource(R.drawable.literacy_player_r_);
			 new Handler().postDelayed(new Runnable() {
					public void run() {
						b2.setImageResource(R.drawable.literacy_player_r);
					}  
			 }, 500);
				onClick(b2);
			 
		 }
		 // Up and down pass 1 and 0 to the shared Audio helper.
		 if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			 com.obvavan.app.tv.data.data.Audio(1, this);
       	 }
		 if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			 com.obvavan.app.tv.data.data.Audio(0, this);
       	 }
		return false;
	}
	@Override
	public void onStop() {
		// Players and bitmaps are dropped here; onRestart rebuilds them through startplay.
		super.onStop();//--------------------停止时销毁播放器对象
		if(s1!=null){
			s1.stop();
			s1.release();
			s1=null;
		}
		if(s2!=null){
			s2.stop();
			s2.release();
			s2=null;
		}
		p1=null;
		p2=null;
	}
	@Override
	public void onRestart() {
		super.onRestart();
		startplay();
	}
	/**
	 * path ends with "/". When data.ci is 2, the two picture files swap roles, so p2.png shows
	 * first while the clip order stays the same. A missing clip only raises a toast; playback is
	 * still tried and any failure is printed.
	 */
	public void play(String path) {
		 if(data.ci!=2){
			p1 = BitmapFactory.decodeFile(path+"p1.png");
			p2 = BitmapFactory.decodeFile(path+"p2.png");//获取第二张图片
		}else{
			p2 = BitmapFactory.decodeFile(path+"p1.png");//获取第一张图片
			p1 = BitmapFactory.decodeFile(path+"p2.png");
		}
		s1_= path+"s1.mp3";//获取第一段音乐路径
		s2_= path+"s2.mp3";//获取第二段音乐路径
		if (!isFileExist(s1_)) {
            Toast.makeText(getApplicationContext(), "声音文件不存在"+"(1)", 3).show();
        }
		if (!isFileExist(s2_)) {
            Toast.makeText(getApplicationContext(), "声音文件不存在"+"(2)", 3).show();
        }
		s1=new MediaPlayer();
		mc = (ImageView)findViewById(R.id.image);
		mc.setOnClickListener(this);
		mc.setImageBitmap(p1);
		s1.release();
		s1=new MediaPlayer();
		try {
			File file = new File(s1_);  
            FileInputStream fis = new FileInputStream(file);  
            s1.setDataSource(fis.getFD());  
            fis.close();
			s1.prepare();
			s1.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The arrows get click listeners only here, once an entry has loaded; D-pad keys call
		// onClick directly and do not need them.
		b1 = (ImageView) findViewById(R.id.imageView1);
		b2 = (ImageView) findViewById(R.id.imageView2);
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
	}
	public void startplay(){
		
		// Every entry starts on its first picture and clip, and players left from the previous
		// entry are released first.
		num = 1;
		if(s1!=null){
			s1.stop();
			s1.release();
			s1=null;
		}
		if(s2!=null){
			s2.stop();
			s2.release();
			s2=null;
		}
		// The folder is the part of downfile before the first '/', or else before the first '.'.
		// For example, "cat/a.zip" and "cat.zip" both give "cat/", which then gets config.SDPATH
		// and config.path in front.
		String url = data.localist.get(data.index).get("downfile").toString();
		String path = null;
		int ti=url.indexOf("/"); 
		
		if(ti!=-1){path = url.substring(0,ti)+"/" ;}else{
			int ti_=url.indexOf(".");
			 path = url.substring(0,ti_)+"/" ;}//完全默认命名规则
		path= config.SDPATH+config.path+path;
		// Only the presence of p1.png decides whether the entry counts as downloaded.
		File file = new File(path+"p1.png");
		if(file.exists()){
			play(path);
	    } else{
			downliteracy(data.localist.get(data.index).get("id").toString(),data.localist.get(data.index).get("name").toString(),data.localist.get(data.index).get("downfile").toString());
		 }
	}
}
