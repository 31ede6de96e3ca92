/*
 * Shows one picture-and-sound entry from data.localist at data.index, split into two halves that a
 * tap on the picture swaps. startplay releases any players, works out the entry's folder from its
 * downfile field, and then either plays from disk through play or starts a download on a worker
 * thread whose progress messages reach handle. Both players and both bitmaps are shared fields, so
 * each path stops and releases the current player before it creates the next; num records which
 * half is showing.
 */
package com.obvavan.app.tv.kantushizi.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.obvavan.app.tv.kantushizi.data;
import com.obvavan.app.tv.kantushizi.kantushizi;
import com.obvavan.app.tv.server.downfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class player extends	Activity  implements View.OnClickListener {
	public ImageView mc,b1,b2;
	private ProgressDialog loading;
	public String s1_,s2_;
	public MediaPlayer s1,s2;
	public Bitmap p1,p2;
	public int num=1;
	/**
	 * Runs on the main thread. Messages tagged with a different index than data.index are ignored,
	 * so a download started for an entry already left cannot drive this screen. The -1 status
	 * marker leaves the failure text in the dialog, a 1 or 0 marker plays the entry and hides the
	 * dialog, and any other text is shown as progress.
	 */
	public Handler handle = new Handler() {
	    public void handleMessage(Message msg) {
	    	if(data.index==msg.what){
	    		if(msg.obj.toString().indexOf("下载状态:-1")!=-1){
		    		loading.setMessage("读取失败!请检测网络连接");
		    	}else if(msg.obj.toString().indexOf("下载状态:1")!=-1){
		    		loading.setMessage("读取完成");
		    		downover();
		    		loading.hide();
		        }else if(msg.obj.toString().indexOf("下载状态:0")!=-1){
		    		loading.setMessage("读取完成");
		    		downover();
		    		loading.hide();
		        }else loading.setMessage(msg.obj.toString());
	    	}
	    }
	};
	
	
	public void downkantushizi(String id,String name,String downfile1){
		Log.i("看图识字","读取:"+id);
		if(loading != null) loading.dismiss();
		loading = new ProgressDialog(this);
		loading.setTitle("《"+name+"》读取中!");
		loading.setMessage("loading......");
		loading.show();
		// The task is tagged with data.index so that handle can match its messages to the entry
		// still shown.
		downfile df = new downfile(handle,downfile1,data.index);
		Thread t1 = new Thread(df);
		t1.start();
	}
	
	/**
	 * startplay loads from disk only if p1.png now exists.
	 */
	public void downover(){
		Toast.makeText(getApplicationContext(), "读取完成，点击播放", 1000).show();
		startplay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.image:
		    	// Each tap swaps halves. With num at 1 it shows p2, stops s1, plays s2 and sets
		    	// num to 2; the next tap does the reverse.
		    	if(num==1){
		    		mc.setImageBitmap(p2);
		    		if(s1 != null){
		    			s1.stop();
		    			s1.release();
		    			s1 = null;
		    		}
		    		
					s2 = new  MediaPlayer();
					try {   
					    File file=new   File(s2_);  
					    FileInputStream fis = new FileInputStream(file); 
					    s2.setDataSource(fis.getFD()); 
					    // The stream is closed once setDataSource has returned. If the file is
					    // missing, the IOException leaves the new player unprepared, but the
					    // picture still changes and num still flips.
					    fis.close();
					    s2.prepare(); 
					    s2.start();
					} 
					catch (IllegalArgumentException e) {
					    e.printStackTrace();
					} 
					catch (IllegalStateException e) {
					    e.printStackTrace();
					} 
					catch (IOException e) {
					    e.printStackTrace();
					}
					num=2;
		    	}else{
		    		if(s2 != null){
		    			s2.stop();
		    			s2.release();
		    			s2 = null;
		    		}
		    		
		    		mc.setImageBitmap(p1);
		    		s1 = new  MediaPlayer();
					try {   
					    File file=new   File(s1_);  
					    FileInputStream fis = new FileInputStream(file); 
					    s1.setDataSource(fis.getFD()); 
					    fis.close();
					    s1.prepare(); 
					    s1.start();
					} 
					catch (IllegalArgumentException e) {
					    e.printStackTrace();
					} 
					catch (IllegalStateException e) {
					    e.printStackTrace();
					} 
					catch (IOException e) {
					    e.printStackTrace();
					}
		    		
		    		num=1;
		    	}
		    break;
		    case R.id.imageView1:
		    	// Previous/next stay within 0 and localist.size()-1. startplay resets num to 1.
		    	if(data.index>0){
		    		data.index-=1;
		    		startplay();
		    	}
		    	else{
		    		Toast.makeText(getApplicationContext(), "没了", Toast.LENGTH_LONG).show();
		    	}
		    break;
		    case R.id.imageView2:
		    	// With ten entries, for example, index 9 is the last, and the next button only
		    	// shows the toast.
		    	if(data.index<data.localist.size()-1){
		    		data.index+=1;
		    		startplay();
		    	}else Toast.makeText(getApplicationContext(), "没了", Toast.LENGTH_LONG).show();
		    break;
		}
	}
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        setContentView(R.layout.kantushizi_player);  
        com.obvavan.app.tv.data.data.exitmodule(this);
        com.obvavan.app.tv.data.data.activityList.add(this);
        // Looked up here, so left and right work even when the first entry's download fails.
        b1 = (ImageView)findViewById(R.id.imageView1);
        b2 = (ImageView)findViewById(R.id.imageView2);
        startplay();
    }

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Every key falls through to return false, so none is reported as handled, even after
		// acting on it.
		if(keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME){ 
			Intent intent = new Intent(getApplicationContext(),kantushizi.class);
			startActivity(intent);
		}
		// The centre key acts as a tap on the picture once one is shown. Left and right act as the
		// previous and next buttons.
		if((keyCode==KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_DPAD_CENTER) && mc != null){ 
			this.onClick(mc);
		}
		// Left and right are not bounds-checked here; onClick keeps data.index in range.
		if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){ 
			this.onClick(b1);
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){ 
			this.onClick(b2);
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP){ 
			com.obvavan.app.tv.data.data.Audio(1,this);
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN	){ 
			com.obvavan.app.tv.data.data.Audio(0,this);
		}
		return false; 
	} 
	
	@Override 
	public void onStop() { 
		super.onStop(); 
		// Both players are released and both bitmaps dropped when the screen is hidden; onRestart
		// rebuilds them through startplay.
		if(s1 != null){
			s1.stop();
			s1.release();
			s1 = null;
		}
		if(s2 != null){
			s2.stop();
			s2.release();
			s2 = null;
		}
		p1=null;
		p2=null; 
	}
	
	/**
	 * onStop dropped the pictures and players, so the entry is shown again from its first half.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		startplay();
	}
	
	public void play(String path){
		// decodeFile yields null for a missing or unreadable picture, so mc may show nothing.
		p1=BitmapFactory.decodeFile(path+"p1.png");
		p2=BitmapFactory.decodeFile(path+"p2.png");
		// The second half's sound is opened only when the picture is tapped.
		s1_= path+"s1.mp3";
		s2_= path+"s2.mp3";
		
		s1 = new  MediaPlayer();
		mc = (ImageView)findViewById(R.id.image);
		mc.setOnClickListener(this);
		mc.setImageBitmap(p1);

		s1.release();
		s1 = new  MediaPlayer();
		try {   
		    File file=new   File(s1_);  
		    FileInputStream fis = new FileInputStream(file); 
		    s1.setDataSource(fis.getFD()); 
		    fis.close();
		    s1.prepare(); 
		    s1.start();
		} 
		catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} 
		catch (IllegalStateException e) {
		    e.printStackTrace();
		} 
		catch (IOException e) {
		    e.printStackTrace();
		}
		
		
		b1 = (ImageView)findViewById(R.id.imageView1);
		b2 = (ImageView)findViewById(R.id.imageView2);
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		
	}
	
	public void startplay(){
		// Resetting num to 1 makes the next tap show the second half, matching play, which starts
		// on p1 and s1.
		num=1;
		if(s1 != null){
			s1.stop();
			s1.release();
			s1 = null;
		}
		if(s2 != null){
			s2.stop();
			s2.release();
			s2 = null;
		} 
		

		// data.index must point into data.localist; its downfile value names the folder under
		// config.SDPATH plus config.path.
		String url=data.localist.get(data.index).get("downfile").toString();
		String path="";
		// The folder is the text before the first slash, or else before the first dot, so
		// "abc/x.zip" and "abc.zip" both give "abc/". A value with neither character makes
		// substring receive -1 and throw.
		int  ti=url.indexOf("/");
		if(ti!=-1){
			path=url.substring(0, ti)+"/";
		}
		else{
			ti=url.indexOf(".");
			path=url.substring(0, ti)+"/";
		}
		path=config.SDPATH+config.path+path;
		// p1.png stands for the whole entry: if it exists, no download starts, even if the other
		// three files are missing.
		File file = new File(path+"p1.png");
		if(file.exists()){
			play(path);
		}
		else downkantushizi(data.localist.get(data.index).get("id").toString(),data.localist.get(data.index).get("name").toString(),data.localist.get(data.index).get("downfile").toString());
	}
}
